// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWConversationCreater {
    private final IYWConversationService service;

    YWConversationCreater(IYWConversationService service) {
        this.service = service;
    }

    public YWConversation createConversationIfNotExist(String userId) {
        return IYWConversationService.p2p(service.userId(), userId);
    }

    public YWConversation createTribeConversation(long tribeId) {
        return IYWConversationService.tribe(service.userId(), tribeId);
    }

    /** Makes the custom conversation if missing and adds content as a new unread line. */
    public YWConversation createCustomConversation(String identity, String content) {
        YWConversation conversation = IYWConversationService.conversation(service.userId(), identity,
                YWConversationType.Custom, new YWCustomConversationBody(identity), service.userId() + "/" + identity);
        YWMessage message = YWMessageChannel.createTextMessage(content);
        message.authorUserId = identity;
        conversation.messages.add(message);
        conversation.unread++;
        IYWConversationService.bump(conversation);
        return conversation;
    }
}
