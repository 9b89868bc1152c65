// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's view of a chat. The message list is shared with the other side's conversation.
 */
public class YWConversation {
    final String owner;
    private final String id;
    private final YWConversationType type;
    private final Object body;
    final List<YWMessage> messages;
    int unread;

    YWConversation(String owner, String id, YWConversationType type, Object body, List<YWMessage> messages) {
        this.owner = owner;
        this.id = id;
        this.type = type;
        this.body = body;
        this.messages = messages;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    /** A YWP2PConversationBody, YWTribeConversationBody or YWCustomConversationBody. */
    public Object getConversationBody() {
        return body;
    }

    /** The peer's user id, "tribe" + tribe id, or the custom identity. */
    public String getConversationId() {
        return id;
    }

    public YWConversation getMessageSender() {
        return this;
    }

    /** Stores the message here and with the receivers, then calls callback.onSuccess on the main thread. */
    public void sendMessage(YWMessage message, long timeoutSec, final IWxCallback callback) {
        IYWConversationService.deliver(this, message);
        if (callback != null) {
            IYWConversationService.main.post(callback::onSuccess);
        }
    }

    public List<YWMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public int getUnreadCount() {
        return unread;
    }
}
