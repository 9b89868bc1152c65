// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final YWMessageBody body;
    private final boolean custom;
    String authorUserId;

    YWMessage(YWMessageBody body, boolean custom) {
        this.body = body;
        this.custom = custom;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    /** The sender's user id, set when the message is sent. */
    public String getAuthorUserId() {
        return authorUserId;
    }

    /** True for messages made by createCustomMessage / createTribeCustomMessage. */
    public boolean isCustom() {
        return custom;
    }
}
