package com.selvobex.xietong.app.task.myProjectList.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.database.bean.Projects;

/**
 * Project rows of the task mini-app; each holder gets this adapter to place its divider.
 */
public class ProjectListAdapter extends BaseRecyclerArrayAdapter<Projects> {

    public ProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectListViewHolder(parent, this);
    }

}
