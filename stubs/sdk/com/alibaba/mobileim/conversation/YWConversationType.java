// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe, Custom;

    public int getValue() {
        return ordinal();
    }
}
