/*
 * Recycler adapter over User items. It creates the same AtUsersListViewHolder for every row,
 * whatever the view type.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.database.bean.User;

/**
 * Project members to pick for @ in a task reply.
 */
public class AtUsersListAdapter extends BaseRecyclerArrayAdapter<User> {

    public AtUsersListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext comes from the base adapter and reaches the holder together with the parent.
        return new AtUsersListViewHolder(parent, mContext);
    }

}
