/*
 * Shows tasks in a swipeable list, with one cached row list per task category chosen from a
 * TaskTypeMenu; the adapter always points at the list of the selected category. A fetch starts in
 * redayToRequestTaskList, which sets a busy flag, remembers the category and calls the subclass's
 * requestTasksList. The subclass reports back through optionAfterRequestComplete and
 * fillTasksToListview. Swipe-menu actions edit, delete or complete a row, and results from the
 * detail and edit screens are applied to the cached rows in onActivityResult. Scrolling slides the
 * send-task button in or out.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.task.add.ui.NewCustomTaskActivity;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuParam;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteRequestParam;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.task.model.TaskService;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.ListViewHeightUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.MaskGuideView;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenu;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenuCreator;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenuItem;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for the task screens: subclasses read their arguments in initBundleData, add their
 * own views in initDifferentView and perform the network fetch in requestTasksList.
 */
@Deprecated
public abstract class TaskListFragment extends Fragment {
    @Bind(R.id.layout_backPreActivity) protected LinearLayout layoutBackPreActivity;
    @Bind(R.id.tv_titleTaskType) protected TextView tvTitleTaskType;
    @Bind(R.id.iv_taskTypeMenuSwitch) protected ImageView ivTaskTypeMenuSwitch;
    @Bind(R.id.menu_taskType) protected TaskTypeMenu menuTaskType;
    @Bind(R.id.sv_taskTypePullRefreshView) protected PullToRefreshScrollView svTaskTypePullRefreshView;
    @Bind(R.id.lv_taskList) protected SwipeMenuListView lvTaskList;
    @Bind(R.id.tv_noTaskTip) protected TextView tvNoTaskTip;
    @Bind(R.id.btn_sendTask)protected ImageButton btnSendTask;
    @Bind(R.id.layout_maskGuide) protected MaskGuideView layoutMaskGuide;
    @Bind(R.id.layout_actionbar)protected RelativeLayout layoutActionbar;
    /**
     * The two request codes tell onActivityResult whether a result came from the detail screen or
     * from the edit screen.
     */
    private static final int REQUESTCODE_TASKDETAIL = 0x0111;
    private static final int REQUESTCODE_EDITTASK = 4113;
    /**
     * Row index in the current category's list. It is set from the clicked item id (the adapter's
     * item id is the position) or from the swiped row, and onActivityResult reads it to find the
     * row a result belongs to.
     */
    private long currentTaskDetailPosition = 0L;
    protected Context mContext;
    protected LVAdapter taskListviewAdapter;
    /**
     * Outer list indexed by TaskType ordinal. initData creates one inner list per enum value, so
     * get(type.ordinal()) is always in range.
     */
    protected List<List<Tasks>> mTaskEntyLists;
    /**
     * Null until selectTaskType first runs; nearly every handler indexes mTaskEntyLists with its
     * ordinal.
     */
    protected TaskTypeMenu.TaskType currentTaskType;
    /**
     * Type whose list the latest request belongs to. Kept after it ends, because subclasses fill
     * its rows after calling optionAfterRequestComplete.
     */
    private TaskTypeMenu.TaskType requestTaskType;
    /**
     * Set in redayToRequestTaskList and cleared only in optionAfterRequestComplete; while it is
     * true, new fetch requests are dropped rather than queued.
     */
    protected boolean isNetworkBusy;
    /**
     * Page number the subclass should request: 1 for any refresh, otherwise computed from the
     * loaded row count in onPullUpToRefresh.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected int deleteFlag = 0;
    protected long projectId = -99;
    protected DialogProgress dialog;
    /**
     * Kept across onCreateView calls, so the inflated tree and its state survive when the
     * fragment's view is recreated.
     */
    View rootView;
    private SwipeMenuCreator taskItemMenuCreator;
    /**
     * Lets the global-layout listener compute guide positions only once, even though it keeps
     * receiving layout passes.
     */
    boolean isFirstGetPosition = true;
    private static final int TRANSLATE_DURATION_MILLIS = 200;
    /**
     * Last requested visibility of the send button; toggle compares against it so repeated show or
     * hide calls do nothing.
     */
    private boolean mVisible = true;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * 初始化那些需要从前一个界面recreate而来的任务界面
     */
    protected abstract void initBundleData();

    /**
     * 初始化子类各自不同的界面UI
     */
    protected abstract void initDifferentView();

    /**
     * 请求任务列表
     *
     * @param isRefresh 是否为刷新（替换当前列表）
     */
    protected abstract void requestTasksList(boolean isRefresh);

    /**
     * Data setup happens here, before any view exists, so initBundleData in a subclass runs before
     * initDifferentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener setup happen only the first time; later calls reuse rootView and
        // its loaded rows.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_task, null);
            initView(rootView);
            initListener();
            // initListener has already registered the menu's change listener, so selecting the
            // first category here can reach selectTaskType and trigger the first load.
            menuTaskType.selectTaskType(TaskTypeMenu.TaskType.TASK_ALL);
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binding again on every call is required because onDestroyView unbinds, which nulls all
        // the bound fields while rootView is kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Marks the analytics page start under the fragment tag, and shows the send button without
     * animation in case scrolling had hidden it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getTag());
        LogD.output("开始：" + getTag());
        showButton(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTag());
        // The progress dialog is dismissed so it is not left on screen after the page leaves the
        // foreground.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until onCreateView binds again; this is why
        // optionAfterRequestComplete and its posted runnable check the pull-refresh view for null.
        ButterKnife.unbind(this);
    }

    /**
     * Builds the empty per-category lists, the swipe-menu creator and an adapter that starts on
     * the TASK_ALL list. mContext is the host activity, which is available in onCreate.
     */
    private void initData() {
        mTaskEntyLists = new ArrayList<List<Tasks>>();
        for (int i = 0; i < TaskTypeMenu.TaskType.values().length; i++) {
            mTaskEntyLists.add(new ArrayList<Tasks>());
        }
        mContext = getActivity();
        // init task listView item swip menu creator
        taskItemMenuCreator = new TaskLVSwipeMenuCreator();
        taskListviewAdapter = new LVAdapter(mTaskEntyLists.get(TaskTypeMenu.TaskType.TASK_ALL.ordinal()));
        initBundleData();
    }

    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        initMaskGuideView();
        dialog = new DialogProgress(mContext, R.style.ProgressDialog);
        dialog.setProgressTip("寻找任务中");
        svTaskTypePullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // The empty view takes the list's place whenever the adapter's current list has no rows.
        lvTaskList.setEmptyView(tvNoTaskTip);
        lvTaskList.setAdapter(taskListviewAdapter);
        // The list height is recalculated from its rows here and again after each fill in
        // fillTasksToListview.
        ListViewHeightUtil.setListViewHeightBasedOnChildren(lvTaskList);
        initDifferentView();
    }

    private void initMaskGuideView() {
        isFirstGetPosition = true;
        // Positions are read on a global layout pass because getX, getY, getWidth and getHeight
        // are still zero before the views are laid out.
        ViewTreeObserver observer = layoutMaskGuide.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstGetPosition) {
                    setMaskGuide();
                    isFirstGetPosition = false;
                }
            }

            private void setMaskGuide() {
                Map<String, MaskGuideView.TipInfoPosition> positionMap;
                MaskGuideView.TipInfoPosition infoPosition;
                positionMap = new HashMap<>();
                infoPosition = new MaskGuideView.TipInfoPosition();
                int x = (int) ivTaskTypeMenuSwitch.getX();
                int y = (int) ivTaskTypeMenuSwitch.getY();
                infoPosition.setX(x);
                // The tip points at the vertical middle of the type switch. For example, y 20 with
                // height 48 gives 44.
                infoPosition.setY(y + ivTaskTypeMenuSwitch.getHeight() / 2);
                infoPosition.setTipText("点击选择\n任务分类");
                infoPosition.setTextLocationRules(new int[]{3, 7});
                positionMap.put("TASKFRAGMENT_CLASSIFY_CLICK", infoPosition);
                //task item slide
                int x1 = (int) lvTaskList.getX();
                int y1 = (int) lvTaskList.getY();
                infoPosition = new MaskGuideView.TipInfoPosition();
                infoPosition.setX(x1 + lvTaskList.getWidth() / 2);
                // The slide tip sits at the list's horizontal centre, a quarter of the screen
                // height below its top. On a 1920 px tall screen that is 480 px below y1.
                infoPosition.setY(y1 + DipUtil.getScreenHeight(mContext) / 4);
                infoPosition.setTipText("向左滑动\n修改、删除或完成任务\n(我负责的、我指派的)");
                infoPosition.setTextLocationRules(new int[]{3, 5});
                positionMap.put("TASKFRAGMENT_ITEM_SLIDE", infoPosition);
                infoPosition = new MaskGuideView.TipInfoPosition();
                int x2 = (int) btnSendTask.getX();
                int y2 = (int) btnSendTask.getY();
                infoPosition.setX(x2);
                infoPosition.setY(y2);
                infoPosition.setTipText("点击指派任务");
                infoPosition.setImgOpposite(true);
                infoPosition.setTextLocationRules(new int[]{3, 7});
                positionMap.put("TASKFRAGMENT_SEND_TASK", infoPosition);
                // The three string keys name the tips in the map that the guide view receives.
                layoutMaskGuide.setTipInfoMap(positionMap);
            }
        });
    }

    private void initListener() {
        menuTaskType.setSelectedTypeChangedListener(new TaskTypeChangedListener());
        svTaskTypePullRefreshView.setOnRefreshListener(new TaskListPullDownToRefershListener());
        lvTaskList.setOnMenuItemClickListener(new TaskItemMenuClickListener());
        lvTaskList.setOnSwipeListener(new TaskLVOnSwipeListener());
        initSendTaskButtonDisplayStateListener();
    }

    @OnClick({R.id.layout_backPreActivity, R.id.iv_taskTypeMenuSwitch})
    public void onClickAtActionBar(View view) {
        // Back finishes the host activity; the switch opens the category menu with its animation.
        // The null check covers clicks that arrive after the fields were unbound.
        switch (view.getId()) {
            case R.id.layout_backPreActivity:
                finishFragment();
                break;
            case R.id.iv_taskTypeMenuSwitch:
                if (menuTaskType != null) {
                    menuTaskType.enterAnim();
                }
                break;
        }
    }

    /**
     * 跳转到任务详情
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.lv_taskList)
    public void onItemClickListView(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(mContext, "Task_TaskDetail");
        // The adapter's item id equals the row position, so id indexes the current category's list
        // directly. It is stored so onActivityResult can find the same row when the detail screen
        // returns.
        currentTaskDetailPosition = id;
        Tasks enty = mTaskEntyLists.get(currentTaskType.ordinal()).get((int) id);
        Intent intent = ActivityActionHelper.getIntent(mContext, TaskDetailActivity.class);
        intent.putExtra("taskId", enty.getId());
        intent.putExtra("title", enty.getTitle());
        intent.putExtra("designateUserId", enty.getDistributeUserId());
        intent.putExtra("read", enty.getRead());
        intent.putExtra("designateUserNick", enty.getDistributeUserNick());
        intent.putExtra("receipt", enty.getReceipt());
        intent.putExtra("projectId", enty.getProjectId());
        intent.putExtra("operatorUserId", enty.getOperatorUserId());
        intent.putExtra("dueDate", enty.getDueDate());
        intent.putExtra("operatorUserNick", enty.getOperatorUserNick());
        // 传入当前类型
        intent.putExtra("currentTaskType", currentTaskType.ordinal());
        //传入项目类型，模板项目还是定制项目
        intent.putExtra("projectType",enty.getProjectType());
        startActivityForResult(intent, REQUESTCODE_TASKDETAIL);
    }

    /**
     * editCustomTaskActivity
     *
     * @param tasks
     */
    private void toEditCuCustomTask(Tasks tasks) {
        Intent intentEdit = ActivityActionHelper.getIntent(mContext, NewCustomTaskActivity.class);
        // 填写新任务的url
        intentEdit.putExtra("INTENT_WEB_URL", "http://workmobile.example/mobile/mobileAddAdvanceTaskFormPage");
        intentEdit.putExtra(NewCustomTaskActivity.INTENT_TASK_ID, tasks.getId());
        startActivity(intentEdit);
    }

    /**
     * 点击Menu 选择显示任务显示逻辑
     *
     * @param taskType
     */
    private void selectTaskType(TaskTypeMenu.TaskType taskType) {
        // Switching category swaps the adapter onto that category's cached list without copying
        // it; rows already loaded show right away, without a fetch.
        currentTaskType = taskType;
        tvTitleTaskType.setText(taskType.getTaskTypeName());
        // init swipe menu start
        lvTaskList.setMenuCreator(taskItemMenuCreator);
        List<Tasks> tasksOnListView = mTaskEntyLists.get(taskType.ordinal());
        // 替换 ListView 内容数据
        taskListviewAdapter.updateTaskListviewDataSet(tasksOnListView);
        // Swiping open the row menu is allowed only in the in-charge and assigned categories.
        if (taskType == TaskTypeMenu.TaskType.TASK_IN_CHARGE || taskType == TaskTypeMenu.TaskType.TASK_ASSIGN) {
            lvTaskList.setIsMenuTouch(true);
        } else {
            lvTaskList.setIsMenuTouch(false);
        }
        // Only an empty category fetches from page 1. For example, opening the completed category
        // the first time triggers a request, and opening it again later reuses the cached rows.
        if (mTaskEntyLists.get(taskType.ordinal()).size() <= 0) {
            pageIndex = 1;
            redayToRequestTaskList(true);
        }
    }

    /**
     * 网络空闲时请求任务列表，列表为空时显示加载框
     *
     * @param isRefresh
     */
    private void redayToRequestTaskList(boolean isRefresh) {
        // A second call while a request is running simply returns. The category change that led
        // here is picked up later by optionAfterRequestComplete.
        if (isNetworkBusy) {
            return;
        }
        isNetworkBusy = true;
        requestTaskType = currentTaskType;
        // The blocking dialog appears only when the category has no rows yet; a pull refresh over
        // existing rows relies on the pull indicator alone.
        if (mTaskEntyLists.get(currentTaskType.ordinal()).size() <= 0) {
            dialog.show();
        }
        requestTasksList(isRefresh);
    }

    /**
     * 请求任务列表后处理
     */
    protected void optionAfterRequestComplete() {
        // The busy flag is cleared first, so the fetch posted below is not dropped by
        // redayToRequestTaskList.
        isNetworkBusy = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (svTaskTypePullRefreshView != null) {
            svTaskTypePullRefreshView.onRefreshComplete();
            // A tab chosen while the request ran had its fetch dropped. It is fetched from its
            // first page once the caller has filled the finished request's rows.
            if (requestTaskType != currentTaskType) {
                svTaskTypePullRefreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        // By the time this runs, the user may have loaded rows some other way; a
                        // non-empty category is left alone.
                        if (svTaskTypePullRefreshView != null && mTaskEntyLists.get(currentTaskType.ordinal()).size() <= 0) {
                            pageIndex = 1;
                            redayToRequestTaskList(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 填入任务数据并刷新列表
     *
     * @param taskEntyList
     * @param isRefresh
     */
    protected void fillTasksToListview(List<Tasks> taskEntyList, boolean isRefresh) {
        // A null or empty result returns before anything is cleared, so a refresh that yields no
        // rows keeps the rows already shown.
        if (taskEntyList == null || taskEntyList.size() == 0) {
            return;
        }
        // Rows go to the category of the request that produced them, not the one selected now.
        // Before any request has been made, the current category is used.
        TaskTypeMenu.TaskType targetType = requestTaskType != null ? requestTaskType : currentTaskType;
        if (isRefresh) {
            mTaskEntyLists.get(targetType.ordinal()).clear();
        }
        // The whole batch is appended unless every incoming row already equals one in the list. A
        // repeated page of identical rows therefore adds nothing.
        if (!mTaskEntyLists.get(targetType.ordinal()).containsAll(taskEntyList)) {
            mTaskEntyLists.get(targetType.ordinal()).addAll(taskEntyList);
            taskListviewAdapter.notifyDataSetChanged();
            ListViewHeightUtil.setListViewHeightBasedOnChildren(lvTaskList);
        }
    }

    /**
     * 新建页面编辑任务
     */
    private void editTask(Tasks taskEnty) {
        // The edit screen receives the whole task object and answers under REQUESTCODE_EDITTASK;
        // the swipe handler sets currentTaskDetailPosition right after this call, before any
        // result can arrive.
        Intent intent = ActivityActionHelper.getIntent(mContext, NewTaskActivity.class);
        intent.putExtra("function", "edit");
        intent.putExtra("taskEnty", taskEnty);
        LogD.output("taskEnty_projectID--" + taskEnty.getProjectId());
        startActivityForResult(intent, REQUESTCODE_EDITTASK);
    }

    /**
     * 删除任务
     */
    private void deleteTask(final int delListPosition) {
        final Tasks task = mTaskEntyLists.get(currentTaskType.ordinal()).get(delListPosition);
        // The current time in milliseconds serves as the request's unique id.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        dialog.show();
        TaskDeleteRequestParam param = new TaskDeleteRequestParam();
        param.setM("mobileTaskDelete");
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setTaskId(task.getId());
        param.setProjectId(task.getProjectId());
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                String sendMessage = "我删除了你的任务，请确认。";
                // On success the row is read again at the same position in the current category,
                // the other party is sent a message, and the row is then removed by index.
                Tasks optionTask = mTaskEntyLists.get(currentTaskType.ordinal()).get(delListPosition);// 根据点击位置得到的任务对象
                sendOptionImMessage(sendMessage, optionTask);
                mTaskEntyLists.get(currentTaskType.ordinal()).remove(delListPosition);
                taskListviewAdapter.notifyDataSetChanged();
                dialog.dismiss();
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                LogD.output("errCode = " + errCode + ":" + errMsg);
                // Error code "166" gets a no-permission toast; every other failure gets a generic
                // one.
                if ("166".equals(errCode)) {
                    Toast.makeText(mContext, "啊哦～您没有权限删除该任务呢", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "删除任务失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        WJBControl.requestDeleteTask(uniqueID, param, listener);
    }

    /**
     * 标识任务完成状态
     *
     * @param flag      / （已完成：true;未完成：false）
     * @param projectId / 任务所属项目id
     * @param taskId    / 任务id
     * @param position  / 任务在列表中的位置
     */
    private void finishTask(final boolean flag, long projectId, long taskId,final int position) {
        dialog.show();
        UpdateTaskStatuParam param = new UpdateTaskStatuParam();
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setProjectId(projectId);
        // The task status is sent as 1 for done and 0 for not done.
        param.setOperationStatus(flag ? 1 : 0);
        param.setTaskId(taskId);
        param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID));
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        WJBControl.updateTaskStatus(uniqueID, param, new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                dialog.dismiss();
                String content = "你的任务完成了，恭喜啊。";
                Tasks optionTask = mTaskEntyLists.get(currentTaskType.ordinal()).get(position);
                sendOptionImMessage(content, optionTask);
                // On success the task service's status flag is set, and the row is removed from
                // the current category's list.
                TaskService.getInstance().setTaskStatus(true);
                mTaskEntyLists.get(currentTaskType.ordinal()).remove(mTaskEntyLists.get(currentTaskType.ordinal()).get(position));
                taskListviewAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 操作反馈后发送消息
     *
     * @param word
     * @param taskEnty
     */
    private void sendOptionImMessage(String word, Tasks taskEnty) {
        // The message goes to the other side of the assignment. For example, if the logged-in user
        // 7 assigned the task to user 9, user 9 gets it; otherwise it goes to the assigner.
        if (WJBDataManager.getLoginResponseInfo().getId() == taskEnty.getDistributeUserId()) {
            OpenImMsgHelper.sendMessage(word, taskEnty.getOperatorUserId(), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        } else {
            OpenImMsgHelper.sendMessage(word, taskEnty.getDistributeUserId(), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final List<Tasks> taskLists = mTaskEntyLists.get(currentTaskType.ordinal());
        // A stored position past the end of the current list ends handling. For example, position
        // 5 with 3 rows returns here, which also skips the edit and new-task branches below.
        if (currentTaskDetailPosition > taskLists.size() - 1) {
            return;
        }
        final Tasks operatorTaskEntry = taskLists.get((int) currentTaskDetailPosition);
        if (requestCode == REQUESTCODE_TASKDETAIL && resultCode == TaskDetailActivity.RESULTCODE_DELETE_TASK) {
            // A delete reported by the detail screen removes the row. The removed object is still
            // marked read just below, but it is no longer shown.
            mTaskEntyLists.get(currentTaskType.ordinal()).remove(operatorTaskEntry);
            taskListviewAdapter.notifyDataSetChanged();
        }
        if (requestCode == REQUESTCODE_TASKDETAIL) {
            operatorTaskEntry.setRead(1);
            if (resultCode == TaskDetailActivity.RESULTCODE_STATE_HAVE_CHANGE) {
                boolean completeStatus = data.getBooleanExtra("completeStatus", false);
                // A row whose completion state no longer matches the category leaves the list.
                // Un-completed tasks leave the completed category, and completed tasks leave every
                // other category.
                if (currentTaskType == TaskTypeMenu.TaskType.TASK_COMPLETE) {
                    if (!completeStatus) {
                        mTaskEntyLists.get(currentTaskType.ordinal()).remove(operatorTaskEntry);
                        taskListviewAdapter.notifyDataSetChanged();
                        return;
                    }
                } else {
                    if (completeStatus) {
                        mTaskEntyLists.get(currentTaskType.ordinal()).remove(operatorTaskEntry);
                        taskListviewAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Otherwise the receipt flag and the latest reply are copied onto the row, and the
                // row is moved to the top of the list.
                boolean receiptStatus = data.getBooleanExtra("receiptStatus", false);
                String latestComment = data.getStringExtra("latestComment");
                operatorTaskEntry.setReceipt(receiptStatus ? 1 : 0);
                operatorTaskEntry.setReplyAbstract(latestComment);
                mTaskEntyLists.get(currentTaskType.ordinal()).remove(operatorTaskEntry);
                mTaskEntyLists.get(currentTaskType.ordinal()).add(0, operatorTaskEntry);
                taskListviewAdapter.notifyDataSetChanged();
            }
            taskListviewAdapter.notifyDataSetChanged();
        }
        // An edit result updates the title and due date at the stored position; it is matched by
        // result code only, not request code.
        if (resultCode == NewTaskActivity.RESULTCODE_EDITTASK) {
            if (data == null) {
                return;
            }
            mTaskEntyLists.get(currentTaskType.ordinal()).get((int) currentTaskDetailPosition).setTitle(data.getStringExtra("title"));
            mTaskEntyLists.get(currentTaskType.ordinal()).get((int) currentTaskDetailPosition).setDueDate(data.getStringExtra("time"));
            taskListviewAdapter.notifyDataSetChanged();
        }
        LogD.output("TaskFragment.onActivityResult()");
        if (resultCode == NewTaskActivity.RESULTCODE_NEWTASK && data != null) {
            LogD.output("TaskFragment.onActivityResult().RESULTCODE_NEWTASK");
            Tasks taskEntry = (Tasks) data.getSerializableExtra("taskEntry");
            LogD.output("TaskFragment.onActivityResult() taskEntry = " + taskEntry.getDueDate());
            // 这里决定填充到哪个Tab中，下面这个TABID是否要根据具体逻辑而改变
            if (mTaskEntyLists.get(TaskTypeMenu.TaskType.TASK_ASSIGN.ordinal()).size() > 0) {
                menuTaskType.selectTaskType(TaskTypeMenu.TaskType.TASK_ASSIGN);
                mTaskEntyLists.get(2).add(0, taskEntry);
                taskListviewAdapter.notifyDataSetChanged();
            } else {
                menuTaskType.selectTaskType(TaskTypeMenu.TaskType.TASK_ASSIGN);
            }
        }
    }

    protected void finishFragment() {
        // Finishes the host activity and plays the slide-out animation pair.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 滑动时控制发送任务按钮的显示与不显示
     */
    private void initSendTaskButtonDisplayStateListener() {
        // Scrolling down reveals the send button and scrolling up hides it, both animated.
        svTaskTypePullRefreshView.setScrollDirectionChangedListener(new PullToRefreshScrollView.ScrollDirectionChangedListener() {
            @Override
            public void onScrollDown() {
                showButton(true);
            }

            @Override
            public void onScrollUp() {
                hideButton(true);
            }
        });
    }

    private void toggle(final boolean visible, final boolean animate, boolean force) {
        // force skips the equality check. This lets the deferred call apply a state that mVisible
        // already records.
        if (mVisible != visible || force) {
            mVisible = visible;
            int height = btnSendTask.getHeight();
            // Before layout the height is zero, so the move is delayed to the next pre-draw. The
            // listener removes itself and calls back with force set.
            if (height == 0 && !force) {
                ViewTreeObserver vto = btnSendTask.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = btnSendTask.getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                currentVto.removeOnPreDrawListener(this);
                            }
                            toggle(visible, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }
            // Hiding moves the button down by its height plus bottom margin. For example, 56 px
            // plus a 16 px margin gives 72 px, enough to push it fully off the bottom edge.
            int translationY = visible ? 0 : height + getMarginBottom();
            if (animate) {
                ViewPropertyAnimator.animate(btnSendTask).setInterpolator(mInterpolator)
                        .setDuration(TRANSLATE_DURATION_MILLIS)
                        .translationY(translationY);
            } else {
                ViewHelper.setTranslationY(btnSendTask, translationY);
            }

            // If visible, make it part of the layout to intercept touches. If not, we just want to be
            // off
            // screen but still overlapping the content.
            if (!hasHoneycombApi()) {
                btnSendTask.setClickable(visible);
            }
        }
    }

    /**
     * 显示发送任务按钮
     */
    public void showButton(boolean animate) {
        toggle(true, animate, false);
    }

    /**
     * 隐藏发送任务按钮
     */
    public void hideButton(boolean animate) {
        toggle(false, animate, false);
    }

    private boolean hasHoneycombApi() {
        // True on API 11 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Returns 0 when the button's layout params carry no margins.
     */
    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = btnSendTask.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    /**
     * 任务列表选项菜单配置类
     */
    private class TaskLVSwipeMenuCreator implements SwipeMenuCreator {
        @Override
        public void create(SwipeMenu menu) {
            // create "edit" item
            SwipeMenuItem editItem = new SwipeMenuItem(mContext.getApplicationContext());
            // set item background
            editItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
            // set item width
            editItem.setWidth(DipUtil.dip2px(mContext, 90));
            // set item title
            editItem.setTitle("编辑");
            // set item title fontsize
            editItem.setTitleSize(18);
            // set item title font color
            editItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(editItem);
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext.getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(DipUtil.dip2px(mContext, 90));
            // set a icon
            deleteItem.setIcon(R.mipmap.ic_delete);
            // add to menu
            menu.addMenuItem(deleteItem);
            // create "mark as complete" item
            SwipeMenuItem markItem = new SwipeMenuItem(mContext.getApplicationContext());
            // set item background
            markItem.setBackground(new ColorDrawable(Color.rgb(0x00, 0xE3, 0x00)));
            // set item width
            markItem.setWidth(DipUtil.dip2px(mContext, 90));
            // set item title
            markItem.setTitle("完成");
            // set item title fontsize
            markItem.setTitleSize(18);
            // set item title font color
            markItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(markItem);
        }
    }

    /**
     * Wraps one of mTaskEntyLists' inner lists by reference, so changes made to that list appear
     * after notifyDataSetChanged.
     */
    class LVAdapter extends BaseAdapter {
        public LVAdapter(List<Tasks> taskEntyListOnView) {
            mTaskEntyListOnView = taskEntyListOnView;
        }

        /**
         * Listview 数据集
         */
        private List<Tasks> mTaskEntyListOnView;

        @Override
        public int getCount() {
            return mTaskEntyListOnView.size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, which onItemClickListView uses as a row index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext.getApplicationContext(), R.layout.slide_item_list_app, null);
                viewHolder = new ViewHolder(convertView);
            }
            // The ViewHolder constructor stores itself as the view's tag, so both new and recycled
            // rows get their holder from the tag.
            viewHolder = (ViewHolder) convertView.getTag();
            initListViewItemByResponse(position, viewHolder);
            return convertView;
        }

        private void initListViewItemByResponse(int position, ViewHolder holder) {
            Tasks task = mTaskEntyListOnView.get(position);
            // The category decides which name columns show: the all, in-progress and collections
            // categories show both small names; assigned shows the operator large; completed and
            // in-charge show the assigner large.
            switch (currentTaskType) {
                case TASK_ALL:
                case TASK_IN_PROGRESS:
                case TASK_COLLECTIONS:
                    holder.view_Operator.setVisibility(View.VISIBLE);
                    holder.view_Designate.setVisibility(View.VISIBLE);
                    holder.view_Operator_big.setVisibility(View.GONE);
                    holder.view_Designate_big.setVisibility(View.GONE);
                    holder.view_Operator.setText(FormatUtil.stringCut(task.getOperatorUserNick()));
                    holder.view_Designate.setText(FormatUtil.stringCut(task.getDistributeUserNick()));
                    break;
                case TASK_ASSIGN:
                    holder.view_Operator.setVisibility(View.GONE);
                    holder.view_Designate.setVisibility(View.GONE);
                    holder.view_Designate_big.setVisibility(View.GONE);
                    holder.view_Operator_big.setVisibility(View.VISIBLE);
                    holder.view_Operator_big.setText(FormatUtil.stringCut(task.getOperatorUserNick()));
                    break;
                case TASK_COMPLETE:
                case TASK_IN_CHARGE:
                    holder.view_Operator.setVisibility(View.GONE);
                    holder.view_Designate.setVisibility(View.GONE);
                    holder.view_Operator_big.setVisibility(View.GONE);
                    holder.view_Designate_big.setVisibility(View.VISIBLE);
                    holder.view_Designate_big.setText(FormatUtil.stringCut(task.getDistributeUserNick()));
                    break;
            }
            // The small name views are filled whatever the category, including when they are
            // hidden.
            holder.view_Designate.setText(FormatUtil.stringCut(task.getDistributeUserNick()));
            holder.view_Operator.setText(FormatUtil.stringCut(task.getOperatorUserNick()));
            holder.tv_title.setText(task.getTitle());
            // The status text is looked up by the row's status code in
            // Tasks.operationStatusCodeMap.
            holder.tv_operationStatus.setText(Tasks.operationStatusCodeMap.get(task.getOperationStatus()));
            // The unread marker shows only for rows with read equal to 0, and never in the
            // completed category.
            if (task.getRead() != null && task.getRead() == 0) {
                if (currentTaskType == TaskTypeMenu.TaskType.TASK_COMPLETE) {
                    holder.iv_isRead.setVisibility(View.GONE);
                } else {
                    LogD.output("tag##" + task.getRead());
                    holder.iv_isRead.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv_isRead.setVisibility(View.GONE);
            }
            holder.iv_isReceipt.setVisibility(View.GONE);
            String receiptContent = task.getReplyAbstract();
            if (TextUtils.isEmpty(receiptContent)) {
                holder.tv_receiptContent.setText("无回复");
            } else {
                LogD.output("tv_receiptContent" + receiptContent);
                // A reply that contains the browser-unsupported marker phrase is shown as a
                // voice-task label instead of its raw text.
                if (receiptContent.contains("你的浏览器不支持")) {
                    holder.tv_receiptContent.setText("[语音任务]");
                } else {
                    holder.tv_receiptContent.setText(receiptContent);
                }
            }
        }

        public void updateTaskListviewDataSet(List<Tasks> taskEntyListOnView) {
            // Switches the adapter to another list by reference and redraws at once.
            mTaskEntyListOnView = taskEntyListOnView;
            this.notifyDataSetChanged();
        }

        class ViewHolder {
            ImageView iv_isRead;
            ImageView iv_isReceipt;
            TextView view_Designate_big;
            TextView view_Operator_big;
            TextView view_Designate;
            TextView view_Operator;
            TextView tv_title;
            TextView tv_receiptContent;
            TextView tv_operationStatus;

            public ViewHolder(View view) {
                iv_isRead = (ImageView) view.findViewById(R.id.iv_is_read);
                iv_isReceipt = (ImageView) view.findViewById(R.id.iv_is_receipt);
                view_Designate_big = (TextView) view.findViewById(R.id.view_designateUserNick_big);
                view_Operator_big = (TextView) view.findViewById(R.id.view_operatorUserId_big);
                view_Designate = (TextView) view.findViewById(R.id.view_designateUserNick);
                view_Operator = (TextView) view.findViewById(R.id.view_operatorUserId);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_receiptContent = (TextView) view.findViewById(R.id.tv_receipt_content);
                tv_operationStatus = (TextView) view.findViewById(R.id.tv_replyTime);
                view.setTag(this);
            }
        }
    }

    /**
     * 任务列表左滑动作监听器
     */
    private class TaskLVOnSwipeListener implements SwipeMenuListView.OnSwipeListener {
        @Override
        public void onSwipeStart(int position) {
            LogD.output("##Touch $$swipe start");
            // Tells the pull-refresh view that a row swipe is under way, and clears that again
            // when the swipe ends.
            svTaskTypePullRefreshView.IS_SWIPE_MENU_START = true;
        }

        @Override
        public void onSwipeEnd(int position) {
            LogD.output("##Touch $$swipe end");
            svTaskTypePullRefreshView.IS_SWIPE_MENU_START = false;
        }
    }

    /**
     * 任务类型改变监听器
     */
    private class TaskTypeChangedListener implements TaskTypeMenu.SelectedTypeChangedListener {
        @Override
        public void onTaskTypeChanged(TaskTypeMenu.TaskType currentTaskType) {
            // Every category change from the menu goes through selectTaskType.
            selectTaskType(currentTaskType);
        }
    }

    /**
     * 任务列表Item 内容菜单点击监听器
     */
    private class TaskItemMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0:
                    MobclickAgent.onEvent(mContext, "Task_Edit_Task");
                    editTask(mTaskEntyLists.get(currentTaskType.ordinal()).get(position));
                    // The position is stored after editTask launches the screen, so the edit
                    // result updates this row.
                    currentTaskDetailPosition = position;
                    break;
                case 1:
                    MobclickAgent.onEvent(mContext, "Task_Delete_Task");
                    deleteTask(position);
                    break;
                case 2:
                    MobclickAgent.onEvent(mContext, "Task_Finish_Task");
                    finishTask(true, mTaskEntyLists.get(currentTaskType.ordinal()).get(position).getProjectId(),
                            mTaskEntyLists.get(currentTaskType.ordinal()).get(position).getId(),position);
                    break;
            }
        }
    }

    /**
     * 列表刷新监听器
     */
    private class TaskListPullDownToRefershListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            MobclickAgent.onEvent(mContext, "Task_Refresh");
            // 下拉刷新操作
            pageIndex = 1;
            redayToRequestTaskList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            MobclickAgent.onEvent(mContext, "Task_More_Task");
            // 上拉刷新
            Integer currentPageSize = mTaskEntyLists.get(currentTaskType.ordinal()).size();
            if (currentPageSize % pageSize != 0) {
                pageIndex = (currentPageSize / pageSize) + 2;
            } else {
                pageIndex = (currentPageSize / pageSize) + 1;
            }
            LogD.output("mTaskEntyLists.get(currentTaskType.ordinal()).size() = " + mTaskEntyLists.get(currentTaskType.ordinal()).size());
            LogD.output("currentTaskType.ordinal() = " + currentTaskType.ordinal());
            LogD.output("onPullUpToRefresh  pageIndex = " + pageIndex);
            redayToRequestTaskList(false);
        }
    }
}
