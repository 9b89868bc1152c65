/*
 * Supplies a WebView built from the outer view's XML attributes and tests its edges by scroll
 * offset against the page content height.
 */
package com.selvobex.xietong.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Pull-to-refresh around a WebView.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView webView = getRefreshableView();
        // Content height is in CSS pixels, so it is scaled by density: 800 at density 2 is 1600,
        // so a 1000 px view is at the bottom from scroll 600.
        float contentHeight = webView.getContentHeight() * getResources().getDisplayMetrics().density;
        return webView.getScrollY() >= (int) contentHeight - webView.getHeight();
    }
}
