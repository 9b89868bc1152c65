// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public interface CustomConversationTitleBarAdvice {
    View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater);

    void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean toShow);

    boolean needHideTitleView(Fragment fragment);

    /** When false, the list shows a line while no network is available. */
    boolean needHideNullNetWarn(Fragment fragment);
}
