/*
 * Applies a like or unlike to local state before the server call. It edits the topic's cached
 * liker list, saves the topic and the like record, asks the callback to refresh, and then sends
 * the request. The current user's id, nickname and avatar come from the saved login preferences
 * and become the liker entry.
 */
package com.selvobex.xietong.app.workcircle.topicLike.server;

import android.support.annotation.NonNull;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.TopicsSQLManager;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeResult;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeTopicParam;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.TopicZanUsers;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.PreferencesService;

import java.util.Iterator;
import java.util.List;

/**
 * 点赞 网络请求
 */
public class ToLikeTopicNetScene extends BaseNetScene<ToLikeTopicParam, ToLikeResult> {
    @Override
    public void dataHandle(ToLikeTopicParam param, ResponseListener<ToLikeResult> callBack) {

        // The login info is read through the activity currently on top of the activity manager.
        LoginParam.UserLoginInfo myInfo = new PreferencesService(AppGlobal.getInstance().getActManager().currentActivity()).getUserLoginInfo();

        Topics model = param.getTopics();

        TopicZanUsers msgInfo = getTopicZanUsers(model, myInfo);

        // Because the constant comes first, a null flag is treated as a like instead of throwing.
        if ("0".equals(model.getZanFlag())) {//取消点赞
            List<TopicZanUsers> zanUsersInCache = model.getZanUsers();

            // Removes only the first entry whose userId string equals the current user's; if none
            // matches, the list is left unchanged.
            for (Iterator<TopicZanUsers> userInfoInTcp = zanUsersInCache.iterator(); userInfoInTcp.hasNext(); ) {

                TopicZanUsers userInfo = userInfoInTcp.next();
                if (msgInfo.getUserId().equals(userInfo.getUserId())) {// 找到这个人，移除。
                    userInfoInTcp.remove();
                    break;
                }
            }
        } else {//点赞
            // A like appends a fresh entry stamped with the current GMT time, without checking for
            // an existing entry for this user.
            model.getZanUsers().add(msgInfo);
        }

        //更新话题信息表
        TopicsSQLManager.getInstance().updateTopics(model);

        //更新点赞信息表
        TopicsSQLManager.getInstance().toZanOrCancel(msgInfo, ! "0".equals(model.getZanFlag()));

        //更新UI
        callBack.onStorageHandle(null);

        // The network request is sent only after the local updates and the onStorageHandle call,
        // so the UI has already changed before the server answers.
        requestNetWork(param, callBack, null);

    }

    @NonNull
    protected TopicZanUsers getTopicZanUsers(Topics model, LoginParam.UserLoginInfo myInfo) {
        TopicZanUsers topicZanUsers = new TopicZanUsers();
        topicZanUsers.setUserId(myInfo.getUserId());
        topicZanUsers.setNick(myInfo.getNick());
        topicZanUsers.setAvatar(myInfo.getAvatar());
        topicZanUsers.setGmtCreate(FormatUtil.getGmtTime());
        // The entry is tied to the topic through its id so it can be stored in the like table.
        topicZanUsers.setTopicId(model.getId());
        return topicZanUsers;
    }
}
