/*
 * Supplies a recycler list of per-member task statistics rows, handing each TaskMapListEntity to a
 * MembersTaskStatisticsListViewHolder that fills in the row.
 */
package com.selvobex.xietong.app.task.statistics.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.app.task.statistics.model.membersTaskCount.MembersTaskCountResult;

public class MembersTaskStatisticsListAdapter extends BaseRecyclerArrayAdapter<MembersTaskCountResult.TaskMapListEntity> {
    public MembersTaskStatisticsListAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row gets the same holder and the same layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MembersTaskStatisticsListViewHolder(parent);
    }
}
