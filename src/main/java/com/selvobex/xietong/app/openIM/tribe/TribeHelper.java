/*
 * Static access point for the IM kit's tribe service. The service is fetched once from
 * OpenIMLoginHelper's IM kit and cached, and each operation goes through getTribeService, so the
 * kit must be available by the first call. Most methods hand their callback straight to the
 * service, which reports results through it. createdTribe first checks its input and reports empty
 * fields through the callback's onError with code 100, and joinTribe turns success into a Handler
 * message. listenWhileAttached ties listener registration to a view's window attachment.
 */
package com.selvobex.xietong.app.openIM.tribe;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

public class TribeHelper {

    /**
     * Messages handed to onError when createdTribe rejects its input.
     */
    private static final String     EMPTYTRIBENotice = "群通知不能为空";
    private static final String     EMPTYTRIBENAME   = "群名称不能为空";
    private static final String     EMPTYTRIBEMEMBER = "群成员不能为空";
    /**
     * Error code used for every input check failure in createdTribe.
     */
    private static final int        ERRORCODE        = 100;
    private static IYWTribeService  tribeService;

    public static IYWTribeService getTribeService() {
        // Double-checked locking: the outer test skips the lock once the service is cached, and
        // the inner one stops a second fetch when two threads race past the first. A null result
        // is not cached, so the next call fetches again.
        if (tribeService == null) {
            synchronized (TribeHelper.class) {
                if (tribeService == null) {
                    // 获取群提供服务
                    tribeService = OpenIMLoginHelper.getInstance().getIMKit().getTribeService();
                    LogD.output("tribeService = " + tribeService + ";helper.getInstance() = IMKit = "
                            + OpenIMLoginHelper.getInstance().getIMKit());

                }
            }
        }
        return tribeService;
    }

    /**
     * Holds the listener on the tribe service only while the view is attached to a window.
     */
    public static void listenWhileAttached(View view, final IYWTribeChangeListener listener) {
        // A view can attach and detach many times; each attach adds the listener and each detach
        // removes it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                getTribeService().addTribeListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                getTribeService().removeTribeListener(listener);
            }
        });
    }

    /**
     * 群主发一条进群欢迎消息到群里
     */
    public static void sendMessage2Tribe(long tribeID) {
        // Sends this fixed welcome text to the tribe as a tribe message.
        OpenImMsgHelper.sendMessage("群主请您进群，您可以在这里跟大家聊天互动了！", tribeID, OpenImMsgHelper.MsgPurveyor.TRIBE_MSG);
    }

    /**
     * 获取所有群
     */
    public static void getAllTribesFromServer(IWxCallback callBack) {
        getTribeService().getAllTribesFromServer(callBack);
    }

    /**
     * 打开群聊会话页面(主群)
     */
    public static Intent getTribeChattingActivityIntent(long tribeID) {
        // Asks the IM kit directly rather than going through the cached tribe service.
        Intent intent = OpenIMLoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(tribeID);
        return intent;
    }

    /**
     * 获取群所有成员
     */
    public static void getMembersFromServer(IWxCallback callBack, long tribeID) {
        getTribeService().getMembersFromServer(callBack, tribeID);

    }

    /**
     * 修改群名，群通知
     */
    public static void modifyTribeInfo(IWxCallback callBack, long tribeID, String tribeName, String tribeNoticce) {
        getTribeService().modifyTribeInfo(callBack, tribeID, tribeName, tribeNoticce);
    }

    /**
     * 获取所有群（从本地）
     */
    public static List<YWTribe> getAllTribesFromLocal() {
        // Reads the locally stored tribes without a server round trip.
        List<YWTribe> tribes = getTribeService().getAllTribes();
        return tribes;
    }

    /**
     * @deprecated 创建群
     */
    public static void createdTribe(IWxCallback callBack, String tribeName, String tribeNotice, ArrayList<String> usersID) {
        // Checks run in order name, notice, members and stop at the first failure; for example,
        // with an empty name and no members only the name error is reported and nothing is
        // created.
        if (TextUtils.isEmpty(tribeName)) {
            callBack.onError(ERRORCODE, EMPTYTRIBENAME);
            return;
        } else if (TextUtils.isEmpty(tribeNotice)) {
            callBack.onError(ERRORCODE, EMPTYTRIBENotice);
            return;
        } else if ((usersID == null) || (usersID.size() == 0)) {
            callBack.onError(ERRORCODE, EMPTYTRIBEMEMBER);
            return;
        }
        getTribeService().createTribe(callBack, tribeName, tribeNotice, usersID);

    }

    /**
     * @deprecated 邀请其他用户加群
     */
    public static void inviteMembers(IWxCallback callBack, long tribeID, ArrayList<String> usersID) {
        getTribeService().inviteMembers(callBack, tribeID, usersID);

    }

    /**
     * @deprecated 退出群
     */
    public static void exitFromTribe(IWxCallback callBack, long tribeID) {
        getTribeService().exitFromTribe(callBack, tribeID);

    }

    /**
     * @deprecated 移除成员
     */
    public static void removeMembers(IWxCallback callBack, long tribeID, String usersID) {
        // Takes a single user id string and passes it to expelMember.
        getTribeService().expelMember(callBack, tribeID, usersID);

    }

    /**
     * @deprecated 加群
     */
    public static void joinTribe(final long tribeID, final Handler handler) {
        IWxCallback callBack = new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {

                LogD.output("joinTribe  " + tribeID + "  success");

                // what 0 marks success, and obj carries the tribe id boxed as a Long.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tribeID;

                // The handler must be non-null here, as it is used without a check.
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int i, String s) {
                // Failures are only logged; the handler gets no message.
                LogD.output("joinTribe  " + tribeID + "  failure i=" + i + "  s:" + s);
            }
        };

        getTribeService().joinTribe(callBack, tribeID);
    }

}
