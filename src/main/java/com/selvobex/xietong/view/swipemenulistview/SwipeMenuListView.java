/*
 * Intercepts touches to tell a horizontal row swipe from a vertical scroll, then scrolls the
 * touched row's SwipeMenuLayout to reveal its menu. setAdapter wraps the caller's adapter so every
 * row is a SwipeMenuLayout holding the caller's view plus a menu built from the creator. mState
 * follows each gesture from NONE to SWIPE or SCROLL; mTouchView is the row under the down point
 * and mOpenView the one row left open. A row gets its menu at the first bind after a creator is
 * set.
 */
package com.selvobex.xietong.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 左滑菜单列表: swiping a row to the left reveals the buttons that the SwipeMenuCreator put in its
 * menu; a tap on one reports the row position and the button index. Rows close again when
 * another row is touched. setIsMenuTouch(false) turns swiping off.
 */
public class SwipeMenuListView extends ListView {

    /**
     * STATE_SCROLL marks a gesture already judged vertical, so it cannot turn into a swipe before
     * the next down.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private boolean mMenuTouch = true;

    private float mDownX;
    private float mDownY;
    private int mState = STATE_NONE;
    /**
     * The row's scroll offset at the down, so dragging an open row continues from its open
     * position.
     */
    private int mStartScrollX;
    private SwipeMenuLayout mTouchView;
    /**
     * At most one row is tracked as open; a down on any other row closes it.
     */
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null so the list can be cleared; any other adapter is wrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setIsMenuTouch(boolean isMenuTouch) {
        mMenuTouch = isMenuTouch;
        if (!isMenuTouch) {
            // Disabling also closes the open row so no menu stays revealed while swiping is off.
            closeOpenMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMenuTouch) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The down is recorded here as well because a child may consume it before
                // onTouchEvent sees it.
                onDown(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == STATE_NONE && isSwipe(ev)) {
                // Returning true takes the gesture from the row; later moves arrive in
                // onTouchEvent.
                startSwipe(ev);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mMenuTouch) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move beyond the slop fixes the gesture: mostly horizontal starts a
                // swipe, vertical marks it as a scroll.
                if (mState == STATE_NONE) {
                    if (isSwipe(ev)) {
                        startSwipe(ev);
                    } else if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mState = STATE_SCROLL;
                    }
                }
                if (mState == STATE_SWIPE) {
                    // Offset is the finger's travel to the left plus the starting offset: a closed
                    // row with the finger moving from x 500 to 320 gives 180; swipeTo clamps it to
                    // the menu width.
                    mTouchView.swipeTo((int) (mDownX - ev.getX()) + mStartScrollX);
                    // Consuming the move keeps the list from scrolling while a row is swiped.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_SWIPE) {
                    mState = STATE_NONE;
                    // Past half of the menu it opens fully, otherwise it closes.
                    if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                        // With a 300 px menu, a release at 180 opens fully to 300, and one at 120
                        // snaps back to 0.
                        mTouchView.swipeTo(mTouchView.getMenuWidth());
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.swipeTo(0);
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchView.position);
                    }
                    return true;
                }
                // Not a swipe: the state resets and the list handles the up itself, e.g. as a row
                // click.
                mState = STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mState = STATE_NONE;
        // pointToPosition gives -1 off any row and getChildAt then returns null; header rows are
        // not SwipeMenuLayouts, so mTouchView is null in both cases.
        View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // A down on the open row itself leaves it open so it can be dragged closed or its buttons
        // tapped.
        if (mOpenView != null && mOpenView != mTouchView) {
            closeOpenMenu();
        }
        mStartScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Needs a row with a measured menu and horizontal travel that passes the slop and exceeds
        // vertical travel; rows without a menu never swipe.
        return mTouchView != null && mTouchView.getMenuWidth() > 0
                && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void startSwipe(MotionEvent ev) {
        mState = STATE_SWIPE;
        // Keeps an enclosing scroll view from taking the gesture over.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Cancels the row's pressed state and long press.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent to ListView's own handler rather than this override, so the swipe logic does not
        // see the cancel.
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchView.position);
        }
    }

    private void closeOpenMenu() {
        if (mOpenView != null) {
            mOpenView.swipeTo(0);
            mOpenView = null;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the row, index the button's place in its menu.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * A row: the adapter's view at full width with the menu buttons to its right, out of sight
     * until the row is scrolled left.
     */
    private class SwipeMenuLayout extends ViewGroup {
        /**
         * Set again on each bind because rows are recycled for other positions; read at click and
         * swipe time.
         */
        int position;
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;

        SwipeMenuLayout(Context context) {
            super(context);
        }

        void setContentView(View contentView) {
            if (mContentView != null) {
                // A replaced content view is removed first so the row holds only the current one,
                // at index 0.
                removeView(mContentView);
            }
            mContentView = contentView;
            addView(contentView, 0);
        }

        View getContentView() {
            return mContentView;
        }

        /**
         * Builds the menu once, when a creator is set.
         */
        void ensureMenu() {
            // Also returns without a creator, so such rows stay without a menu until a bind after
            // setMenuCreator.
            if (mMenuView != null || mMenuCreator == null) {
                return;
            }
            mMenu = new SwipeMenu();
            mMenuCreator.create(mMenu);
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Each button gets its item width and the row's full height; the menu width is
                // their sum, e.g. two 180 px buttons give 360.
                mMenuView.addView(createItemView(items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            // The icon is added before the title, so in the vertical layout it sits above it.
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the row before reporting and clears mOpenView, since no row is open
                    // any more.
                    swipeTo(0);
                    mOpenView = null;
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, mMenu, index);
                    }
                }
            });
            return itemView;
        }

        int getMenuWidth() {
            // The measured width, so it is 0 before the first measure pass and no swipe can start
            // until then.
            return mMenuView == null ? 0 : mMenuView.getMeasuredWidth();
        }

        void swipeTo(int x) {
            // Clamped to 0 through the menu width: -40 becomes 0, and 500 with a 360 px menu
            // becomes 360.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content takes the list's width spec; the row's own size is the content size,
            // leaving the menu outside its bounds.
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = mContentView.getMeasuredHeight();
            if (mMenuView != null) {
                // An unspecified width lets the menu take the sum of its fixed button widths; the
                // exact height matches the content row.
                mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            mContentView.layout(0, 0, width, b - t);
            if (mMenuView != null) {
                // Placed just past the right edge, so scrolling the row left by up to the menu
                // width brings it into view.
                mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), b - t);
            }
        }
    }

    /**
     * Wraps the caller's adapter so that each of its row views sits inside a SwipeMenuLayout.
     */
    private class SwipeMenuAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView comes from this adapter's own earlier rows, so it is a SwipeMenuLayout
            // or null.
            SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
            // Passing the inner content view lets the caller's adapter recycle its own view from
            // inside the wrapper.
            View content = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (layout == null) {
                layout = new SwipeMenuLayout(parent.getContext());
            }
            // The content is swapped only when the caller returned a different view.
            if (layout.getContentView() != content) {
                layout.setContentView(content);
            }
            layout.ensureMenu();
            layout.position = position;
            // A recycled row may have been open for another item; resetting the scroll stops its
            // menu showing on the new item.
            layout.scrollTo(0, 0);
            if (layout == mOpenView) {
                // The reference is dropped since the row now shows a different, closed item.
                mOpenView = null;
            }
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // Delegated view types keep recycling correct: a wrapper comes back only for a
            // position whose content has the same type.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
