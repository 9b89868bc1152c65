/*
 * Shows task statistics for one project, received in the intent, as animated counters, a
 * five-column bar chart and a per-member list. onCreate binds the views, sets up the window, the
 * empty chart and the list, then fires two network requests. Their callbacks fill the shared
 * state: the three-day increase, finish and in-process lists, and the today and yesterday count
 * maps. The today radio button switches which day both the counters and the chart show, rereading
 * that shared state. Server lists are indexed by DailyEnum ordinal, so the day order of the
 * response and of the enum must agree.
 */
package com.selvobex.xietong.app.task.statistics.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.statistics.adapter.MembersTaskStatisticsListAdapter;
import com.selvobex.xietong.app.task.statistics.model.increaseAndFinishTask.IncreaseAndFinishTaskParam;
import com.selvobex.xietong.app.task.statistics.model.increaseAndFinishTask.IncreaseAndFinishTaskResult;
import com.selvobex.xietong.app.task.statistics.model.membersTaskCount.MembersTaskCountParam;
import com.selvobex.xietong.app.task.statistics.model.membersTaskCount.MembersTaskCountResult;
import com.selvobex.xietong.app.task.statistics.model.taskEveryStatusCount.TaskEveryStatusCountParam;
import com.selvobex.xietong.app.task.statistics.model.taskEveryStatusCount.TaskEveryStatusCountResult;
import com.selvobex.xietong.app.task.statistics.server.IncreaseAndFinishTaskNetScene;
import com.selvobex.xietong.app.task.statistics.server.MembersTaskCountNetScene;
import com.selvobex.xietong.app.task.statistics.server.TaskEveryStatusCountNetScene;
import com.selvobex.xietong.app.task.ui.BaseTaskListFragment;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.NumberRunView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 任务统计
 */
public class TaskStatisticsActivity extends FragmentActivity {
    /**
     * Drawn behind chartTasksStatusCount with equal fixed-height bars, giving each animated column
     * a track.
     */
    @Bind(R.id.chart_tasksStatusCountBackground)
    ColumnChartView chartTasksStatusCountBackground;
    @Bind(R.id.chart_tasksStatusCount)
    ColumnChartView chartTasksStatusCount;
    @Bind(R.id.tv_increaseLabel)
    TextView tvIncreaseLabel;
    @Bind(R.id.tv_increaseTaskCount)
    NumberRunView tvIncreaseTaskCount;
    @Bind(R.id.tv_otherDayIncreaseTaskCount)
    NumberRunView tvOtherDayIncreaseTaskCount;
    @Bind(R.id.tv_finishTaskLabel)
    TextView tvFinishTaskLabel;
    @Bind(R.id.tv_finishTaskCount)
    NumberRunView tvFinishTaskCount;
    @Bind(R.id.tv_otherDayFinishCount)
    NumberRunView tvOtherDayFinishCount;
    @Bind(R.id.tv_inProgressTaskLabel)
    TextView tvInProgressTaskLabel;
    @Bind(R.id.tv_inProgressTaskCount)
    NumberRunView tvInProgressTaskCount;
    @Bind(R.id.tv_otherDayInProgressTaskCount)
    NumberRunView tvOtherDayInProgressTaskCount;
    @Bind(R.id.rcv_membersTaskList)
    RecyclerView rcvMembersTaskList;

    /**
     * Foreground chart data. prepareChartDataAnimation sets targets on its columns, so
     * initTasksStatusCountChart must have run before any response arrives.
     */
    private ColumnChartData data;
    private Projects mProject;
    private MembersTaskStatisticsListAdapter memberStatisticsAdapter;
    private Context mContext;
    //用于保存每一种状态的人物数量
    private Map<ChartTaskStatusEnum, Integer> everyTaskStatusCountMapToday;
    /**
     * Same keys as the today map, holding the counts read at the YESERTODAY index of the response.
     */
    private Map<ChartTaskStatusEnum, Integer> everyTaskStatusCountMapYesertoday;
    /**
     * Null until the first increase-and-finish response; notifyIncreaseFinishTaskCountChange
     * treats null as "no data yet".
     */
    private List<IncreaseAndFinishTaskResult.FinishMapEntity> finishTaskCountList;
    private List<IncreaseAndFinishTaskResult.IncreMapEntity> increaseTaskCountList;
    /**
     * Created empty in initData and filled from the statusCount list; index i holds the day whose
     * DailyEnum ordinal is i.
     */
    private List<IncreaseAndFinishTaskResult.InProcessMapEntity> inProcessTaskCountList;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.layout_itemMembersTaskStatisticsList)
    LinearLayout layoutItemMembersTaskStatisticsList;
    @Bind(R.id.radioGroup_selectDaily)
    RadioGroup radioGroupSelectDaily;
    @Bind(R.id.rb_today)
    RadioButton rbToday;
    @Bind(R.id.tv_otherDayIncreaseTaskLabel)
    TextView tvOtherDayIncreaseTaskLabel;
    @Bind(R.id.tv_otherDayFinishLabel)
    TextView tvOtherDayFinishLabel;
    @Bind(R.id.tv_otherDayInProgressTaskLabel)
    TextView tvOtherDayInProgressTaskLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below run in a required order. bind comes before any field is read. initData
        // comes before the requests, because the requests use mProject and the callbacks write
        // into its collections. Chart and list setup also come before the requests, because the
        // callbacks write into data and memberStatisticsAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_statistics);
        ButterKnife.bind(this);
        mContext = this;
        // On API 21 and above, the status bar is made transparent and translucent, so the layout
        // draws behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initActivityTheme();
        initData();
        initTasksStatusCountChart();
        initRcvMembersTaskListTitleBar();
        setupRcvMembersTaskList();
        requestIncreaseAndFinishTaskCount();
        requestMembersTaskCount();
        // Entry animation; the overridden finish applies the same pair on exit.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 设置人物任务列表 标题栏
     */
    private void initRcvMembersTaskListTitleBar() {
        // The list item layout is reused as a header row. The eight-digit colour puts alpha first,
        // giving a roughly half-transparent tint, and the label text replaces the avatar image.
        layoutItemMembersTaskStatisticsList.setBackgroundColor(Color.parseColor("#7E4d709b"));
        layoutItemMembersTaskStatisticsList.findViewById(R.id.tv_avatarLabel).setVisibility(View.VISIBLE);
        layoutItemMembersTaskStatisticsList.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
        //使其字居中显示
        TextView tvAverageTime = ButterKnife.findById(this, R.id.tv_averageTime);
        // The lookup searches the whole activity and runs before the member list has any rows, so
        // it cannot pick up a list row's tv_averageTime.
        tvAverageTime.setGravity(Gravity.CENTER);
        tvAverageTime.setPadding(0, 0, 0, 0);
        //去除底线
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutItemMembersTaskStatisticsList.getLayoutParams();
        // The cast requires the header's parent to be a RelativeLayout. Only the bottom margin is
        // cleared, and setLayoutParams is called so the change takes effect in layout.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        layoutItemMembersTaskStatisticsList.setLayoutParams(layoutParams);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传递过来的项目
        mProject = (Projects) getIntent().getSerializableExtra("project");
        // 初始化用于保存每一种状态的人物数量图形
        everyTaskStatusCountMapToday = new ArrayMap<>();
        everyTaskStatusCountMapYesertoday = new ArrayMap<>();
        // Only the in-process list is created here; the increase and finish lists stay null until
        // the first response assigns them.
        inProcessTaskCountList =new ArrayList<>();
        // Both the today and yesterday maps are pre-filled with 0 for every status until
        // handlerEveryStatusCount fills them.
        ChartTaskStatusEnum[] chartTaskStatusArray = ChartTaskStatusEnum.values();
        for (ChartTaskStatusEnum chartTaskStatus : chartTaskStatusArray) {
            everyTaskStatusCountMapToday.put(chartTaskStatus, 0);
            everyTaskStatusCountMapYesertoday.put(chartTaskStatus, 0);
        }
    }

    /**
     * 初始化任务状态统计的Chart图形
     */
    private void initTasksStatusCountChart() {
        // Neither overlaid chart can be zoomed or have a column selected on its own, so the two
        // stay aligned.
        chartTasksStatusCount.setZoomEnabled(false);
        chartTasksStatusCount.setValueTouchEnabled(false);

        chartTasksStatusCountBackground.setZoomEnabled(false);
        chartTasksStatusCountBackground.setValueTouchEnabled(false);
        // 一根 column 中，只有 1 根 SubClumn，
        // 也即每一个 Clumn 的 values 列表其实就只有一个值
        List<Column> columns = new ArrayList<Column>();
        // 添加以下标签
        List<AxisValue> axisValueList = new ArrayList<>();

        List<Column> backgroundColumns = new ArrayList<>();

        ChartTaskStatusEnum[] chartTaskStatusArray = ChartTaskStatusEnum.values();
        // Axis position i, its label, the colour and the starting value 0 all come from constant
        // i. A foreground bar only grows once a target is set on it.
        for (int i = 0; i < chartTaskStatusArray.length; i++) {
            ChartTaskStatusEnum chartTaskStatus = chartTaskStatusArray[i];
            // 添加以下标签
            axisValueList.add(new AxisValue(i).setLabel(chartTaskStatus.getTaskStatusDesc()));

            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            SubcolumnValue subclumnValue = new SubcolumnValue(0, chartTaskStatus.getChartColumnColor());
            // setPercentOfTopOffset(0.2f) belongs to a patched chart library, not to hellocharts 1.5.8.
            values.add(subclumnValue);

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);

            List<SubcolumnValue> backgroundvalues = new ArrayList<SubcolumnValue>();
            // Every background column has the same value, 10, so all tracks have equal height
            // regardless of the real counts.
            backgroundvalues.add(new SubcolumnValue(10, Color.parseColor("#30527c")));

            Column backgroundColumn = new Column(backgroundvalues);
            backgroundColumn.setHasLabels(false);
            backgroundColumn.setHasLabelsOnlyForSelected(false);
            backgroundColumns.add(backgroundColumn);

        }

        data = new ColumnChartData(columns);
        //不设置背景
        data.setValueLabelBackgroundAuto(false);
        data.setValueLabelBackgroundColor(Color.TRANSPARENT);
        data.setValueLabelsTextColor(Color.parseColor("#70a5e7"));

        Axis axisX = new Axis();
        axisX.setHasSeparationLine(false);
        axisX.setHasLines(false);
        axisX.setTextSize(12);
        axisX.setTextColor(Color.parseColor("#70a5e9"));
        axisX.setValues(axisValueList);

        data.setAxisXBottom(axisX);
        // Passing null removes the left axis, leaving only the value labels above the bars.
        data.setAxisYLeft(null);

        chartTasksStatusCount.setColumnChartData(data);

        ColumnChartData backgroundData = new ColumnChartData(backgroundColumns);

        // The same Axis object is set on both charts, so their column labels match position for
        // position.
        backgroundData.setAxisXBottom(axisX);
        chartTasksStatusCountBackground.setColumnChartData(backgroundData);
    }

    /**
     * 设置任务完成人 的 列表
     */
    public void setupRcvMembersTaskList() {
        rcvMembersTaskList.setLayoutManager(new LinearLayoutManager(mContext));
        memberStatisticsAdapter = new MembersTaskStatisticsListAdapter(mContext);
        memberStatisticsAdapter.setNoMore(null);
        rcvMembersTaskList.setAdapter(memberStatisticsAdapter);
    }

    /**
     * 初始化 Activity 的主题
     */
    private void initActivityTheme() {
        // On API 19 and above, this ORs the translucent-status flag into the window's attribute
        // flags, keeping the other flags.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * 获取新增和 已完成任务的
     * 数量
     */
    public void requestIncreaseAndFinishTaskCount() {
        // mProject comes from the intent; this throws NullPointerException if the activity was
        // started without the project extra.
        IncreaseAndFinishTaskParam param = new IncreaseAndFinishTaskParam();
        param.setProjectId(mProject.getId());
        param.setMd5(mProject.getMd5Sign());
        //获取三日内的数据
        param.setDays(3);
        // The lists in the response are read by DailyEnum ordinal: index 0, 1 and 2 are taken as
        // BEFORE_YESTERDAY, YESERTODAY and TODAY. A response with fewer than three entries makes
        // those lookups throw IndexOutOfBoundsException.
        ResponseListener<IncreaseAndFinishTaskResult> listener = new ResponseListener<IncreaseAndFinishTaskResult>() {
            @Override
            public void onStorageHandle(IncreaseAndFinishTaskResult storageData) {

            }

            @Override
            public void onResponseSuccess(IncreaseAndFinishTaskResult responseData) {
                // The order matters. The in-process list must be filled before
                // notifyIncreaseFinishTaskCountChange reads it, and both count maps must be filled
                // before prepareChartDataAnimation sets the chart targets from them.
                LogD.output("获取新增和已完成任务的数量 成功");
                increaseTaskCountList = responseData.getIncreMap();
                finishTaskCountList = responseData.getFinishMap();
                handleInProcessTaskCount(responseData);
                notifyIncreaseFinishTaskCountChange();
                handlerEveryStatusCount(responseData);
                prepareChartDataAnimation();
            }

            // On failure, increaseTaskCountList stays null. Later toggles then leave the counters
            // alone while the chart animates to the prefilled zeros.
            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };
        IncreaseAndFinishTaskNetScene netScene = new IncreaseAndFinishTaskNetScene();
        netScene.dataHandle(param, listener);
    }

    /**
     * 将服务器返回的数据整合，
     * 返回到对应的Map集合
     *
     * @param responseData
     */
    protected void handlerEveryStatusCount(IncreaseAndFinishTaskResult responseData) {
        //今天的
        handlerChartCountMap(responseData, DailyEnum.TODAY, everyTaskStatusCountMapToday);
        //昨天的
        handlerChartCountMap(responseData, DailyEnum.YESERTODAY, everyTaskStatusCountMapYesertoday);
    }

    /**
     * 处理 处理中任务 的态势
     *
     * @param responseData
     */
    private void handleInProcessTaskCount(IncreaseAndFinishTaskResult responseData) {
        // Each statusCount entry yields one in-process entry, in the same order, so index i again
        // means DailyEnum ordinal i. A null or non-numeric processingCount makes Integer.parseInt
        // throw NumberFormatException.
        List<IncreaseAndFinishTaskResult.StatusCountEntity> everyTaskStatusCountList = responseData.getStatusCount();
        if (everyTaskStatusCountList != null) {
            for (IncreaseAndFinishTaskResult.StatusCountEntity statusCountEntity : everyTaskStatusCountList) {
                String gmtCreate = statusCountEntity.getGmtCreate();
                String processingCount = statusCountEntity.getProcessingCount();
                IncreaseAndFinishTaskResult.InProcessMapEntity inProcessMapEntity = new IncreaseAndFinishTaskResult.InProcessMapEntity();
                inProcessMapEntity.setCount(Integer.parseInt(processingCount));
                inProcessMapEntity.setGmtCreate(gmtCreate);
                inProcessTaskCountList.add(inProcessMapEntity);
            }
            LogD.output("handleInProcessTaskCount inProcessTaskCountList = " + inProcessTaskCountList);
        }
    }

    /**
     * @param responseData
     * @param dailyEnum          要统计的日期
     * @param taskStatusCountMap
     */
    private void handlerChartCountMap(IncreaseAndFinishTaskResult responseData, DailyEnum dailyEnum, Map<TaskStatisticsActivity.ChartTaskStatusEnum, Integer> taskStatusCountMap) {
        //新增
        taskStatusCountMap.put(ChartTaskStatusEnum.INCREASE, responseData.getIncreMap().get(dailyEnum.ordinal()).getCount());
        //已完成
        taskStatusCountMap.put(ChartTaskStatusEnum.FINISH, responseData.getFinishMap().get(dailyEnum.ordinal()).getCount());

        //暂停中、处理中、待处理
        List<IncreaseAndFinishTaskResult.StatusCountEntity> everyTaskStatusCountList = responseData.getStatusCount();
        // For TODAY, the ordinal is 2, so increMap[2], finishMap[2] and statusCount[2] fill the
        // map; for YESERTODAY the same three lists are read at index 1. The chart's IN_PROGRESS
        // column takes dealingCount, while the in-progress counter uses processingCount.
        IncreaseAndFinishTaskResult.StatusCountEntity statusCountEntity = everyTaskStatusCountList.get(dailyEnum.ordinal());
        String pauseingCount = statusCountEntity.getPauseingCount();
        String dealingcount = statusCountEntity.getDealingCount();
        String waitDealCount = statusCountEntity.getWaitDealCount();
        taskStatusCountMap.put(ChartTaskStatusEnum.IN_PAUSE, Integer.valueOf(pauseingCount));
        taskStatusCountMap.put(ChartTaskStatusEnum.IN_PROGRESS, Integer.valueOf(dealingcount));
        // Integer.valueOf throws NumberFormatException on a null or non-numeric count string. That
        // would abort the success callback before the chart targets are set.
        taskStatusCountMap.put(ChartTaskStatusEnum.TO_BE_PROCESSED, Integer.valueOf(waitDealCount));
    }

    /**
     * 获取群中任务每一种状态的数量情况
     */
    public void requestTaskEveryStatusCount() {
        // Writes only into the today map and does not restart the chart animation, so new values
        // appear on the next day toggle.
        TaskEveryStatusCountParam param = new TaskEveryStatusCountParam();
        param.setProjectId(mProject.getId());
        param.setMd5(mProject.getMd5Sign());
        ResponseListener<TaskEveryStatusCountResult> listener = new ResponseListener<TaskEveryStatusCountResult>() {
            @Override
            public void onStorageHandle(TaskEveryStatusCountResult storageData) {

            }

            @Override
            public void onResponseSuccess(TaskEveryStatusCountResult responseData) {
                LogD.output("获得 群中 任务每一种状态的 数量 情况 成功");
                putDataToStatusMap(responseData);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }

            /**
             * 将返回的数据加到集合当中
             * @param responseData
             */
            protected void putDataToStatusMap(TaskEveryStatusCountResult responseData) {
                List<TaskEveryStatusCountResult.StaticTaskCountEntity> everyTaskStatusCountList = responseData.getStaticTaskCount();
                for (TaskEveryStatusCountResult.StaticTaskCountEntity staticTaskCountEntity : everyTaskStatusCountList) {
                    //将任务状态的数值转换成枚举
                    BaseTaskListFragment.TaskStatusEnum taskStatus = BaseTaskListFragment.TaskStatusEnum.values()[staticTaskCountEntity.getStatus()];
                    // The server's numeric status is used directly as an index into
                    // TaskStatusEnum.values(); an out-of-range value throws
                    // ArrayIndexOutOfBoundsException. Statuses other than the three cases below
                    // leave the map unchanged.
                    Integer taskCount = staticTaskCountEntity.getCount();
                    switch (taskStatus) {
                        case TASK_IN_PAUSE:
                            everyTaskStatusCountMapToday.put(ChartTaskStatusEnum.IN_PAUSE, taskCount);
                            break;
                        case TASK_IN_PROGRESS:
                            everyTaskStatusCountMapToday.put(ChartTaskStatusEnum.IN_PROGRESS, taskCount);
                            break;
                        case TASK_TO_BE_PROCESSED:
                            everyTaskStatusCountMapToday.put(ChartTaskStatusEnum.TO_BE_PROCESSED, taskCount);
                            break;
                    }
                }
            }
        };
        TaskEveryStatusCountNetScene netScene = new TaskEveryStatusCountNetScene();
        netScene.dataHandle(param, listener);
    }


    /**
     * 获取成员 任务完成数量的情况
     */
    public void requestMembersTaskCount() {
        // The callback adds rows through memberStatisticsAdapter, which setupRcvMembersTaskList
        // must have created first.
        MembersTaskCountParam param = new MembersTaskCountParam();
        param.setProjectId(mProject.getId());
        param.setMd5(mProject.getMd5Sign());
        ResponseListener<MembersTaskCountResult> listener = new ResponseListener<MembersTaskCountResult>() {
            @Override
            public void onStorageHandle(MembersTaskCountResult storageData) {

            }

            @Override
            public void onResponseSuccess(MembersTaskCountResult responseData) {
                LogD.output("获得成员 任务完成数量的情况 成功");
                //将获取到的数据给列表加入进去
                List<MembersTaskCountResult.TaskMapListEntity> taskMapList = responseData.getTaskMapList();
                LogD.output("taskMapList = " + taskMapList);
                memberStatisticsAdapter.addAll(taskMapList);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };
        MembersTaskCountNetScene netScene = new MembersTaskCountNetScene();
        netScene.dataHandle(param, listener);
    }

    /**
     * 数据改变的时候通知
     * 新增和已完成的Label、任务数量
     */
    protected void notifyIncreaseFinishTaskCountChange() {
        // Before the first increase-and-finish response, both lists are null, so toggling the
        // radio button at that time changes no text.
        if (increaseTaskCountList == null || finishTaskCountList == null) {
            return;
        }
        DailyEnum mainDaily = getMainDailyEnum();
        // With today selected, mainDaily is TODAY (ordinal 2) and otherDaily is YESERTODAY (1),
        // giving the labels 今天新增 and 昨天. With yesterday selected, otherDaily becomes
        // BEFORE_YESTERDAY (0). getMainDailyEnum never returns BEFORE_YESTERDAY, so the index
        // never drops to -1.
        int otherDailyIndex = mainDaily.ordinal() - 1;
        DailyEnum otherDaily = DailyEnum.values()[otherDailyIndex];
        tvIncreaseLabel.setText(mainDaily.getDateDesc() + "新增");
        tvFinishTaskLabel.setText(mainDaily.getDateDesc() + "完成");
        tvOtherDayIncreaseTaskLabel.setText(otherDaily.getDateDesc());
        tvOtherDayFinishLabel.setText(otherDaily.getDateDesc());
        tvOtherDayInProgressTaskLabel.setText(otherDaily.getDateDesc());


        String increaseTaskCount = String.valueOf(increaseTaskCountList.get(mainDaily.ordinal()).getCount());
        String increaseTaskCountOtherDay = String.valueOf(increaseTaskCountList.get(otherDaily.ordinal()).getCount());
        String finishTaskCount = String.valueOf(finishTaskCountList.get(mainDaily.ordinal()).getCount());
        String finishTaskCountOtherDay = String.valueOf(finishTaskCountList.get(otherDaily.ordinal()).getCount());
        // inProcessTaskCountList has no null guard. It is created in initData and filled in the
        // same callback just before this method runs.
        String inProgressTaskCount = String.valueOf(inProcessTaskCountList.get(mainDaily.ordinal()).getCount());
        String inProgressTaskCountOtherDay = String.valueOf(inProcessTaskCountList.get(otherDaily.ordinal()).getCount());

        tvIncreaseTaskCount.setShowNum(increaseTaskCount, 0);
        tvOtherDayIncreaseTaskCount.setShowNum(increaseTaskCountOtherDay);
        tvFinishTaskCount.setShowNum(finishTaskCount, 0);
        tvOtherDayFinishCount.setShowNum(finishTaskCountOtherDay);
        tvInProgressTaskCount.setShowNum(inProgressTaskCount, 0);
        tvOtherDayInProgressTaskCount.setShowNum(inProgressTaskCountOtherDay);

        tvIncreaseTaskCount.startRun();
        tvFinishTaskCount.startRun();
        tvInProgressTaskCount.startRun();
        tvOtherDayIncreaseTaskCount.startRun();
        tvOtherDayFinishCount.startRun();
        tvOtherDayInProgressTaskCount.startRun();

    }

    /**
     * 点击查看当天数据还是昨天的
     *
     * @param checkBox
     * @param isChecked
     */
    @OnCheckedChanged(R.id.rb_today)
    public void onCheckedChangedSelectDaily(CompoundButton checkBox, boolean isChecked) {
        // Both arguments are ignored; the selected day is reread from rbToday. The same pair of
        // calls as in the response callback then redraws the counters and chart for that day.
        notifyIncreaseFinishTaskCountChange();
        prepareChartDataAnimation();
    }

    @OnClick(R.id.iv_close)
    public void onClick() {
        // Goes through the overridden finish, so the exit animation is applied.
        finish();
    }

    /**
     * 按所选日期设置图表每一列的目标值，
     * 并启动图表动画
     */
    private void prepareChartDataAnimation() {
        List<Column> chartColumns = data.getColumns();
        Map<ChartTaskStatusEnum, Integer> taskStatusCountMap;
        // Only TODAY or YESERTODAY can be selected, so these two maps cover every case.
        if (getMainDailyEnum() == DailyEnum.TODAY) {
            taskStatusCountMap = everyTaskStatusCountMapToday;
        } else {
            taskStatusCountMap = everyTaskStatusCountMapYesertoday;
        }
        // Column i was built from ChartTaskStatusEnum.values()[i], so reordering the enum changes
        // labels, colours and targets together.
        for (int i = 0; i < chartColumns.size(); i++) {
            SubcolumnValue value = chartColumns.get(i).getValues().get(0);
            // Unboxing the map value cannot meet null, because initData puts 0 for every constant.
            // Before any response, the bars therefore animate to 0.
            value.setTarget(taskStatusCountMap.get(ChartTaskStatusEnum.values()[i]));
        }
        // Animates each bar from its current value toward the target set above.
        chartTasksStatusCount.startDataAnimation();
    }

    /**
     * 获取当前选中查看的日期
     *
     * @return
     */
    public DailyEnum getMainDailyEnum() {
        // Checked means TODAY; unchecked means YESERTODAY.
        return rbToday.isChecked() ? DailyEnum.TODAY : DailyEnum.YESERTODAY;
    }


    /**
     * 图表中 任务的几种状态
     */
    public enum ChartTaskStatusEnum {
        /**
         * Declaration order fixes the chart's column order and axis labels. The hex colours are
         * parsed once, when the enum is initialised.
         */
        INCREASE("新增", "#21eaff"),
        FINISH("已完成", "#63f999"),
        IN_PAUSE("暂停中", "#ffdb5e"),
        IN_PROGRESS("处理中", "#14b9ff"),
        TO_BE_PROCESSED("待处理", "#97b2ff");

        private final String taskStatusDesc;
        private final int chartColumnColor;

        ChartTaskStatusEnum(String taskStatusDesc, String chartColumnColor) {
            this.taskStatusDesc = taskStatusDesc;
            this.chartColumnColor = Color.parseColor(chartColumnColor);
        }

        public String getTaskStatusDesc() {
            return taskStatusDesc;
        }

        public int getChartColumnColor() {
            return chartColumnColor;
        }

    }


    /**
     * Ordinals 0, 1 and 2 run from the day before yesterday to today and index the three-day
     * server lists. notifyIncreaseFinishTaskCountChange takes ordinal minus one as the comparison
     * day, so the order must stay oldest first.
     */
    public enum DailyEnum{
        BEFORE_YESTERDAY("前天"),
        YESERTODAY("昨天"),
        TODAY("今天");

        private String dateDesc;

        private DailyEnum(String dateDesc){
            this.dateDesc = dateDesc;
        }

        public String getDateDesc() {
            return dateDesc;
        }
    }

    @Override
    public void finish() {
        // Every finish, including the one from the close button, plays the same push-bottom
        // animation pair that onCreate sets.
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
