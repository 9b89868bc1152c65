// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat;

public class ChattingHandlerManager {
    private static final ChattingHandlerManager instance = new ChattingHandlerManager();
    AbstractCustomHandler customHandler;

    public static ChattingHandlerManager getInstance() {
        return instance;
    }

    public void setChattingCustomMsgHandler(AbstractCustomHandler handler) {
        customHandler = handler;
    }
}
