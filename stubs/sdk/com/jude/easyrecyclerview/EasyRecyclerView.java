// Stand-in for the EasyRecyclerView library (not served by any registry): only the members this app calls.
// A FrameLayout holding a SwipeRefreshLayout around a RecyclerView, plus a progress and an empty
// view on top; exactly one of list, progress and empty is visible.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView mRecycler;
    protected SwipeRefreshLayout mPtrLayout;
    protected FrameLayout mProgressView;
    protected FrameLayout mEmptyView;

    public EasyRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressView = new FrameLayout(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new FrameLayout(context);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProgressView(int layoutRes) {
        mProgressView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mProgressView);
    }

    public void setEmptyView(int layoutRes) {
        mEmptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mEmptyView);
    }

    public void setRefreshingColorResources(int... colorRes) {
        mPtrLayout.setColorSchemeResources(colorRes);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    /** Shows the list or, while the adapter has no rows, the empty view. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new ContentObserver());
        updateContent();
    }

    /** Shows the progress view until the adapter reports its first change. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new ContentObserver());
        showProgress();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mPtrLayout;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void showProgress() {
        show(mProgressView);
    }

    /**
     * The library shows the empty view only when an empty layout has been inflated into it and
     * otherwise falls back to the list, whereas this stub shows the empty frame even when nothing
     * was set into it.
     */
    public void showEmpty() {
        show(mEmptyView);
    }

    public void showRecycler() {
        show(mPtrLayout);
    }

    /**
     * No error view is set by any caller: rows already loaded stay visible (the adapter's error
     * footer tells about the failure), an empty list shows the empty view.
     */
    public void showError() {
        updateContent();
    }

    private void updateContent() {
        RecyclerView.Adapter adapter = mRecycler.getAdapter();
        // The library's observer counts only a RecyclerArrayAdapter's list items (its getCount)
        // before choosing a view, whereas this stub counts every row through getItemCount, so
        // headers with no items show the list here rather than the empty view.
        if (adapter == null || adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    private void show(View view) {
        mPtrLayout.setRefreshing(false);
        mProgressView.setVisibility(view == mProgressView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mRecycler.setVisibility(view == mPtrLayout ? VISIBLE : INVISIBLE);
    }

    private class ContentObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            updateContent();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateContent();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateContent();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateContent();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateContent();
        }
    }
}
