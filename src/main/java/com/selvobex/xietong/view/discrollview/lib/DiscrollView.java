/*
 * Two flags hold the edge state from the previous scroll change. Each new offset is compared with
 * them, so a callback fires only on the step that enters an edge. The flags are updated even when
 * no listener is set, so a listener added while the view already sits at an edge is not told until
 * the view leaves that edge and comes back.
 */
package com.selvobex.xietong.view.discrollview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its top and its bottom. Each edge is reported once on
 * arrival, not on every scroll step.
 */
public class DiscrollView extends ScrollView {

    private OnScrollStateChanged mOnScrollStateChanged;
    /**
     * Starts true because a new ScrollView sits at offset 0, so the top is reported only after the
     * view has been scrolled away and back.
     */
    private boolean mAtTop = true;
    private boolean mAtBottom;

    public DiscrollView(Context context) {
        super(context);
    }

    public DiscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateChanged(OnScrollStateChanged listener) {
        mOnScrollStateChanged = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        boolean atTop = t <= 0;
        // The bottom counts as reached when offset plus visible height covers the first child,
        // e.g. t=600, height 400, child 1000 gives 1000 >= 1000. With no child the bottom is never
        // reported.
        boolean atBottom = child != null && t + getHeight() >= child.getHeight();
        if (mOnScrollStateChanged != null) {
            if (atTop && !mAtTop) {
                mOnScrollStateChanged.ScrollTop();
            }
            if (atBottom && !mAtBottom) {
                mOnScrollStateChanged.ScrollBottom();
            }
        }
        mAtTop = atTop;
        mAtBottom = atBottom;
    }

    public interface OnScrollStateChanged {
        void ScrollTop();

        void ScrollBottom();
    }
}
