/*
 * Recycler list adapter for Tasks items that builds each row as a TaskListViewHolder; list storage
 * and binding come from BaseRecyclerArrayAdapter.
 */
package com.selvobex.xietong.app.openIM.tribeCenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.database.bean.Tasks;

public class TaskListAdapter extends BaseRecyclerArrayAdapter<Tasks> {

    public TaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same task item layout.
        return new TaskListViewHolder(parent);
    }

}
