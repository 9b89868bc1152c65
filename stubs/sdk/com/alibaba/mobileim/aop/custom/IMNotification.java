// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Shapes the notification posted for an incoming message. */
public abstract class IMNotification extends BaseAdvice {
    public IMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    public abstract int getNotificationIconResID();

    public abstract String getAppName();

    public abstract boolean needQuiet(YWConversation conversation, YWMessage message);

    public abstract boolean needVibrator(YWConversation conversation, YWMessage message);

    public abstract boolean needSound(YWConversation conversation, YWMessage message);
}
