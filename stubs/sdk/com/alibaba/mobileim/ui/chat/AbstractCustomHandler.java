// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Draws custom messages in the chat. The chat sets mContext to its Activity before asking.
 */
public abstract class AbstractCustomHandler {
    protected Context mContext;

    /** View types below this are the chat's own. */
    public static int getBaseViewTypeCount() {
        return 2;
    }

    protected abstract ViewGroup createCustomView(int viewType);

    protected abstract void handleCustomView(ViewGroup view, YWMessage message, int position, int viewType);

    public abstract int getItemViewType(YWMessage message);

    public abstract int getViewTypeCount();

    public boolean isCustomViewType(int viewType) {
        return viewType >= getBaseViewTypeCount();
    }

    public boolean needShowHeadView(YWMessage message, int position) {
        return true;
    }

    public abstract void onContentClick(YWMessage message);

    public abstract boolean onContentLongClick(YWMessage message);
}
