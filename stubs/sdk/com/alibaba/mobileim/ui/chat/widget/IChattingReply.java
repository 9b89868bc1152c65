// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat.widget;

import com.alibaba.mobileim.conversation.YWMessage;

public interface IChattingReply {
    void sendMessage(YWMessage message);

    void onReplyBarClick();

    void onPrepareMsg(int code);

    void stopPrepareMsg(int code);

    void onSelectPeople();
}
