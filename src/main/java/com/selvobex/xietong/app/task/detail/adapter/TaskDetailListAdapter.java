/*
 * Recycler adapter over TaskReplyDetail items. It creates one TaskDetailListViewHolder for each
 * row, whatever the view type.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskReplyDetail;

/**
 * Reply rows of the task detail screen (V3).
 */
public class TaskDetailListAdapter extends BaseRecyclerArrayAdapter<TaskReplyDetail> {

    public TaskDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same holder, built with the parent and the base adapter's
        // mContext.
        return new TaskDetailListViewHolder(parent, mContext);
    }

}
