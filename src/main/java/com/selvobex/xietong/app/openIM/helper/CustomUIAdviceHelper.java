/*
 * Registers advice classes with the OpenIM AdviceBinder for three pointcuts: the chatting
 * fragment, the conversation list fragment and notifications. Each call binds one pointcut to one
 * class, and initCustomUI makes all three bindings.
 */
package com.selvobex.xietong.app.openIM.helper;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.selvobex.xietong.app.openIM.conversation.ConversationListCustomAdviceSample;

public class CustomUIAdviceHelper {
    public static void initCustomUI() {
        //聊天界面注册点绑定
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, ChattingCustomUIHelper.class);

        //会话列表注册点绑定
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT, ConversationListCustomAdviceSample.class);

        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitHelper.class);
    }
}
