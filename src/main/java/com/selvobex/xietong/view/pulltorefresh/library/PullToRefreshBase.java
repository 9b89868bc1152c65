/*
 * Subclasses supply the inner view and two edge tests; the base turns a vertical drag at a
 * matching edge into header or footer height. onInterceptTouchEvent records the down point and
 * claims the gesture once choosePullDirection fixes a direction, then onTouchEvent sizes the open
 * view to half the drag and, on release, either calls startRefreshing or collapses it. mRefreshing
 * blocks all touch handling until onRefreshComplete, and at most one listener kind is held at a
 * time.
 */
package com.selvobex.xietong.view.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;

/**
 * 下拉/上拉刷新: a vertical LinearLayout of a header, the refreshable view and a footer. Dragging
 * down while the view is at its top (or up while at its bottom) opens the header (footer); letting
 * go past the threshold starts a refresh and calls the listener, and onRefreshComplete closes it.
 * Children given in the layout XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED ignores touches, PULL_FROM_START allows only the header, BOTH also allows the
     * footer.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        /**
         * Called for a pull at either end.
         */
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Which end the current gesture opens; PULL_NONE until a drag passes the slop at a ready edge.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private static final String PULL_LABEL_START = "下拉刷新";
    private static final String PULL_LABEL_END = "上拉加载更多";
    private static final String RELEASE_LABEL = "松开刷新";
    private static final String REFRESHING_LABEL = "正在加载...";

    /**
     * Y of the last down event, kept for subclasses that take over touch interception.
     */
    protected float mLastMotionY;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    /**
     * Threshold in pixels, 50 dp, e.g. 100 px at density 2; the shown height must reach it at
     * release to start a refresh.
     */
    private final int mRefreshHeight;
    /**
     * False while the constructor adds its own three children, true afterwards so later addView
     * calls, such as XML inflation, go to the inner view.
     */
    private boolean mChildrenRedirected;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private int mPullDirection = PULL_NONE;
    /**
     * NaN means no down point is known for the current gesture.
     */
    private float mPullStartY = Float.NaN;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = DipUtil.dip2px(context, 50);

        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The view is built from the same attributes; the id belongs to this outer view only.
        mRefreshableView.setId(View.NO_ID);

        // Header and footer start at height 0; the inner view's weight of 1 gives it all the
        // remaining height.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mChildrenRedirected = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Redirects only when the inner view is a ViewGroup; otherwise children land beside the
        // header and footer.
        if (mChildrenRedirected && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Setting one listener clears the other, so startRefreshing calls at most one of them.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Opens the header and refreshes from the start, as a pull down would.
     */
    public void setRefreshing() {
        // Forced to the start direction so the header, not the footer, opens and the pull-down
        // callback fires.
        mPullDirection = PULL_START;
        startRefreshing();
    }

    /**
     * Ends the refresh: the header or footer closes and pulling works again.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPullDirection = PULL_NONE;
        // Both views are collapsed since either could be open.
        setPullHeight(mHeaderView, 0);
        setPullHeight(mFooterView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches pass through so the inner view can still scroll.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                // dy on later moves is measured from this point, so the pull includes the slop
                // already travelled.
                mPullStartY = ev.getY();
                mPullDirection = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true diverts the rest of the gesture to onTouchEvent.
                return choosePullDirection(ev.getY() - mPullStartY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullStartY = ev.getY();
                mPullDirection = PULL_NONE;
                // Claiming the down keeps later moves coming here when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A subclass may have intercepted without our own down handling.
                if (Float.isNaN(mPullStartY)) {
                    mPullStartY = ev.getY();
                    return true;
                }
                float dy = ev.getY() - mPullStartY;
                // Until a direction is chosen the move is consumed but nothing opens.
                if (mPullDirection == PULL_NONE && !choosePullDirection(dy)) {
                    return true;
                }
                // The view grows at half the finger's travel: a 200 px drag gives 100 px, which
                // meets a 100 px threshold and shows the release label.
                int height = (int) (Math.abs(dy) / 2);
                TextView pullView = mPullDirection == PULL_START ? mHeaderView : mFooterView;
                // Dragging back past the start point collapses the open view to 0 instead of
                // opening the other end.
                boolean rightWay = mPullDirection == PULL_START ? dy > 0 : dy < 0;
                setPullHeight(pullView, rightWay ? height : 0);
                pullView.setText(height >= mRefreshHeight ? RELEASE_LABEL
                        : mPullDirection == PULL_START ? PULL_LABEL_START : PULL_LABEL_END);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullStartY = Float.NaN;
                if (mPullDirection != PULL_NONE) {
                    TextView view = mPullDirection == PULL_START ? mHeaderView : mFooterView;
                    // The shown height decides, so a pull dragged back before release collapses
                    // rather than refreshes.
                    if (view.getLayoutParams().height >= mRefreshHeight) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
        }
        return false;
    }

    private boolean choosePullDirection(float dy) {
        // The start is tested first, and the end also needs BOTH mode; a direction already set is
        // kept and still returns true.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPullDirection = PULL_START;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPullDirection = PULL_END;
        }
        return mPullDirection != PULL_NONE;
    }

    private void startRefreshing() {
        mRefreshing = true;
        // The open view stays at exactly the threshold height while refreshing.
        TextView view = mPullDirection == PULL_START ? mHeaderView : mFooterView;
        setPullHeight(view, mRefreshHeight);
        view.setText(REFRESHING_LABEL);
        LogD.output("PullToRefresh refreshing, from " + (mPullDirection == PULL_START ? "start" : "end"));
        // The single-method listener gets both ends; the two-method listener is told which end was
        // pulled.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullDirection == PULL_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Changes and reassigns the existing params so the parent lays out again; the view must
     * already have been added.
     */
    private void setPullHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
