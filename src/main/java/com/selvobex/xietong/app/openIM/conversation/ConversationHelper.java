/*
 * Deletes an OpenIM conversation. It takes the IM kit from LoginSampleHelper, parses the string ID
 * as a long, fetches that conversation, deletes it and logs the ID with the calling thread.
 */
package com.selvobex.xietong.app.openIM.conversation;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.selvobex.xietong.app.openIM.login.LoginSampleHelper;
import com.selvobex.xietong.util.LogD;

public class ConversationHelper {
    public static void removeConversation(String conversationID)
    {
        YWIMKit imKIt = LoginSampleHelper.getInstance().getIMKit();
        IYWConversationService service = imKIt.getConversationService();
        // Long.parseLong throws NumberFormatException for a null or non-numeric ID before anything
        // is deleted.
        YWConversation conversation = service.getConversation(Long.parseLong(conversationID));
        service.deleteConversation(conversation);
        LogD.output("Remove Conversation ConversationID:"+conversationID+"  Thread ID :" +
                Thread.currentThread().getId());
    }

}
