/*
 * Shows the signed-in user's tasks in a swipeable, pull-to-refresh list split into five
 * categories, each with its own cached list in mTaskEntyLists indexed by the TASK_* constants.
 * onCreate builds the caches and reads the fragment arguments. onCreateView inflates the layout
 * once, wires the views and the curtain menu taken from the host activity, then calls
 * selectTaskType, which shows the chosen category and requests page 1 when that category's cache
 * is empty. requestTaskList fetches pages through WJBControl and appends the result found in
 * WJBDataManager to the cache of the type that was asked for, with isNetworkBusy gating new list
 * requests. Swipe-menu items edit, delete or finish a task; a row tap opens the detail screen or,
 * in select mode, sends the task into an IM conversation; onActivityResult folds returned edits,
 * deletions, read state and new tasks back into the caches.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.helper.CustomMessageHelper;
import com.selvobex.xietong.app.openIM.login.LoginSampleHelper;
import com.selvobex.xietong.app.openIM.task.server.TaskHelper;
import com.selvobex.xietong.app.openIM.task.ui.TribeTaskActivity;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.task.TaskService;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteRequestParam;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.task.model.TaskRequestParam;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.model.TaskResponseParam.TaskEnty;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuParam;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.ListViewHeightUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.MaskGuideView;
import com.selvobex.xietong.view.MaskGuideView.TipInfoPosition;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;
import com.selvobex.xietong.view.shcurtainslidingmenu.CurtainContentLayout;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenu;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenuCreator;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenuItem;
import com.selvobex.xietong.view.swipemenulistview.SwipeMenuListView;
import com.selvobex.xietong.database.bean.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends Fragment {
    private ImageView mDrawerSwitch;
    private LinearLayout layout_back_preActivity;
    private ImageButton mBtnSendTask;
    private SwipeMenuListView mListView;
    private PullToRefreshScrollView mPullToRefreshView;
    private TextView tv_title_taskType;
    /**
     * Title labels for the five categories, held in TASK_* order so that selectTaskType can look
     * up the title by the type index.
     */
    public List<String> mTypeNames = null;
    /**
     * One cache per category, five lists with index equal to the TASK_* constant. An empty list is
     * what makes selectTaskType fetch page 1 for that type.
     */
    private List<List<TaskEnty>> mTaskEntyLists;
    /**
     * Alias of the current type's cache, reassigned in selectTaskType. getView reads rows from it
     * while getCount reads mTaskEntyLists.get(taskType), so the two must refer to the same list
     * before the adapter is notified.
     */
    private List<TaskResponseParam.TaskEnty> mTaskEntyListOnView;
    private LVAdapter mLVAdapter;
    /**
     * Row id of the last tapped item; getItemId returns the position, so this is the index into
     * the current type's cache that onActivityResult uses when the detail screen returns.
     */
    private long currentPosition = 0;
    ArrayAdapter<CharSequence> taskTypeAdapter;
    private Context mContext;
    
    /**
     * Only REQUESTCODE_TASKDETAIL is tested in onActivityResult; edit and add results are
     * recognised by their result codes alone.
     */
    private static final int REQUESTCODE_ADDTASK = 4096;
    private static final int REQUESTCODE_TASKDETAIL = 273;
    private static final int REQUESTCODE_EDITTASK = 4113;
    private DialogProgress dialog;
    CurtainContentLayout menuLayout;

    /**
     * Index of the category on screen, a TASK_* value from 0 to 4; it selects the cache, the
     * title, the row layout and the request parameters.
     */
    private int taskType = 0;
    /**
     * 1-based page number shared by all types. It is reset to 1 on a type switch that loads, on
     * pull-down and in onPause, raised by pull-up and lowered again if that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Passed unchanged in the findDiffTaskByType request only.
     */
    private int deleteFlag = 0;
    private int operationStatus = 0;
    /**
     * Set to -99 when there are no arguments or when selecting a task; otherwise it takes the
     * "projectID" argument. It is sent unchanged in both kinds of list request.
     */
    private long projectId = -99;
    private int taskId = 0;

    // 判断是否正在网络请求
    private boolean isNetworkBusy = false;

    private TextView tv_noTaskTip;

    private MaskGuideView layout_maskGuide;

    private boolean isFirstEnter = false;

    // 进入任务版块的方式
    // 1.主页面选择的
    // 2.群页面选择的
    private int enterFrom = 0;
    public final static int ENTER_FROM_MAIN = 1;
    public final static int ENTER_FROM_GROUP = 2;
    // 我负责的任务
    public final static int TASK_IN_CHARGE = 0;

    // 我参与的任務
    public final static int TASK_PARTICIPATED = 1;
    // 我指派的任務
    public final static int TASK_ASSIGN = 2;
    // 我完成的任務
    public final static int TASK_COMPLETE = 3;
    // 全部
    public final static int TASK_ALL = 4;
    private long onClickTaskFirstTime;
    // 判断是否为选择任务
    private boolean mIsSelectTask = false;
    private String conversationID;
    /**
     * From the "tribeID" argument, -1 when absent. In sendTask2IM, -1 picks the single-chat path;
     * in requestTaskList, a positive value together with TASK_ALL and no select mode switches the
     * request to queryListById.
     */
    private long conversationTribeID;
    /**
     * The global-layout listener below is not removed, so this flag limits setMaskGuide to the
     * first layout pass after initView.
     */
    boolean isFirstGetPosition = true;
    /**
     * Built in initView and attached again by every selectTaskType call.
     */
    private SwipeMenuCreator creator;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Everything built here (dialog, labels, caches, adapter) must exist before onCreateView,
        // which attaches mLVAdapter and calls selectTaskType.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        dialog = new DialogProgress(mContext, R.style.ProgressDialog);

        dialog.setProgressTip("\u5bfb\u627e\u4efb\u52a1\u4e2d");

        // 初始化界面下拉列表数据
        mTypeNames = new ArrayList<String>();
        // Five labels, added in TASK_IN_CHARGE..TASK_ALL order; the list position is the key, not
        // the text.
        mTypeNames.add("\u6211\u8d1f\u8d23\u7684");
        mTypeNames.add("\u6211\u53c2\u4e0e\u7684");
        mTypeNames.add("\u6211\u6307\u6d3e\u7684");
        mTypeNames.add("\u6211\u5b8c\u6210\u7684");
        mTypeNames.add("\u5168\u90e8");

        // 为每个typeARRAY分配空间
        mTaskEntyLists = new ArrayList<List<TaskEnty>>();
        // One empty list per TASK_* value 0..4; with fewer lists, mTaskEntyLists.get(taskType)
        // would throw for the higher types.
        mTaskEntyLists.add(new ArrayList<TaskEnty>());
        mTaskEntyLists.add(new ArrayList<TaskEnty>());
        mTaskEntyLists.add(new ArrayList<TaskEnty>());
        mTaskEntyLists.add(new ArrayList<TaskEnty>());
        mTaskEntyLists.add(new ArrayList<TaskEnty>());
        mTaskEntyListOnView = new ArrayList<TaskResponseParam.TaskEnty>();
        // 关联适配器
        mLVAdapter = new LVAdapter();

        // 创建一个适配器，用于显示下拉单选列表项的名称
        taskTypeAdapter = ArrayAdapter.createFromResource(mContext, R.array.task_type,
                android.R.layout.simple_spinner_item);

        // 以下设置为下拉列表
        taskTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 4 is TASK_ALL, so the first view shows the full list unless a menu choice changes it.
        taskType = 4;
        initTaskEnterType();

    }

    /**
     * The inflated view is kept in rootView and initialised only on the first call, so later calls
     * reuse the same views, listeners and adapter state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.slide_activity_list, null);
            // Order matters: initView sets menuLayout, which findMenuLayoutView needs;
            // setMenuClickListener needs tv_menuBtns; selectTaskType needs the title view, creator
            // and menu buttons.
            initView(rootView);
            initListener();
            findMenuLayoutView(menuLayout);
            setMenuClickListener();
            LogD.output("$$ onCreateView(LayoutInflater inflater, ViewGroup container,"
                    + " Bundle savedInstanceState) ");
            selectTaskType(taskType);
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Resets the entry state and then applies the arguments. Bundle.getLong returns 0 for a
     * missing key, so a bundle without "projectID" leaves projectId at 0, not -99, unless select
     * mode forces -99.
     */
    private void initTaskEnterType() {
        projectId = -99;
        enterFrom = ENTER_FROM_MAIN;
        Bundle bundle = getArguments();
        LogD.output("bundle==NUll?" + (bundle == null));
        if (bundle != null) {
            // 初始化查询任务项目id
            mIsSelectTask = bundle.getBoolean("SelectTask", false);
            conversationID = bundle.getString("conversationID");
            conversationTribeID = bundle.getLong("tribeID", -1);
            LogD.output("qian" + "bundle_projectId=" + bundle.getLong("projectID"));
            LogD.output("SelectTask=" + mIsSelectTask);
            projectId = bundle.getLong("projectID");
            if(mIsSelectTask) {
                projectId = -99;
                LogD.output("bundle_projectId=" + projectId);
            }
        }
    }

    /**
     * Cached root view, reused across onCreateView calls for the lifetime of this fragment
     * instance.
     */
    View rootView;

    View layout_menu_black_content;
    ImageButton btn_closeMenu;
    /**
     * Menu entries indexed by TASK_* value, filled by findMenuLayoutView.
     */
    List<TextView> tv_menuBtns;

    /**
     * Looks the menu views up in the host activity's curtain layout. tv_task_all is found first
     * but added last so that list index 4 is TASK_ALL and selectTaskType can highlight the entry
     * at index taskType.
     */
    private void findMenuLayoutView(CurtainContentLayout menuLayout) {
        tv_menuBtns = new ArrayList<TextView>();
        layout_menu_black_content = menuLayout.findViewById(R.id.layout_menu_black_content);
        btn_closeMenu = (ImageButton) menuLayout.findViewById(R.id.btn_closeMenu);
        TextView tv_task_all = (TextView) menuLayout.findViewById(R.id.tv_task_all);
        TextView tv_task_in_charge = (TextView) menuLayout.findViewById(R.id.tv_task_in_charge);
        TextView tv_task_participated = (TextView) menuLayout.findViewById(R.id.tv_task_participated);
        TextView tv_task_assign = (TextView) menuLayout.findViewById(R.id.tv_task_assign);
        TextView tv_task_complete = (TextView) menuLayout.findViewById(R.id.tv_task_complete);

        tv_menuBtns.add(tv_task_in_charge);
        tv_menuBtns.add(tv_task_participated);
        tv_menuBtns.add(tv_task_assign);
        tv_menuBtns.add(tv_task_complete);
        tv_menuBtns.add(tv_task_all);
    }

    /**
     * One shared listener handles the dark backdrop, the close button and the five category
     * entries.
     */
    private void setMenuClickListener() {
        MenuClickListener listener = new MenuClickListener();
        layout_menu_black_content.setOnClickListener(listener);
        btn_closeMenu.setOnClickListener(listener);
        for (TextView tv_menu : tv_menuBtns) {
            tv_menu.setOnClickListener(listener);
        }
    }

    /**
     * Category entries map their view id to a TASK_* value; the backdrop and close button match no
     * case, so they only toggle the menu. Every click ends by toggling the curtain, which closes
     * it after a choice.
     */
    private class MenuClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_task_in_charge:
                    selectTaskType(TASK_IN_CHARGE);
                    break;
                case R.id.tv_task_participated:
                    selectTaskType(TASK_PARTICIPATED);
                    break;
                case R.id.tv_task_assign:
                    selectTaskType(TASK_ASSIGN);
                    break;
                case R.id.tv_task_complete:
                    selectTaskType(TASK_COMPLETE);
                    break;
                case R.id.tv_task_all:
                    selectTaskType(TASK_ALL);
                    break;
            }
            menuLayout.toggle();
        }
    }

    /**
     * Switches the screen to one category: title, highlighted menu entry, row source, list height
     * and swipe permission are all updated from the cache, and a network load starts only when
     * that cache is empty.
     */
    private void selectTaskType(int selectIndex) {
        taskType = selectIndex;
        tv_title_taskType.setText(mTypeNames.get(taskType));
        mListView.setMenuCreator(creator);
        for(int i = 0; i < tv_menuBtns.size(); i++) {
            
            if(i == selectIndex) {
                // Color value 0 is fully transparent, which clears the highlight from the entries
                // that are not selected.
                tv_menuBtns.get(i).setBackgroundColor(getResources().getColor(R.color.rightmenu_select_bg));
            } else {
                tv_menuBtns.get(i).setBackgroundColor(0);
            }
        }
        // Must come before notifyDataSetChanged, because getView reads rows from
        // mTaskEntyListOnView.
        mTaskEntyListOnView = mTaskEntyLists.get(taskType);
        // The list sits inside the pull-to-refresh ScrollView, so its height is recomputed from
        // its children whenever its contents change.
        ListViewHeightUtil.setListViewHeightBasedOnChildren(mListView);
        mLVAdapter.notifyDataSetChanged();
        // Swipe menus (edit, delete, finish) are allowed only for the in-charge and assigned
        // types.
        if ((selectIndex == TASK_IN_CHARGE) || (selectIndex == TASK_ASSIGN)) {
            mListView.setIsMenuTouch(true);
        } else {
            mListView.setIsMenuTouch(false);
        }
        // Example: the first switch to TASK_COMPLETE finds an empty cache, resets pageIndex to 1,
        // requests and shows the dialog; switching back to an already filled type just shows the
        // cache. If a request is already running, the empty type stays empty until a later switch
        // or pull.
        if ((mTaskEntyLists.get(taskType).size() <= 0) && !isNetworkBusy) {
            isNetworkBusy = true;
            pageIndex = 1;
            requestTaskList();
            dialog.show();
        }
        
    }

    @Override
    public void onPause() {
        // Ends the analytics page named by the fragment tag, or "TaskFragment" when there is none;
        // onResume opens the same name.
        super.onPause();
        MobclickAgent.onPageEnd(getTag() != null ? getTag() : "TaskFragment");
        LogD.output("\u7ed3\u675f\uff1a" + getTag());
        // The next pull-up after coming back asks for page 2.
        pageIndex = 1;

        // The progress dialog is dismissed so it is not left showing while the fragment is paused.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getTag() != null ? getTag() : "TaskFragment");
        LogD.output("\u5f00\u59cb\uff1a" + getTag());
    }

    /**
     * Binds the views from the layout, arranges the one-time guide positioning, attaches the
     * adapter and creates the swipe-menu creator, then takes the curtain menu from the host
     * activity.
     */
    private void initView(View view) {
        layout_back_preActivity = (LinearLayout) view.findViewById(R.id.layout_back_preActivity);
        mDrawerSwitch = (ImageView) view.findViewById(R.id.drawer_switch);
        mBtnSendTask = (ImageButton) view.findViewById(R.id.btn_sendTask);
        mPullToRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.main_pull_refresh_view);
        tv_title_taskType = (TextView) view.findViewById(R.id.tv_title_taskType_main);
        mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        layout_maskGuide = (MaskGuideView) view.findViewById(R.id.layout_maskGuide);
        tv_noTaskTip = (TextView) view.findViewById(R.id.tv_noTaskTip);
        // tv_noTaskTip is shown in place of the list while the adapter count is 0.
        mListView.setEmptyView(tv_noTaskTip);

        isFirstGetPosition = true;
        ViewTreeObserver observer = layout_maskGuide.getViewTreeObserver();
        // Global layout fires on every layout pass; the guide needs measured positions, which only
        // exist after the first pass.
        observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (isFirstGetPosition) {
                    setMaskGuide();
                    isFirstGetPosition = false;
                }
            }
        });
        mListView.setAdapter(mLVAdapter);
        // Created here but attached to the list only in selectTaskType.
        creator = new TaskLVSwipeMenuCreator();
        
        // 控制不让测滑菜单出来，因为有个看起来不一致的覆盖
        View view_cover = view.findViewById(R.id.view_cover);
        view_cover.setVisibility(View.VISIBLE);
        view_cover.setFocusable(true);
        view_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这个viewcover 只是为了拦截侧滑触摸事件，避免滑出侧滑菜单
                LogD.output("~~!! \u70b9\u51fb\u4e86view_cover");
            }
        });

        // 为activity头添加返回键
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.lLayout_titlebar_main);
        // 导航界面选择的
        if (getActivity() instanceof MainActivity) {
            // 初始化sliding menu
            menuLayout = ((MainActivity) mContext).getMenuLayout();
            layout_back_preActivity.setVisibility(View.GONE);
        }
        // 群页面选择的
        else {
            menuLayout = ((TribeTaskActivity) getActivity()).getMenuLayout();
            layout_back_preActivity.setVisibility(View.VISIBLE);
            mBtnSendTask.setVisibility(View.GONE);

        }

    }

    /**
     * Builds the three guide tips from the measured positions of the drawer switch, the list and
     * the send-task button, keyed by the strings that MaskGuideView receives.
     */
    private void setMaskGuide() {
        Map<String, TipInfoPosition> positionMap = new HashMap<String, TipInfoPosition>();
        TipInfoPosition infoPosition = new TipInfoPosition();

        // 第一步
        int x = ((int) mDrawerSwitch.getX());
        int y = ((int) mDrawerSwitch.getY());
        infoPosition.setX(x);
        // Tip anchored at the vertical middle of the drawer switch: getY 20 and height 48 give y =
        // 44.
        infoPosition.setY(y + mDrawerSwitch.getHeight() / 2);
        infoPosition.setTipText("\u70b9\u51fb\u9009\u62e9\n\u4efb\u52a1\u5206\u7c7b");
        infoPosition.setTextLocationRules(new int[] { RelativeLayout.BELOW, RelativeLayout.ALIGN_RIGHT });
        positionMap.put("TASKFRAGMENT_CLASSIFY_CLICK", infoPosition);

        // 第二步
        int x1 = ((int) mListView.getX());
        int y1 = ((int) mListView.getY());
        TipInfoPosition infoPosition1 = new TipInfoPosition();
        infoPosition1.setX(x1 + mListView.getWidth() / 2);
        // Second tip centred horizontally over the list and a quarter of the screen height below
        // its top: width 1080 adds 540 to x, screen height 1920 adds 480 to y.
        infoPosition1.setY(y1 + DipUtil.getScreenHeight(getActivity()) / 4);
        infoPosition1.setTipText("\u5411\u5de6\u6ed1\u52a8\n\u4fee\u6539\u3001\u5220\u9664\u6216\u5b8c\u6210\u4efb\u52a1\n(\u6211\u8d1f\u8d23\u7684\u3001\u6211\u6307\u6d3e\u7684)");
        infoPosition1.setTextLocationRules(new int[] { RelativeLayout.BELOW, RelativeLayout.ALIGN_LEFT });

        positionMap.put("TASKFRAGMENT_ITEM_SLIDE", infoPosition1);

        // 第三步
        TipInfoPosition infoPosition2 = new TipInfoPosition();
        int x2 = ((int) mBtnSendTask.getX());
        int y2 = ((int) mBtnSendTask.getY());
        infoPosition2.setX(x2);
        // The third tip uses the button's top-left corner as-is, with the image drawn in the
        // opposite direction.
        infoPosition2.setY(y2);
        infoPosition2.setTipText("\u70b9\u51fb\u6307\u6d3e\u4efb\u52a1");
        infoPosition2.setImgOpposite(true);
        infoPosition2.setTextLocationRules(new int[] { RelativeLayout.BELOW, RelativeLayout.ALIGN_RIGHT });

        positionMap.put("TASKFRAGMENT_SEND_TASK", infoPosition2);

        layout_maskGuide.setTipInfoMap(positionMap);
    }

    /**
     * Scrolls the list back to the first row; no data is reloaded.
     */
    public void onRefreshTask() {
        mListView.smoothScrollToPosition(0);
    }

    // listener , button
    private void initListener() {
        // 返回键监听
        layout_back_preActivity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back link is visible only in the group host, where finishing returns to the
                // previous activity with a slide-out animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

        });

        // 侧滑菜单开关监听
        mDrawerSwitch.setOnClickListener(new DrawerClickListener());

        // listView监听
        mListView.setOnMenuItemClickListener(new TaskLVOnMenuItemClickListener());
        mListView.setOnSwipeListener(new TaskLVOnSwipeListener());

        // listview Item单击列表项监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(mContext, "Task_TaskDetail");
                currentPosition = id;
                final TaskEnty task = mTaskEntyLists.get(taskType).get((int) id);
                // In select mode the task is handed to the conversation and the activity closes at
                // once; the send result arrives later and is only logged.
                if (mIsSelectTask) {
                    sendTask2IM(task, conversationID, conversationTribeID);
                    getActivity().finish();
                } else {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) mContext).setIsNeedChange(true);
                    }
                    Intent intent = ActivityActionHelper.getIntent(mContext, TaskDetailActivity.class);
                    intent.putExtra("taskId", task.getTaskId());
                    intent.putExtra("title", task.getTitle());
                    intent.putExtra("designateUserId", task.getDesignateUserId());
                    intent.putExtra("read", task.getRead());
                    intent.putExtra("designateUserNick", task.getDesignateUserNick());
                    intent.putExtra("receipt", task.getReceipt());
                    intent.putExtra("projectId", task.getProjectId());
                    intent.putExtra("operatorUserId", task.getOperatorUserId());
                    intent.putExtra("dueDate", task.getDueDate());
                    intent.putExtra("operatorUserNick", task.getOperatorUserNick());
                    // The current category goes with the detail request so the detail screen knows
                    // which list the task came from.
                    intent.putExtra("taskType", taskType);
                    intent.putExtra("projectType", task.getProjectType());
                    startActivityForResult(intent, REQUESTCODE_TASKDETAIL);
                }
            }
        });

        // 下拉刷新、上拉加载监听
        mPullToRefreshView.setMode(Mode.BOTH);
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                MobclickAgent.onEvent(mContext, "Task_Refresh");
                // pageIndex is reset even while a request is running; in that case no new request
                // starts.
                pageIndex = 1;
                if (!isNetworkBusy) {
                    isNetworkBusy = true;
                    
                    // Tells the next successful, non-empty response to clear the current type's
                    // cache before appending, so the refresh replaces the list instead of growing
                    // it.
                    isCleanList = true;
                    requestTaskList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                MobclickAgent.onEvent(mContext, "Task_More_Task");
                if (!isNetworkBusy) {
                    isNetworkBusy = true;
                    // Incremented before the request; requestFaield steps it back so the same page
                    // is retried on the next pull-up.
                    pageIndex++;
                    requestTaskList();
                }
            }
        });

        // 发布任务按钮监听
        mBtnSendTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "Task_Add_Task");
                // The task is created in NewTaskActivity; its RESULTCODE_NEWTASK result is handled
                // in onActivityResult.
                Intent intent = ActivityActionHelper.getIntent(mContext, NewTaskActivity.class);
                intent.putExtra("function", "add");
                startActivityForResult(intent, REQUESTCODE_ADDTASK);
            }
        });

    }

    /**
     * Raises IS_SWIPE_MENU_START on the pull-to-refresh view while a row swipe is in progress and
     * lowers it when the swipe ends, so that view can tell a swipe-menu gesture from a pull.
     */
    private class TaskLVOnSwipeListener implements SwipeMenuListView.OnSwipeListener {
        @Override
        public void onSwipeStart(int position) {
            LogD.output("##Touch $$swipe start");
            mPullToRefreshView.IS_SWIPE_MENU_START = true;
        }

        @Override
        public void onSwipeEnd(int position) {
            LogD.output("##Touch $$swipe end");
            mPullToRefreshView.IS_SWIPE_MENU_START = false;
        }
    }

    /**
     * Menu index follows the order items are added in TaskLVSwipeMenuCreator: 0 edit, 1 delete, 2
     * finish.
     */
    private class TaskLVOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
        List<TaskEnty> getTaskEntyList = WJBDataManager.getTask().getTaskEntyList();
        // 滑动点击事件
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0:
                    MobclickAgent.onEvent(mContext, "Task_Edit_Task");
                    editTask(mTaskEntyLists.get(taskType).get(position));
                    // Recorded so the RESULTCODE_EDITTASK result can write the new title and date
                    // back into the same row.
                    currentIndex = position;
                    break;
                case 1:
                    MobclickAgent.onEvent(mContext, "Task_Delete_Task");
                    deleteTask(position);
                    break;
                case 2:
                    MobclickAgent.onEvent(mContext, "Task_Finish_Task");
                    // true means operationStatus 1 in the status request, marking the task
                    // finished.
                    finishTask(true, mTaskEntyLists.get(taskType).get(position).getProjectId(), mTaskEntyLists
                            .get(taskType).get(position).getTaskId(), position);

                    break;
            }
        }
    }
    /**
     * Set by pull-down and cleared by the next successful response that carries tasks; an empty
     * response leaves it set.
     */
    private boolean isCleanList = false;
    /**
     * Adds three 90 dp items (edit, delete, finish) in the order that
     * TaskLVOnMenuItemClickListener relies on for its index switch.
     */
    private class TaskLVSwipeMenuCreator implements SwipeMenuCreator {
        @Override
        public void create(SwipeMenu menu) {
            // create "edit" item
            SwipeMenuItem editItem = new SwipeMenuItem(mContext.getApplicationContext());
            // set item background
            editItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
            // dp2px(90) is 180 px at density 2.0 and 270 px at 3.0.
            editItem.setWidth(dp2px(90));
            editItem.setTitle("\u7f16\u8f91");
            editItem.setTitleSize(18);
            editItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(editItem);

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext.getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(dp2px(90));
            // set a icon
            deleteItem.setIcon(R.mipmap.ic_delete);
            // add to menu
            menu.addMenuItem(deleteItem);

            // create "done" item
            SwipeMenuItem markItem = new SwipeMenuItem(mContext.getApplicationContext());
            // set item background
            markItem.setBackground(new ColorDrawable(Color.rgb(0x00, 0xE3, 0x00)));
            // set item width
            markItem.setWidth(dp2px(90));
            // set item title
            markItem.setTitle("\u5b8c\u6210");
            // set item title fontsize
            markItem.setTitleSize(18);
            // set item title font color
            markItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(markItem);
        }
    }

    // 打开侧滑菜单事件
    private class DrawerClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) mContext).getCurtainLayout().toggle();
            } else {

                ((TribeTaskActivity) mContext).getCurtainLayout().toggle();
            }
        }
    }

    // 请求task列表
    private void requestTaskList() {
        // The current time in milliseconds serves as the request's unique id.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        // The page belongs to the type it was asked for, even if another type is chosen meanwhile.
        final int requestType = taskType;
        TaskRequestParam param = new TaskRequestParam();
        LogD.output("TaskRequestParam conversationTribeID = " + conversationTribeID);

        // Example: opened from a group with tribeID 123 and no select mode, the full list uses
        // queryListById, while the other four types still use findDiffTaskByType.
        if ((taskType == TASK_ALL) && (conversationTribeID > 0) && !mIsSelectTask) {

            param.setM("queryListById");

            param.setCompanyId(LoginResponse.instance().getCompanyId());
            param.setPageNo(pageIndex);
            param.setPageSize(pageSize);
            param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
            param.setProjectId(projectId);
            param.setTaskType(taskType);
        } else {
            param.setM("findDiffTaskByType");

            param.setCompanyId(LoginResponse.instance().getCompanyId());
            param.setDeleteFlag(deleteFlag);
            // The completed type asks for operationStatus 1; every other type asks for 0.
            param.setOperationStatus((taskType == TASK_COMPLETE) ? 1 : 0);
            param.setPageNo(pageIndex);
            param.setPageSize(pageSize);
            param.setProjectId(projectId);
            param.setRequestType(1);
            param.setTaskId(taskId);
            param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
            param.setTaskType(taskType);
        }

        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                // Both callbacks clear the busy flag, dismiss the dialog and end the pull
                // animation, whatever the outcome.
                isNetworkBusy = false;
                dialog.dismiss();
                mPullToRefreshView.onRefreshComplete();
                List<TaskEnty> getTaskEntyList = WJBDataManager.getTask().getTaskEntyList();
                // An empty or null page shows a toast and leaves the cache unchanged.
                if ((getTaskEntyList != null) && (getTaskEntyList.size() != 0)) {
                    if(isCleanList) {
                        mTaskEntyLists.get(requestType).clear();
                        isCleanList = false;
                    }
                    // If every returned entry is already in the cache (by TaskEnty.equals) nothing
                    // is added; otherwise the whole page is appended to the list of the type that
                    // was requested.
                    if (!mTaskEntyLists.get(requestType).containsAll(getTaskEntyList)) {
                        mTaskEntyLists.get(requestType).addAll(getTaskEntyList);
                        mLVAdapter.notifyDataSetChanged();
                        LogD.output("## TaskFragment  getHeight() = " + mListView.getLayoutParams().height);
                        // Resized after the adapter is notified so the height reflects the new
                        // rows.
                        ListViewHeightUtil.setListViewHeightBasedOnChildren(mListView);
                        LogD.output("## TaskFragment  getHeight() = " + mListView.getLayoutParams().height);
                    }
                } else {
                    ToastUtil.showMessage("\u6ca1\u6709\u66f4\u591a\u7684\u4efb\u52a1\u4e86");
                }
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                isNetworkBusy = false;
                // Rolls back the pull-up increment: page 3 failing returns pageIndex to 2, so the
                // next pull-up asks for page 3 again. Page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dialog.dismiss();
                mPullToRefreshView.onRefreshComplete();
            }
        };
        WJBControl.requestTask(uniqueID, param, listener);
    }

    // 删除任务
    private void deleteTask(final int delListPosition) {
        // 根据taskType 和position获取task
        final TaskEnty task = mTaskEntyLists.get(taskType).get(delListPosition);

        long uniqueID = Calendar.getInstance().getTimeInMillis();
        // Shown before the request and dismissed in both callbacks.
        dialog.show();
        TaskDeleteRequestParam param = new TaskDeleteRequestParam();

        param.setM("mobileTaskDelete");
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setTaskId(task.getTaskId());
        param.setProjectId(task.getProjectId());

        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {

                // The success callback re-reads the list by taskType and position at callback
                // time. If the current user is the task's designate user, the operator is
                // messaged; otherwise the designate user is.
                if (WJBDataManager.getLoginResponseInfo().getId() == mTaskEntyLists.get(taskType).get(delListPosition)
                        .getDesignateUserId()) {
                    TaskHelper.sendAMessage2IM(mTaskEntyLists.get(taskType).get(delListPosition).getOperatorUserId(),
                            "\u6211\u5220\u9664\u4e86\u4f60\u7684\u4efb\u52a1\uff0c\u8bf7\u770b\u4e00\u4e0b\u3002");
                } else {
                    TaskHelper.sendAMessage2IM(mTaskEntyLists.get(taskType).get(delListPosition).getDesignateUserId(),
                            "\u6211\u5220\u9664\u4e86\u4f60\u7684\u4efb\u52a1\uff0c\u8bf7\u770b\u4e00\u4e0b\u3002");
                }
                // Removal is by index, so the position must still point at the same row when the
                // server answers.
                mTaskEntyLists.get(taskType).remove(delListPosition);
                mLVAdapter.notifyDataSetChanged();
                dialog.dismiss();
                
                Toast.makeText(mContext, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                LogD.output("errCode = " + errCode + ":" + errMsg);
                // Error code "166" gets its own toast; any other failure gets the generic
                // delete-failed toast.
                if ("166".equals(errCode)) {
                    Toast.makeText(mContext, "\u554a\u54e6\uff5e\u60a8\u6ca1\u6709\u6743\u9650\u5220\u9664\u8be5\u4efb\u52a1\u5462", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "\u5220\u9664\u4efb\u52a1\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
        };
        WJBControl.requestDeleteTask(uniqueID, param, listener);
    }

    // 完成任务
    private void finishTask(boolean flag, long projectId, long taskId, final int position) {
        dialog.show();
        UpdateTaskStatuParam param = new UpdateTaskStatuParam();

        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setProjectId(projectId);
        param.setOperationStatus(flag ? 1 : 0);
        param.setTaskId(taskId);
        // LoginUserDataManager returns the id as an Object; the value stored there must be a Long
        // for this cast to succeed.
        param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID));

        long uniqueID = Calendar.getInstance().getTimeInMillis();

        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                dialog.dismiss();
                if (WJBDataManager.getLoginResponseInfo().getId() == mTaskEntyLists.get(taskType).get(position)
                        .getDesignateUserId()) {
                    TaskHelper.sendAMessage2IM(mTaskEntyLists.get(taskType).get(position).getOperatorUserId(),
                            "\u4f60\u7684\u4efb\u52a1\u5b8c\u6210\u4e86\uff0c\u606d\u559c\u554a\u3002");
                } else {
                    TaskHelper.sendAMessage2IM(mTaskEntyLists.get(taskType).get(position).getDesignateUserId(),
                            "\u4f60\u7684\u4efb\u52a1\u5b8c\u6210\u4e86\uff0c\u606d\u559c\u554a\u3002");
                }

                TaskService.getInstance().setTaskStatus(true);

                // Removed by object, found via the position at callback time, unlike deleteTask's
                // removal by index.
                mTaskEntyLists.get(taskType).remove(mTaskEntyLists.get(taskType).get(position));

                mLVAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                Toast.makeText(mContext, "\u64cd\u4f5c\u5931\u8d25", Toast.LENGTH_SHORT).show();

            }
        };
        WJBControl.updateTaskStatus(uniqueID, param, listener);
    }

    private void sendFinishCommand2IM(int position) {

    }

    // 密度转换方法，dp-->px
    private int dp2px(int dp) {
        // Uses the display density and truncates toward zero: 90 dp at density 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 编辑任务函数
    private void editTask(TaskEnty taskEnty) {
        Intent intent = ActivityActionHelper.getIntent(mContext, NewTaskActivity.class);
        intent.putExtra("function", "edit");
        // NewTaskActivity edits a Tasks: the list's entry is handed on in that form
        Tasks task = new Tasks();
        task.setId(taskEnty.getTaskId());
        task.setProjectId(taskEnty.getProjectId());
        task.setTitle(taskEnty.getTitle());
        task.setDueDate(taskEnty.getDueDate());
        task.setOperatorUserId(taskEnty.getOperatorUserId());
        task.setOperatorUserNick(taskEnty.getOperatorUserNick());
        // The list's designate user is passed as the distribute user of the Tasks object.
        task.setDistributeUserId(taskEnty.getDesignateUserId());
        intent.putExtra("taskEnty", task);
        LogD.output("taskEnty_projectID--" + taskEnty.getProjectId());
        startActivityForResult(intent, REQUESTCODE_EDITTASK);

    }

    // 初始化任务列表item
    class LVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the cache by taskType directly, so the count changes as soon as taskType or
            // that list changes.
            return mTaskEntyLists.get(taskType).size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag; a fresh row gets one from the
            // ViewHolder constructor, which sets the tag itself, so no assignment is needed here.
            View view = convertView;
            if (view == null) {
                view = View.inflate(mContext.getApplicationContext(), R.layout.slide_item_list_app, null);
                // 优化listview.通过调用 findViewById()减少开支
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // 更新设置项
            initListViewItemByResponse(position, holder);

            return view;
        }

        // 更新item情况
        private void initListViewItemByResponse(int position, ViewHolder holder) {
            TaskResponseParam.TaskEnty task = mTaskEntyListOnView.get(position);
            switch (taskType) {
                case TASK_IN_CHARGE:
                case TASK_COMPLETE:
                    holder.view_Operator.setVisibility(View.GONE);
                    holder.view_Designate.setVisibility(View.GONE);
                    holder.view_Operator_big.setVisibility(View.GONE);
                    holder.view_Designate_big.setVisibility(View.VISIBLE);
                    holder.view_Designate_big.setText(FormatUtil.stringCut(task.getDesignateUserNick()));
                    break;
                case TASK_PARTICIPATED:
                case TASK_ALL:
                    holder.view_Operator.setVisibility(View.VISIBLE);
                    holder.view_Designate.setVisibility(View.VISIBLE);
                    holder.view_Operator_big.setVisibility(View.GONE);
                    holder.view_Designate_big.setVisibility(View.GONE);
                    holder.view_Operator.setText(FormatUtil.stringCut(task.getOperatorUserNick()));
                    holder.view_Designate.setText(FormatUtil.stringCut(task.getDesignateUserNick()));
                    break;
                case TASK_ASSIGN:
                    holder.view_Operator.setVisibility(View.GONE);
                    holder.view_Designate.setVisibility(View.GONE);
                    holder.view_Designate_big.setVisibility(View.GONE);
                    holder.view_Operator_big.setVisibility(View.VISIBLE);
                    holder.view_Operator_big.setText(FormatUtil.stringCut(task.getOperatorUserNick()));
                    break;

            }

            // Both small labels are filled after the switch whatever the type; they are visible
            // only for the participated and all types.
            holder.view_Designate.setText(FormatUtil.stringCut(task.getDesignateUserNick()));
            holder.view_Operator.setText(FormatUtil.stringCut(task.getOperatorUserNick()));
            holder.tv_title.setText(task.getTitle());
            //判断是否有期限，根据截止日期显示超时任务
            if (TextUtils.isEmpty(task.getDueDate())||"\u65e0\u671f\u9650\u4efb\u52a1".equals(task.getDueDate())) {
                holder.tv_time.setText("\u65e0\u671f\u9650\u4efb\u52a1");
                holder.tv_time.setTextColor(Color.parseColor("#999999"));
            } else {
                String dateToRel = FormatUtil.dateToRelativeTime(task.getDueDate());
                holder.tv_time.setText(dateToRel);
                // A row counts as overdue when the last character of the relative-time text equals
                // the fixed one-character string; overdue rows turn red, others grey.
                boolean isMissTask = "\u524d".equals(dateToRel.substring(dateToRel.length() - 1));

                if(isMissTask) {
                    holder.tv_time.setTextColor(Color.parseColor("#de603f"));//超时任务改为红色
                } else {
                    holder.tv_time.setTextColor(Color.parseColor("#999999"));

                }
            }



            // read 0 shows the unread marker, except in the completed type; any nonzero read value
            // hides it.
            if (task.getRead() == 0) {
                // 对已完成的item不显示是否阅读的状态
                if (taskType == TASK_COMPLETE) {
                    holder.iv_isRead.setVisibility(View.GONE);
                } else {
                    LogD.output("tag##" + task.getRead());
                    holder.iv_isRead.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv_isRead.setVisibility(View.GONE);
            }
            // Any nonzero receipt value shows the receipt icon.
            if (task.getReceipt() == 0) {
                holder.iv_isReceipt.setVisibility(View.GONE);
            } else {
                holder.iv_isReceipt.setVisibility(View.VISIBLE);
            }

            String receiptContent = task.getReplyAbstract();// 取的是网上的回执

            // An empty or null reply shows a fixed placeholder text.
            if (TextUtils.isEmpty(receiptContent)) {// 防止数据库里面是NULL值
                holder.tv_receiptContent.setText("\u65e0\u56de\u590d");
            } else {

                LogD.output("tv_receiptContent" + receiptContent);
                // A reply containing the fixed marker text is replaced by a fixed label instead of
                // being shown as-is.
                if (receiptContent.contains("\u4f60\u7684\u6d4f\u89c8\u5668\u4e0d\u652f\u6301")) {

                    holder.tv_receiptContent.setText("[\u8bed\u97f3\u4efb\u52a1]");
                } else {
                    holder.tv_receiptContent.setText(receiptContent);

                }
            }
        }

        /**
         * Holds the row's child views so they are looked up once per inflated row; the constructor
         * stores the holder in the row's tag.
         */
        class ViewHolder {

            ImageView iv_isRead;
            ImageView iv_isReceipt;
            TextView view_Operator;
            TextView view_Designate;
            TextView view_Operator_big;
            TextView view_Designate_big;
            TextView tv_receiptContent;
            TextView tv_title;
            TextView tv_time;

            // 优化listview.通过调用 findViewById()减少开支
            public ViewHolder(View view) {

                iv_isRead = (ImageView) view.findViewById(R.id.iv_is_read);
                iv_isReceipt = (ImageView) view.findViewById(R.id.iv_is_receipt);
                view_Designate_big = (TextView) view.findViewById(R.id.view_designateUserNick_big);
                view_Operator_big = (TextView) view.findViewById(R.id.view_operatorUserId_big);
                view_Designate = (TextView) view.findViewById(R.id.view_designateUserNick);
                view_Operator = (TextView) view.findViewById(R.id.view_operatorUserId);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_receiptContent = (TextView) view.findViewById(R.id.tv_receipt_content);
                tv_time = (TextView) view.findViewById(R.id.tv_time);

                view.setTag(this);
            }
        }
    }

    // 正在编辑的任务位置
    private int currentIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据currentPosition 判断当前taskType下是否有对应任务。
        List<TaskEnty> taskLists = mTaskEntyLists.get(taskType);
        // size() - 1 is -1 for an empty list, so the detail handling below does not run then. Otherwise
        // currentPosition must still index a row of the current type's list.
        if (currentPosition <= taskLists.size() - 1) {
            TaskEnty operatorTaskEntry = taskLists.get((int) currentPosition);
            // A delete result removes the entry; the read/notify block below still runs for it
            // because the request code is the detail one.
            if (requestCode == REQUESTCODE_TASKDETAIL && resultCode == TaskDetailActivity.RESULTCODE_DELETE_TASK) {
                mTaskEntyLists.get(taskType).remove(operatorTaskEntry);
                mLVAdapter.notifyDataSetChanged();
            }
            if (requestCode == REQUESTCODE_TASKDETAIL) {
                // 阅读后，修改List，根据List绘制
                // 修改TipsNum
                operatorTaskEntry.setRead(1);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateTipNumTask();
                }
                if (resultCode == TaskDetailActivity.RESULTCODE_STATE_HAVE_CHANGE) {
                    // This branch reads extras from data without a null check, so a
                    // RESULTCODE_STATE_HAVE_CHANGE result must carry an Intent.
                    boolean completeStatus = data.getBooleanExtra("completeStatus", false);
                    // Example: viewing completed tasks and the detail screen reports
                    // completeStatus false, so the task is no longer complete and leaves this
                    // list. In any other type, completeStatus true removes it instead.
                    if (taskType == TASK_COMPLETE) {
                        if (!completeStatus) {
                            mTaskEntyLists.get(taskType).remove(operatorTaskEntry);
                            mLVAdapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        if (completeStatus) {
                            mTaskEntyLists.get(taskType).remove(operatorTaskEntry);
                            mLVAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    boolean receiptStatus = data.getBooleanExtra("receiptStatus", false);
                    String latestComment = data.getStringExtra("latestComment");

                    operatorTaskEntry.setReceipt(receiptStatus ? 1 : 0);
                    operatorTaskEntry.setReplyAbstract(latestComment);
                    // Removing and inserting at 0 moves the changed task to the top of the list.
                    mTaskEntyLists.get(taskType).remove(operatorTaskEntry);
                    mTaskEntyLists.get(taskType).add(0, operatorTaskEntry);
                    mLVAdapter.notifyDataSetChanged();
                }
                mLVAdapter.notifyDataSetChanged();

            }
        }
            // 编辑任务返回
            if (resultCode == NewTaskActivity.RESULTCODE_EDITTASK) {
                // Without data there is nothing to apply, so the method returns before the
                // new-task check.
                if (data == null) {
                    return;
                }
                // Writes into the row chosen at swipe time; taskType must still be the type it was
                // chosen in.
                mTaskEntyLists.get(taskType).get(currentIndex).setTitle(data.getStringExtra("title"));
                mTaskEntyLists.get(taskType).get(currentIndex).setDueDate(data.getStringExtra("time"));
                mLVAdapter.notifyDataSetChanged();
            }
            LogD.output("TaskFragment.onActivityResult()");
            // 发布任务成功返回
            if (resultCode == NewTaskActivity.RESULTCODE_NEWTASK && data != null) {
                LogD.output("TaskFragment.onActivityResult().RESULTCODE_NEWTASK");
                TaskEnty taskEntry = (TaskEnty) data.getSerializableExtra("taskEntry");
                LogD.output("TaskFragment.onActivityResult() taskEntry = " + taskEntry.getDueDate());
                // With a filled assigned cache, the switch shows the cache and the new entry goes
                // on top. With an empty cache the entry is not inserted; the list comes from the
                // page-1 load that selectTaskType starts when no request is running.
                if (mTaskEntyLists.get(TASK_ASSIGN).size() > 0) {
                    selectTaskType(TaskFragment.TASK_ASSIGN);
                    mTaskEntyLists.get(TASK_ASSIGN).add(0, taskEntry);
                    mLVAdapter.notifyDataSetChanged();
                } else {

                    selectTaskType(TaskFragment.TASK_ASSIGN);
                    LogD.output("TaskFragment.onActivityResult() mTaskEntyLists.get(2)");
                }
            }
    }

    /**
     * 发送任务到IM会话（单聊或群）
     * @param taskEnty
     */
    private void sendTask2IM(TaskEnty taskEnty, String conversationID, long conversationTribeID) {
        taskEnty.setTaskType(taskType);
        // 任务实体转为JSON
        String taskJson = JSON.toJSONString(taskEnty);

        // 获取云旺IMsdk对应的会话中心
        IYWConversationService conversationService = LoginSampleHelper.getInstance().getIMKit().getConversationService();
        YWConversation conversation;

        YWMessage msg;

        if (conversationTribeID != -1) {
            conversation = conversationService.getConversationCreater().createTribeConversation(conversationTribeID);

            YWMessageBody msgBody = new YWMessageBody();

            // The summary is a fixed label, and the JSON of the task is the message content.
            msgBody.setSummary("[\u4efb\u52a1]");
            msgBody.setContent(taskJson);
            // 创建群自定义消息
            msg = YWMessageChannel.createTribeCustomMessage(msgBody);

        } else {
            // Opens the single-chat conversation, creating it if it does not exist, and wraps the
            // JSON with CustomMessageHelper.
            conversation = conversationService.getConversationCreater()
                    .createConversationIfNotExist(conversationID);

            // 创建自定义消息
            msg = CustomMessageHelper.createCustomMessage(taskJson);
        }

        // Both outcomes are only logged. The caller finishes the activity right after this call,
        // so a failure is not shown to the user.
        conversation.getMessageSender().sendMessage(msg, 120, new IWxCallback() {

            @Override
            public void onSuccess(Object... args) {
                LogD.output("\u53d1\u9001\u81ea\u5b9a\u4e49\u6d88\u606f\u6210\u529f");
            }

            @Override
            public void onError(int code, String info) {
                LogD.output("\u53d1\u9001\u81ea\u5b9a\u4e49\u6d88\u606f\u5931\u8d25" + "   i= " + code + "   s=" + info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

}
