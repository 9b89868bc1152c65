/*
 * Wraps a ScrollView subclass that reports changes of scroll direction and tests its edges by
 * scroll offset; the public flag lets a swipe menu keep pull interception out of its gestures.
 */
package com.selvobex.xietong.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. Content given in the layout XML goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /**
     * Set while a swipe menu row inside is being swiped, so vertical pulls are not taken over then.
     */
    public boolean IS_SWIPE_MENU_START = false;

    private ScrollDirectionChangedListener mScrollDirectionChangedListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs) {
            // Starts false, so the first callback is onScrollUp; a first downward scroll reports
            // nothing until the direction has once been up.
            private boolean mScrollingUp;

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Content moving up (scrollY growing) counts as scrolling up.
                if (mScrollDirectionChangedListener != null && t != oldt && (t > oldt) != mScrollingUp) {
                    mScrollingUp = t > oldt;
                    if (mScrollingUp) {
                        mScrollDirectionChangedListener.onScrollUp();
                    } else {
                        mScrollDirectionChangedListener.onScrollDown();
                    }
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag set, touches go straight to children and no pull can start; it stays in
        // effect until cleared.
        if (IS_SWIPE_MENU_START) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // At the top when there is no vertical scroll offset.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // At the bottom once scrolled to child height minus view height: a 1500 px child in a 1000
        // px view is ready at 500. A child shorter than the view, or no child, is always ready.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }

    public void setScrollDirectionChangedListener(ScrollDirectionChangedListener listener) {
        mScrollDirectionChangedListener = listener;
    }

    public interface ScrollDirectionChangedListener {
        void onScrollDown();

        void onScrollUp();
    }
}
