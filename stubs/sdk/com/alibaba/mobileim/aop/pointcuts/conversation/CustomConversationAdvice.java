// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;

public interface CustomConversationAdvice {
    String getConversationHeadPath(Fragment fragment, YWConversation conversation);

    int getConversationDefaultHead(Fragment fragment, YWConversation conversation);

    /** Null keeps the default name. */
    String getConversationName(Fragment fragment, YWConversation conversation);

    /** Called for a click on a custom conversation. */
    void onConversationItemClick(Fragment fragment, YWConversation conversation);

    ArrayList<String> getLongClickMenuList(Fragment fragment, YWConversation conversation);

    void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String menuText);

    /** True when the app handled the click; false opens the chat. */
    boolean onItemClick(Fragment fragment, YWConversation conversation);

    /** True when the app handled the long click; false offers getLongClickMenuList. */
    boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation);
}
