/*
 * Shows one project's tasks in a pull-to-refresh, load-more list, with a menu for choosing the
 * task type. onCreate resolves the project and defaults the type to in-progress. initView creates
 * the adapter, asks the subclass for the first page and then attaches the listeners. A refresh, a
 * type change and every activity result reset pageIndex to 0 before requesting again. Load-more
 * requests without resetting, so paging is left to the subclass.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.tribeCenter.adapter.TaskListAdapter;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.SelectTaskTypeMenu;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

public abstract class BaseTaskListFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for opening task detail. onActivityResult refreshes whatever code comes back.
     */
    public static final int REQUEST_CODE_TO_TASK_DETAIL = 0;

    @Bind(R.id.recyclerView)
    NetSceneRecyclerView recyclerView;
    @Bind(R.id.tv_taskType)
    TextView tvTaskType;
    @Bind(R.id.iv_taskStatistics)
    protected ImageView ivTaskStatistics;


    @Bind(R.id.menu_selectTaskType)
    SelectTaskTypeMenu menuSelectTaskType;
    @Bind(R.id.iv_taskTypeArrow)
    ImageView ivTaskTypeArrow;
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;
    @Bind(R.id.layout_taskTypeMenuSwitch)
    LinearLayout layoutTaskTypeMenuSwitch;
    protected TaskListAdapter adapter;
    protected ResponseListener<TaskResponseParam> taskResponselistener;
    /**
     * Shared with subclasses. Only onRefresh here resets it to 0; advancing it is up to the
     * requestTasksList implementations.
     */
    protected int pageIndex = 0;
    protected static final int PAGE_SIZE = 10;
    protected Projects project = null;   //project对象，项目及工作群通用


    /**
     * Starts as TASK_IN_PROGRESS in onCreate and is replaced by the menu callback just before the
     * refresh that the callback triggers.
     */
    SelectTaskTypeMenu.TaskType currentTaskType;

    @Bind(R.id.layout_menuTask)
    protected RelativeLayout layoutMenuTask;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_base_task_list;
    }

    @Override
    protected void initView(View rootView) {
        // setupRecyclerView must run first because it creates the adapter that
        // initTaskTypeMenuListener registers its item click listener on.
        setupRecyclerView();
        requestTasksList(true);
        initTaskTypeMenuListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundleData();
        currentTaskType = SelectTaskTypeMenu.TaskType.TASK_IN_PROGRESS;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared along with the view, so the field stays null until a subclass assigns a listener
        // again.
        taskResponselistener = null;
    }

    /**
     * isRefresh is true for the first load and for onRefresh, and false for onLoadMore. pageIndex
     * holds the page to fetch.
     */
    protected abstract void requestTasksList(boolean isRefresh);

    public void initBundleData() {
        Bundle bundle = getArguments();
        // With no arguments, or no project under the key project, a placeholder project with id
        // -99 is used, so project is never null after this.
        if (bundle != null) {
            project = (Projects) bundle.getSerializable("project");
        }
        if (project == null) {
            project = new Projects();
            project.setId("-99");
            project.setTitle("临时任务");
        }
    }

    private void setupRecyclerView() {
        // This fragment is registered as both the refresh listener and the load-more listener, so
        // a pull-down calls onRefresh and reaching the end of the list calls onLoadMore.
        adapter = new TaskListAdapter(mContext);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
    }


    private void initTaskTypeMenuListener() {
        menuSelectTaskType.setTaskTypeChangedListener(new SelectTaskTypeMenu.OnTaskTypeChangedListener() {
            @Override
            public void onChanged(SelectTaskTypeMenu.TaskType taskType) {
                // The type is stored before onRefresh because requestTasksList reads
                // currentTaskType. The label is the type name followed by 任务.
                currentTaskType = taskType;
                tvTaskType.setText(currentTaskType.getTaskTypeName() + "任务");
                onRefresh();
            }
        });


        menuSelectTaskType.setViewSwitchListener(new SelectTaskTypeMenu.ViewSwitchListener() {
            // Both animations are loaded once, when the listener is built, and reused on every
            // open and close.
            Animation arrowRotateToUpAni = AnimationUtils.loadAnimation(mContext, R.anim.rotate_180_to_up);
            Animation arrowRotateToDownAni = AnimationUtils.loadAnimation(mContext, R.anim.rotate_180_to_down);

            @Override
            public void openView() {
                // Opening animates first and then swaps to the up icon, whereas closeView swaps to
                // the down icon first and then animates.
                ivTaskTypeArrow.startAnimation(arrowRotateToUpAni);
                ivTaskTypeArrow.setImageResource(R.drawable.icon_tasktype_arrow_up);

            }

            @Override
            public void closeView() {
                ivTaskTypeArrow.setImageResource(R.drawable.icon_tasktype_arrow_down);
                ivTaskTypeArrow.startAnimation(arrowRotateToDownAni);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside 0 to getCount()-1, such as -1, are ignored, so getItem is only
                // called for an existing task.
                if (position >= 0 && position < adapter.getCount()) {
                    Intent intent = ActivityActionHelper.getIntent(mContext, TaskDetailActivityV3.class);
                    intent.putExtra("project", project);
                    intent.putExtra("task", adapter.getItem(position));
                    startActivityForResult(intent, REQUEST_CODE_TO_TASK_DETAIL);
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        requestTasksList(false);
    }

    @Override
    public void onRefresh() {
        // A refresh after pages 0, 1 and 2 have loaded asks for page 0 again.
        pageIndex = 0;
        requestTasksList(true);
    }

    @OnClick(R.id.layout_taskTypeMenuSwitch)
    public void onClickTvTaskType(View view) {
        menuSelectTaskType.toggleSelectReportType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, including a cancelled detail screen.
        onRefresh();
        LogD.output("BaseTaskListFragment onActivityResult(requestCode = " + requestCode + "; resultCode = " + resultCode + ")");
    }

    /**
     * Codes 0 to 3 match the status values in the per-status count result. TASK_TO_BE_PROCESSED
     * passes 0 for both icon ids, while the other three carry left and right mipmap icons.
     */
    public enum TaskStatusEnum {
        /**
         * 任务的状态定义枚举类
         */
        TASK_TO_BE_PROCESSED(0, "未处理", 0, 0),
        TASK_COMPLETE(1, "已完成", R.mipmap.icon_task_status_complete_left, R.mipmap.icon_task_status_complete_right),
        TASK_IN_PROGRESS(2, "处理中", R.mipmap.icon_task_status_in_progress_left, R.mipmap.icon_task_status_in_progress_right),
        TASK_IN_PAUSE(3, "暂停中", R.mipmap.icon_task_status_pause_left, R.mipmap.icon_task_status_pause_right);

        private final int statusCode;
        private final String statusDesc;
        private final int statusFlagIconLeft, statusFlagIconRight;

        TaskStatusEnum(int statusCode, String desc, int statusFlagIconLeft, int statusFlagIconRight) {
            this.statusCode = statusCode;
            this.statusDesc = desc;
            this.statusFlagIconLeft = statusFlagIconLeft;
            this.statusFlagIconRight = statusFlagIconRight;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public int getStatusFlagIconRight() {
            return statusFlagIconRight;
        }

        public int getStatusFlagIconLeft() {
            return statusFlagIconLeft;
        }
    }
}
