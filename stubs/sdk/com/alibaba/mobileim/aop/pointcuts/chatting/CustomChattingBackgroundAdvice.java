// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingBackgroundAdvice {
    /** A drawable or colour resource id for the chat background; 0 keeps the default. */
    int getChattingBackgroundResId();
}
