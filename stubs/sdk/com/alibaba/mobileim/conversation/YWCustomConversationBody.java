// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody {
    private final String identity;

    YWCustomConversationBody(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}
