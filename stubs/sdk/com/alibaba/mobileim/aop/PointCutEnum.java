// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_POINTCUT, CONVERSATION_FRAGMENT_POINTCUT, NOTIFICATION_POINTCUT
}
