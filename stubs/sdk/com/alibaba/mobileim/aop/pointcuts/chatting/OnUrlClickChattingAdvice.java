// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public interface OnUrlClickChattingAdvice {
    /** True when the app handled the click; false lets the chat open the URL. */
    boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation);
}
