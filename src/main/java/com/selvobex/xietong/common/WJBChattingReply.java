/*
 * Hands out an IChattingReply for a chat panel from a single shared instance. In that reply only
 * sendMessage does work: it sends each message one-to-one to the user ID captured at creation and
 * shows a toast with the result. The other reply callbacks are empty. A private helper sends an
 * audio message by opening or reusing a conversation with the given user and showing a toast on
 * success or error.
 */
package com.selvobex.xietong.common;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.util.LogD;

/**
 * <br>  描    述：输入面板文字输入、语音输入
 */
public class WJBChattingReply {
    private static WJBChattingReply instance;

    private WJBChattingReply(){}

    /**
     * Creates the instance on first call and returns that same object on later calls.
     */
    public static WJBChattingReply getInstance(){
        if(instance == null){
            instance = new WJBChattingReply();
        }
       return instance;
    }
    //回复接口
    public IChattingReply getChattingReply(final long userID, final Context context) {
        // Each call builds a new reply object that captures userID for sending and context for the
        // result toasts.
        LogD.output("Send To  UserID：" + userID);
        IChattingReply chattingReply = new IChattingReply() {
            @Override
            public void onReplyBarClick() {
                //点击输入栏中"+"时，会调用该方法
            }

            @Override
            public void onPrepareMsg(int i) {
                //点击语音会调用此方法
            }

            @Override
            public void stopPrepareMsg(int i) {
                //停止录音回调此方法
            }

            @Override
            public void onSelectPeople() {
                //点击@调用此方法
            }

            /**
             * 发送消息
             */
            @Override
            public void sendMessage(YWMessage msg) {
                //P2P聊天
                IRequestResultListener resultListener = new IRequestResultListener() {
                    @Override
                    public void requestSuccess(long requestUniqueID) {
                        Toast.makeText(context, "消息发送成功", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void requestFaield(long requestUniqueID, String errCode, String errMessage) {
                        Toast.makeText(context, "消息发送失败", Toast.LENGTH_SHORT).show();
                    }
                };
                // Every message goes as a one-to-one message to the captured userID. The result
                // only shows a message-sent or message-failed toast.
                OpenImMsgHelper.sendMessage(msg, OpenImMsgHelper.MsgPurveyor.P2P_MSG, userID, resultListener);
            }

        };
        return chattingReply;
    }

    /**
     * P2P发送语音消息
     *
     * @param userID 对方的ID
     */
    private void p2PChatting(String userID, final Context context, YWMessage audioMsg) {
        // createConversationIfNotExist reuses an existing conversation with the user; progress
        // reports are ignored, and only success or error shows a toast.
        YWIMKit openInterface = OpenIMLoginHelper.getInstance().getIMKit();
        IYWConversationService conversationService = openInterface.getConversationService();
        YWConversation conversation = conversationService.getConversationCreater().createConversationIfNotExist(userID);
        //发送
        conversation.getMessageSender().sendMessage(audioMsg, 120, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                Toast.makeText(context, "语音发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int code, String arg1) {
                Toast.makeText(context, "语音发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
