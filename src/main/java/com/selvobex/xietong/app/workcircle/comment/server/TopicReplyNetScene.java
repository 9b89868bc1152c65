package com.selvobex.xietong.app.workcircle.comment.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.TopicsSQLManager;
import com.selvobex.xietong.app.workcircle.comment.model.TopicReplyParam;
import com.selvobex.xietong.app.workcircle.comment.model.TopicReplyResult;

/**
 * 评论 网络请求: the reply is stored and shown first, then sent (NORMAL priority, kept until sent).
 */
public class TopicReplyNetScene extends BaseNetScene<TopicReplyParam, TopicReplyResult> {

    @Override
    public void dataHandle(TopicReplyParam param, ResponseListener<TopicReplyResult> callBack) {
        //保存评论
        TopicsSQLManager.getInstance().insertTopicReply(param.getTopicReply());

        //更新UI
        callBack.onStorageHandle(null);

        requestNetWork(param, callBack, null);
    }
}
