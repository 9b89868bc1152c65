/*
 * Lets the user pick tables from a list and then either returns them to the calling screen or
 * sends one as a chat message. onCreate reads the entry extras, builds the list and calls
 * requestTableList, whose listener fills two parallel lists: mTableListInfoList holds the tables
 * and isChooseItemList holds one checked flag per table at the same index. Row checkboxes in
 * ListAdapter flip those flags, and isHaveChooseItem keeps the action menu's text and enabled
 * state in step with them. actionBarMenuButtonClick reads the checked tables through
 * getChooseTableInfo; in chat mode it hands the first one to sendIMMessage, otherwise it puts the
 * whole list in the result Intent.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.workcircle.AllTribeTable.model.AllTribeTableParam;
import com.selvobex.xietong.app.workcircle.AllTribeTable.model.AllTribeTableResponse;
import com.selvobex.xietong.app.workcircle.AllTribeTable.server.AllTribeTableNetScene;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择表格Activity
 *
 */
public class ChooseTableActivity extends BaseToolBarActivity {

    private PullToRefreshListView lv_choose_table;
    private ListAdapter tableListAdapter;

    /**
     * Shared builder that creates a fresh card view for each row in getView; its background mode
     * is set once in initWeight.
     */
    private BNTableCardInfo tableInfo;    //表格内容view

    /**
     * Tables shown in the list, kept index-aligned with isChooseItemList because fillData clears
     * and refills both together.
     */
    private List<BNTableInfo> mTableListInfoList;
    private List<Boolean> isChooseItemList;

    private final int PAGE_SIZE = 10;
    private String mProjectId = "";
    private String mSign = "";


    /**
     * Incremented before each requestTableList call, both on create and on refresh.
     */
    private int pageNo = 0;
    /**
     * Result code passed to setResult when the checked tables are returned to the caller.
     */
    public static final int RESULT_CHOOSE_TABLE_TRUE = 1099;
    private boolean isSingleChoose = false;             //是否单选  默认为false 即多选
    private String enterPage = "";
    /**
     * EnterPage extra value that makes the menu button send an IM message instead of returning a
     * result.
     */
    public static final String ENTER_PAGE_CHATTING_CUSTOM_ADVICE = "ChattingCustomAdvice";
    private String conversationID;
    /**
     * Tribe to send to in chat mode; getLongExtra yields -1 when the extra is absent, and
     * sendIMMessage treats -1 as a one-to-one chat.
     */
    private long conversationTribeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_table);
        setActionBarTitle("分享表格到工作圈", "发分享");
        mContext = this;

        if (getIntent() != null) {
            enterPage = getIntent().getStringExtra("EnterPage");
            conversationID = getIntent().getStringExtra("conversationID");
            conversationTribeID = getIntent().getLongExtra("openImTribeID", -1);
        }

        // Single choice is forced on for every entry, whatever EnterPage holds; initWeight's chat
        // branch sets the same value again.
        isSingleChoose = true;
        initWeight();
        initListener();
        requestTableList(++pageNo);
    }


    private void initWeight() {
        tableInfo = new BNTableCardInfo(this);
        tableInfo.setBackGround(1);
        isChooseItemList = new ArrayList<>();
        mTableListInfoList = new ArrayList<>();

        tableListAdapter = new ListAdapter(this);
        lv_choose_table = (PullToRefreshListView) findViewById(R.id.lv_choose_table);
        TextView tv_noTableTip = (TextView) findViewById(R.id.tv_noTableTip);
        // With the mode disabled, the user cannot pull to fire the refresh listener set in
        // initListener; tv_noTableTip is shown while the adapter is empty.
        lv_choose_table.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_choose_table.getRefreshableView().setEmptyView(tv_noTableTip);
        lv_choose_table.setAdapter(tableListAdapter);
        // 禁用确定按钮点击功能
        setActionMenuEnable(false);


        // Chat entry retitles the screen; any other EnterPage value, or none, keeps the share
        // title set in onCreate.
        if (!TextUtils.isEmpty(enterPage)) {
            switch (enterPage) {
                case ENTER_PAGE_CHATTING_CUSTOM_ADVICE:
                    isSingleChoose = true;
                    setActionBarTitle("选择表格", "聊天");
                    break;
            }
        }
    }

    private void initListener() {
        lv_choose_table.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestTableList(++pageNo);
            }
        });
        lv_choose_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**跳转表格展示页面*/
                String projectId = mTableListInfoList.get(position - 1).getProjectId();
                String sign = mTableListInfoList.get(position - 1).getSign();
                String tableId = mTableListInfoList.get(position - 1).getId();
                String tableName = mTableListInfoList.get(position - 1).getTitle();
                // Row clicks outside the checkbox open the table itself rather than toggling its
                // selection; the lookups above subtract one from position, so list position 1
                // reads index 0 of mTableListInfoList.
                ActivityActionHelper.startTableActivity(mContext, projectId, sign, tableId, tableName);
            }
        });
    }


    /**
     * Loads the table list through AllTribeTableNetScene with page 1 and size 10000, so the pageNo
     * argument does not change which data comes back. Cached data arrives in onStorageHandle and
     * server data in onResponseSuccess, and both are passed to fillData.
     */
    private void requestTableList(int pageNo) {

        ResponseListener<AllTribeTableResponse> responseListener = new ResponseListener<AllTribeTableResponse>() {
            @Override
            public void onStorageHandle(AllTribeTableResponse storageData) {
                if (storageData != null && storageData.getTableList() != null && storageData.getTableList().size() != 0) {
                    List<BNTableInfo> bnTableInfoList = storageData.getTableList();
                    fillData(bnTableInfoList);
                } else {
                    // With no cached tables, a progress dialog covers the wait; both network
                    // callbacks hide it.
                    showProgressDialog("加载中");
                }
            }

            @Override
            public void onResponseSuccess(AllTribeTableResponse responseData) {
                // Ends any refresh indicator before filling the list.
                lv_choose_table.onRefreshComplete();
                hideProgressDialog();
                List<BNTableInfo> bnTableInfoList = responseData.getTableList();
                fillData(bnTableInfoList);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                lv_choose_table.onRefreshComplete();
                hideProgressDialog();
            }

            private void fillData(List<BNTableInfo> bnTableInfoList) {
                // A null or empty result returns before anything is cleared, so the tables already
                // on screen and their selections are kept.
                if (bnTableInfoList == null || bnTableInfoList.size() == 0) return;

                /**清空数据 放冲刷*/
                isChooseItemList.clear();
                mTableListInfoList.clear();

                /**初始化checkBox fasle*/
                for (int i = 0; i < bnTableInfoList.size(); i++) {
                    isChooseItemList.add(false);
                }

                mTableListInfoList.addAll(bnTableInfoList);
                tableListAdapter.notifyDataSetChanged();
                // Every flag is false at this point, so isHaveChooseItem blanks the menu text and
                // the menu is disabled.
                setActionMenuEnable(isHaveChooseItem());
            }
        };

        AllTribeTableParam allTribeTableParam = new AllTribeTableParam();
        // Each request gets an id taken from the current time in milliseconds.
        allTribeTableParam.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
        allTribeTableParam.setPageNo(1);
        allTribeTableParam.setPageSize(10000);
        AllTribeTableNetScene netScene = new AllTribeTableNetScene();
        netScene.dataHandle(allTribeTableParam, responseListener);
    }


    /**
     * Row adapter over mTableListInfoList. Each getView call builds a new card view through
     * tableInfo rather than reusing convertView, and binds the row's checkbox to the flag at the
     * same position in isChooseItemList.
     */
    private class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mTableListInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTableListInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View view = null;
            // Tables whose goal is 0 get the empty card layout and any other goal gets the target
            // card; both layouts must contain cb_chooseTable, which is looked up next.
            if (mTableListInfoList.get(position).getGoal() == 0) {
                view = tableInfo.emptyTableView(mTableListInfoList.get(position));
            } else {
                view = tableInfo.initTargetCardView(mTableListInfoList.get(position));
            }

            /**设置点选框可见*/
            final CheckBox cb_chooseTable = (CheckBox) view.findViewById(R.id.cb_chooseTable);
            cb_chooseTable.setVisibility(View.VISIBLE);

            /**更新选中状态 */
            if (isChooseItemList.get(position)) {
                cb_chooseTable.setChecked(true);
            } else {
                cb_chooseTable.setChecked(false);
            }

            /**点击事件*/
            final Map<Integer, CheckBox> lastClickCheckboxMap = new HashMap<Integer, CheckBox>();
            cb_chooseTable.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    /**改变选中状态*/
                    cb_chooseTable.setChecked(!isChooseItemList.get(position));
                    // The checkbox and the flag are both set from the old flag value, so view and
                    // data end in the same state even though the checkbox's own click has already
                    // toggled it.
                    isChooseItemList.set(position, !isChooseItemList.get(position));
                    // The menu state is read before other rows are cleared; in single mode the
                    // answer is the same, since afterwards only the clicked row can still be
                    // checked.
                    setActionMenuEnable(isHaveChooseItem());
                    /**
                     * 单选时 取消其他选项并刷新列表
                     * */
                    if (isSingleChoose) {
                        // Example: with row 2 checked, tapping row 4 sets flag 4 to true, this
                        // loop sets flag 2 to false, and notifyDataSetChanged redraws both
                        // checkboxes.
                        for (int i = 0; i < isChooseItemList.size(); i++) {
                            if (i != position) {
                                isChooseItemList.set(i, false);
                            }
                        }
                        tableListAdapter.notifyDataSetChanged();
                    }
                    lastClickCheckboxMap.put(position, cb_chooseTable);
                }
            });

            return view;
        }


        private class ViewHolder {
            // 标题
            TextView tv_title;
            // 时间
            TextView tv_time;
            // 选择框
            CheckBox cb_chooseTable;
            // 修改表格的用户昵称
            TextView tv_modifyUserNick;
        }

    }

    @Override
    public void actionBarMenuButtonClick() {
        // getChooseTableInfo().get(0) needs at least one checked table; in this class the menu is
        // enabled only through setActionMenuEnable(isHaveChooseItem()).
        if (ENTER_PAGE_CHATTING_CUSTOM_ADVICE.equals(enterPage)) {
            showProgressDialog("正在发送");
            sendIMMessage(getChooseTableInfo().get(0));
        } else {
            Intent intent = new Intent();
            LogD.output("TopicShare getList " + getChooseTableInfo());
            // The list is cast to Serializable for the Intent extra; the ArrayList returned by
            // getChooseTableInfo implements it.
            intent.putExtra("shareTableList", (Serializable) getChooseTableInfo());
            setResult(RESULT_CHOOSE_TABLE_TRUE, intent);
            finish();
        }

    }

    @Override
    public void backPreviousActivity() {
        // The confirm dialog appears only in multi-select mode with something checked; otherwise
        // the screen closes at once.
        if (isHaveChooseItem() && !isSingleChoose) {
            new AlertDialog.Builder(this)
                    .setTitle("您选中了一些表格哦！").setNegativeButton("我再看看", null)
                    .setPositiveButton("直接退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ChooseTableActivity.super.finish();

                        }
                    }).show();
        } else {
            super.finish();
        }
    }


    /**
     * 判断是否有选中表格
     */
    private boolean isHaveChooseItem() {
        // Besides answering, it sets the menu text to 确定 when any flag is true and to an empty
        // string when none is, so callers update the label and the enabled state in one call.
        for (int i = 0; i < isChooseItemList.size(); i++) {
            if (isChooseItemList.get(i)) {
                setActionMenuText("确定");
                return true;
            }
        }
        setActionMenuText("");
        return false;

    }

    private void sendIMMessage(BNTableInfo tableInfo) {
        // The chosen table is sent as its fastjson text in a TABLE custom message.
        String tableJsonMsg = JSON.toJSONString(tableInfo);
        OpenImMsgHelper.MsgPurveyor msgPurveyor;
        long sendTargetID;
        // A tribe id other than -1 sends to that group; otherwise conversationID is parsed as a
        // long for a one-to-one message, and Long.valueOf throws NumberFormatException if it is
        // null or not numeric.
        if (conversationTribeID != -1) {
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.TRIBE_MSG;
            sendTargetID = conversationTribeID;

        } else {
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.P2P_MSG;
            sendTargetID = Long.valueOf(conversationID);
        }
        IRequestResultListener resultListener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // Success closes the screen; failure keeps it open with a toast so the user can
                // try again.
                finish();
                hideProgressDialog();
                LogD.output("表格发送成功  ++   " + "创建表格");
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("表格发送  ++   " + "创建表格" + "+ i=" + errCode + "   s=" + errMsg);
                hideProgressDialog();
                Toast.makeText(ChooseTableActivity.this, "发送失败", Toast.LENGTH_SHORT).show();

            }
        };

        OpenImMsgHelper.sendMessage(tableJsonMsg, OpenImMsgHelper.CustomMsgType.TABLE,
                msgPurveyor, sendTargetID, resultListener);
    }

    /**
     * Walks the flags and takes the table at each checked index, relying on both lists having
     * equal length as fillData ensures; returns an empty list when nothing is checked.
     */
    private List<BNTableInfo> getChooseTableInfo() {
        List<BNTableInfo> chooseTableInfoList = new ArrayList<>();
        for (int i = 0; i < isChooseItemList.size(); i++) {
            if (isChooseItemList.get(i)) {
                chooseTableInfoList.add(mTableListInfoList.get(i));
            }
        }
        return chooseTableInfoList;
    }

}
