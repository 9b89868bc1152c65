/*
 * Handles a NewTopicParam by saving a local Topics row for the post, telling the listener the
 * storage step is done, and then sending the request. getTopicToSend fills the row from the param
 * and from the logged-in user's stored profile, with counters zeroed, the like flag "0", the
 * current GMT time, and empty reply and like lists.
 */
package com.selvobex.xietong.app.workcircle.newshare.server;

import android.support.annotation.NonNull;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.TopicsSQLManager;
import com.selvobex.xietong.app.workcircle.newshare.model.NewTopicParam;
import com.selvobex.xietong.app.workcircle.newshare.model.NewTopicResult;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

public class NewTopicNetScene extends BaseNetScene<NewTopicParam,NewTopicResult> {

    @Override
    public void dataHandle(NewTopicParam param, ResponseListener<NewTopicResult> responseListener) {

        Topics topics = getTopicToSend(param);



        // The insert and onStorageHandle come before requestNetWork, so the listener hears of the
        // local row before the request goes out.
        TopicsSQLManager.getInstance().insertTopic(topics);

        responseListener.onStorageHandle(null);

        LogD.output("toUploadImage requestNetWork newTopic");
        requestNetWork(param,responseListener,null);


    }

    @NonNull
    public Topics getTopicToSend(NewTopicParam param) {
        // The user's id, nick, avatar and company come from preferences read through the current
        // activity; userId and companyId are parsed with Long.valueOf, which throws
        // NumberFormatException if they are not numeric.
        PreferencesService service = new PreferencesService(AppGlobal.getInstance().getActManager().currentActivity());
        LoginParam.UserLoginInfo userLoginInfo = service.getUserLoginInfo();

        Topics topics = new Topics();
        topics.setId(param.getTopicId());
        topics.setUserId(Long.valueOf(userLoginInfo.getUserId()));
        topics.setNick(userLoginInfo.getNick());
        topics.setAvatar(userLoginInfo.getAvatar());
        topics.setType(param.getType());
        topics.setContent(param.getContent());

        topics.setReplyCount(0);
        topics.setReadCount(0);
        topics.setLike(0);
        topics.setGmtCreate(FormatUtil.getGmtTime());
        topics.setZanFlag("0");
        // The send scope stored locally is the nick string, not the subscriber ids that
        // NewTopicParam sends to the server.
        topics.setSendScope(param.getSubscribesScropeNicks());

        topics.setComId(Long.valueOf(userLoginInfo.getCompanyId()));
        topics.setTitle(param.getReportTitle());
        topics.setDeviceName(param.getDeviceName());
        topics.setAttachment(param.getAttachmentList());
        topics.setReplyList(new ArrayList<>());
        topics.setZanUsers(new ArrayList<>());

        List<BNTableInfo> bnTableInfoList = param.getTableInfo();
        // Table info is set only for a non-empty list, so both null and empty leave the Topics
        // default.
        if (bnTableInfoList != null && bnTableInfoList.size() != 0) {
            topics.setTableInfo(bnTableInfoList);
        }
        return topics;
    }

}
