/*
 * Adapter base that adds footer layouts to RecyclerArrayAdapter. Every constructor installs a "no
 * more" footer and an error footer, and tapping the error footer retries loading. A load-more
 * footer appears only once a listener is set through setOnLoadMoreListener. addAll can clear the
 * list before appending.
 */
package com.selvobex.xietong.app.base;

import android.content.Context;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selvobex.xietong.R;

import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerArrayAdapter<T> extends RecyclerArrayAdapter<T> {


    public BaseRecyclerArrayAdapter(Context context) {
        super(context);
        initBaseRecyclerArrayAdapter(context);

    }

    public BaseRecyclerArrayAdapter(Context context, T[] objects) {
        super(context, objects);
        initBaseRecyclerArrayAdapter(context);
    }

    public BaseRecyclerArrayAdapter(Context context, List<T> objects) {
        super(context, objects);
        initBaseRecyclerArrayAdapter(context);
    }

    private void initBaseRecyclerArrayAdapter(Context context) {
        setNoMore(R.layout.layout_recycler_view_nomore);
        setError(R.layout.layout_recycler_view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resumeMore lets loading continue after a failed load, so a tap on the error
                // footer acts as a retry.
                resumeMore();
            }
        });
    }


    /**
     * 是否清空集合元素
     *
     * @param isClear 是否清空Adapter中所有元素
     * @param objects 要添加的元素
     */
    public void addAll(boolean isClear, Collection<? extends T> objects) {
        // With false this is a plain append, e.g. for the next page; with true the old items are
        // cleared first, so a refresh replaces the list.
        if (isClear) {
            clear();
        }
        super.addAll(objects);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // The footer layout and the listener are set together; until this is called no load-more
        // footer exists.
        setMore(R.layout.layout_recycler_view_load_more, loadMoreListener);
    }


}
