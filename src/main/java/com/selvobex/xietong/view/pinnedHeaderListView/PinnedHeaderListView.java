package com.selvobex.xietong.view.pinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter. The header of the top section stays pinned at the top while
 * its items scroll under it, and is pushed up by the next section's header.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mAdapter;
    private View mPinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mPinnedHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mAdapter == null || first < 0 || first >= mAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        // Without scrolling past the header row itself, the real row is already at the top.
        if (mAdapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
            return;
        }
        // Rebound on every draw, so it follows both scrolling and data changes.
        mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedHeader.measure(widthSpec, heightSpec);
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it arrives.
        float pinnedOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int pos = first + i;
            if (pos < mAdapter.getCount() && pos > first && mAdapter.isSectionHeader(pos)) {
                int top = getChildAt(i).getTop();
                if (top < mPinnedHeader.getMeasuredHeight()) {
                    pinnedOffset = top - mPinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), pinnedOffset);
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Click listener that is told the section and the item's index within it.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            PinnedHeaderListView listView = (PinnedHeaderListView) adapterView;
            int position = rawPosition - listView.getHeaderViewsCount();
            SectionedBaseAdapter adapter = listView.mAdapter;
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                // A header or footer view of the list itself.
                return;
            }
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
