/*
 * Fills one row of the member statistics list from a TaskMapListEntity: the avatar, the name, the
 * finished and in-progress task counts, and the average time. The ButterKnife binding in the
 * constructor has to run before setData, which writes into the bound views.
 */
package com.selvobex.xietong.app.task.statistics.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.statistics.model.membersTaskCount.MembersTaskCountResult;
import com.selvobex.xietong.component.ImageLoaderHelper;

public class MembersTaskStatisticsListViewHolder extends BaseViewHolder<MembersTaskCountResult.TaskMapListEntity> {

    @Bind(R.id.tv_workNick)
    TextView tvWorkNick;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_finishTask)
    TextView tvFinishTask;
    @Bind(R.id.tv_inProgressTask)
    TextView tvInProgressTask;
    @Bind(R.id.tv_averageTime)
    TextView tvAverageTime;
    @Bind(R.id.layout_itemMembersTaskStatisticsList)
    LinearLayout layoutItemMembersTaskStatisticsList;

    public MembersTaskStatisticsListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_members_task_statistics_list);
        // Binds the annotated fields to views inside the row that super inflated from
        // item_members_task_statistics_list.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(MembersTaskCountResult.TaskMapListEntity data) {
        super.setData(data);
        // The avatar URL is looked up by the user id turned into a decimal string, e.g. 1024
        // becomes "1024".
        String aboutUrl = WJBUserSQLManager.getInstance().getAvatorUrl(String.valueOf(data.getCurrentOperatorUserId()));
        ImageLoaderHelper.displayImageAvatar(aboutUrl, ivAvatar);
        tvWorkNick.setText(data.getWorkNick());
        // The in-progress count is derived rather than received: totalTask 10 and finishCount 4
        // shows 6.
        tvInProgressTask.setText(String.valueOf(data.getTotalTask() - data.getFinishCount()));
        tvFinishTask.setText(String.valueOf(data.getFinishCount()));
        StringBuilder sbAverageTime = new StringBuilder();
        // Only days, hours and minutes count, so 0 days 0 hours 0 minutes 45 seconds still shows
        // the zero-minute text. Otherwise all three parts appear even when some are zero, e.g. 1,
        // 0, 30 gives 1天0小时30分钟.
        boolean isAverageTimeZero = (data.getDays() == 0 && data.getHours() == 0 && data.getMinutes() == 0);
        if (isAverageTimeZero) {
            sbAverageTime.append("0分钟");
        } else {
            sbAverageTime.append(data.getDays()).append("天").append(data.getHours()).append("小时").append(data.getMinutes()).append("分钟");
        }
        tvAverageTime.setText(sbAverageTime);
    }
}
