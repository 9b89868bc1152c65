/*
 * Adds a custom conversation with the given ID and content to the IM conversation list, through
 * the kit held by OpenIMLoginHelper, and then logs both values. MainActivity uses it for new
 * work-circle shares.
 */
package com.selvobex.xietong.app.openIM.conversation;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.util.LogD;

/**
 * 自定义会话(如工作圈新消息)的添加
 */
public class CustomConversationHelper {
    public static void addCustomConversation(String conversationID, String content)
    {
        YWIMKit imKIt = OpenIMLoginHelper.getInstance().getIMKit();
        IYWConversationService service = imKIt.getConversationService();
        service.getConversationCreater().createCustomConversation(conversationID, content);
        LogD.output("Add Custom Conversation ConversationID:" + conversationID + "  content:" + content);
    }

}
