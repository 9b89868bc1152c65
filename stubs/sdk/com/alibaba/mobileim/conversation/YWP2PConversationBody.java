// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class YWP2PConversationBody {
    private final String userId;

    YWP2PConversationBody(String userId) {
        this.userId = userId;
    }

    public IYWContact getContact() {
        return () -> userId;
    }
}
