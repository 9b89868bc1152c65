// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

public class WXAPI {
    private static final WXAPI instance = new WXAPI();

    public static WXAPI getInstance() {
        return instance;
    }

    /** The conversations of the kit that logged in last. */
    public IYWConversationService getConversationManager() {
        return YWAPI.getIMKitInstance().getConversationService();
    }
}
