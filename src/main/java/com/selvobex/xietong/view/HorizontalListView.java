package com.selvobex.xietong.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表: lays out every item of its adapter in one horizontally scrolling row, and rebuilds the
 * row whenever the adapter reports a change.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mItemContainer;
    private ListAdapter mAdapter;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItemContainer = new LinearLayout(context);
        mItemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        fillItems();
    }

    private void fillItems() {
        mItemContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Views are built fresh each time: the adapters here switch layouts by item type.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mItemContainer.addView(mAdapter.getView(i, null, mItemContainer));
        }
        // Keep the newest item (the last one) in sight.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
