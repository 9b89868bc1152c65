// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

public interface CustomChattingReplyBarItemAdvice {
    List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation);

    void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation);

    default ReplyBarItem getCustomPhotoReplyBarItem() {
        return null;
    }

    default ReplyBarItem getCustomAlbumReplyBarItem() {
        return null;
    }
}
