/*
 * Supplies a ListView built from the outer view's XML attributes and judges its edges from the
 * positions of its visible children; setAdapter and setOnItemClickListener forward to it.
 */
package com.selvobex.xietong.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The list carries one empty header row, so item positions
 * given to the click listener are one past the adapter index.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // An empty, unselectable header row, so position 0 exists at the top even with an empty
        // adapter.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // No children yet, as before the first layout, counts as being at the top.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // Row 0 is the empty header; the top is reached when it is visible and not scrolled above
        // the top padding.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getChildCount();
        if (count == 0) {
            return true;
        }
        // getCount includes the header row, so this compares against the last adapter row; its
        // bottom must sit within the bottom padding.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
