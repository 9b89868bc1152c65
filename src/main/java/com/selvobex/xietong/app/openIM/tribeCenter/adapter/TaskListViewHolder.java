/*
 * Shows one Tasks item as a list row: a struck-through or plain title, an unread dot, a status
 * icon and two description blocks for the assignee and the due date. The constructor inflates
 * item_task_list and binds the row's views, and setData refills them on every bind. Each required
 * description block is an included layout, wrapped in an inner TaskDescViewHolder that is created
 * on the first bind and reused after that. The two optional blocks are hidden on every bind.
 */
package com.selvobex.xietong.app.openIM.tribeCenter.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.ui.BaseTaskListFragment;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.FormatUtil;

public class TaskListViewHolder extends BaseViewHolder<Tasks> {

    @Bind(R.id.tv_taskTitle)
    TextView tvTaskTitle;
    @Bind(R.id.iv_unreadFlag)
    ImageView ivUnreadFlag;
    @Bind(R.id.iv_taskStauts)
    ImageView ivTaskStauts;
    @Bind(R.id.layout_includeDescRequiredFirst)
    View layoutIncludeDescRequiredFirst;
    @Bind(R.id.layout_includeDescRequiredSecond)
    View layoutIncludeDescRequiredSecond;
    @Bind(R.id.layout_includeDescOptionFirst)
    View layoutIncludeDescOptionFirst;
    @Bind(R.id.layout_includeDescOptionSecond)
    View layoutIncludeDescOptionSecond;

    /**
     * Created on the first setData by the init methods and reused when the holder is rebound to
     * another task.
     */
    TaskDescViewHolder requiredFirstViewHolder;
    TaskDescViewHolder requiredSecondViewHolder;
    TaskDescViewHolder optionFirstViewHolder;
    TaskDescViewHolder optionSecondViewHolder;


    public TaskListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_task_list);
        ButterKnife.bind(this, itemView);
    }

    public class TaskDescViewHolder {

        @Bind(R.id.iv_icon_desc)
        public ImageView ivIconDesc;
        @Bind(R.id.tv_desc_title)
        public TextView tvDescTitle;
        @Bind(R.id.tv_desc_content)
        public TextView tvDescContent;

        TaskDescViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void setData(Tasks task) {
        initTitle(task);

        initUnread(task);

        initTaskStatusFlag(task);

        initFirstRequiredView(task);

        initSecontRequiredView(task);

        // Hiding these on every bind keeps a recycled row from showing optional blocks.
        layoutIncludeDescOptionFirst.setVisibility(View.GONE);
        layoutIncludeDescOptionSecond.setVisibility(View.GONE);
    }

    protected void initTitle(Tasks task) {
        // Both branches reset the strike-through flag and the colour, because a recycled row may
        // still carry the previous task's styling.
        if (task.getOperationStatus() == BaseTaskListFragment.TaskStatusEnum.TASK_COMPLETE.getStatusCode()) {
            // 任务完成，添加中划线&颜色改变
            tvTaskTitle.setPaintFlags(tvTaskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加中划线
            tvTaskTitle.setTextColor(Color.parseColor("#a1a1a1"));

        } else {
            // 任务未完成，去除中划线&颜色改变
            tvTaskTitle.setPaintFlags(tvTaskTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); // 去除中划线
            tvTaskTitle.setTextColor(Color.parseColor("#596577"));
        }

        tvTaskTitle.setText(task.getTitle());
    }

    protected void initUnread(Tasks task) {
        // A read value of 0 means unread and shows the dot; any other value hides it.
        if(task.getRead() == 0){
            ivUnreadFlag.setVisibility(View.VISIBLE);
        }else{
            ivUnreadFlag.setVisibility(View.GONE);
        }
    }

    protected void initTaskStatusFlag(Tasks task) {
        // The operation status is used directly as the enum ordinal, so status codes must follow
        // the order of the TaskStatusEnum constants; for example, status 0 picks the first
        // constant.
        BaseTaskListFragment.TaskStatusEnum taskStatus = BaseTaskListFragment.TaskStatusEnum.values()[task.getOperationStatus()];
        if (taskStatus == BaseTaskListFragment.TaskStatusEnum.TASK_TO_BE_PROCESSED) {
            // Tasks still to be processed show no icon; every other status shows its
            // getStatusFlagIconRight icon.
            ivTaskStauts.setVisibility(View.GONE);
        } else {
            ivTaskStauts.setVisibility(View.VISIBLE);
            ivTaskStauts.setImageResource(taskStatus.getStatusFlagIconRight());
        }
    }

    protected void initFirstRequiredView(Tasks task) {
        if (null == requiredFirstViewHolder) {
            requiredFirstViewHolder = new TaskDescViewHolder(layoutIncludeDescRequiredFirst);
        }

        requiredFirstViewHolder.ivIconDesc.setImageResource(R.mipmap.icon_task_item_desc_operator_user);
        requiredFirstViewHolder.tvDescTitle.setText("执行人");
        String operatorUserNick = task.getOperatorUserNick();
        // A null or empty nick shows "unassigned" in place of the assignee.
        requiredFirstViewHolder.tvDescContent.setText(TextUtils.isEmpty(operatorUserNick)? "未指派": operatorUserNick);
    }

    protected void initSecontRequiredView(Tasks task) {
        if (null == requiredSecondViewHolder) {
            requiredSecondViewHolder = new TaskDescViewHolder(layoutIncludeDescRequiredSecond);
        }

        requiredSecondViewHolder.ivIconDesc.setImageResource(R.mipmap.icon_task_item_desc_finish_date);
        requiredSecondViewHolder.tvDescTitle.setText("截止时间");
        // The due date is shown as relative time by FormatUtil, with the content width capped at
        // 30 ems.
        requiredSecondViewHolder.tvDescContent.setText(FormatUtil.dateToRelativeTime(task.getDueDate()));
        requiredSecondViewHolder.tvDescContent.setMaxEms(30);
    }

}
