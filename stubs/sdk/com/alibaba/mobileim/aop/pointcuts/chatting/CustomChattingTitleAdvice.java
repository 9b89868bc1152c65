// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.conversation.YWConversation;

public interface CustomChattingTitleAdvice {
    View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation);

    /** When true, no title is shown and getCustomTitleView is not asked. */
    default boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
