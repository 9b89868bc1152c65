/*
 * Old table home screen that gathers table lists and groups that have tables, then opens
 * BNTableListActivityOld for whichever entry is tapped. onCreate binds views, fills the latest and
 * other lists from the cached response singletons, and starts three requests. When a table request
 * succeeds, its list is read again from the singleton and rematchTables rebuilds the derived lists
 * for my tables and for project -99. The group request puts a local '临时任务' entry with id -99 in
 * front of the server's groups. A tap passes either a prepared list with loading off, or a group's
 * info with loading on.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.model.LatestTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.LatestTableListResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ListProjectByTableParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ListProjectByTableResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.model.OtherTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.OtherTableListResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.server.ListProjectByTableNetScene;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 旧版表格首页
 */
@Deprecated
public class BNTableActivityOld extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Intent extra keys put on the intents that start BNTableListActivityOld.
     */
    public static String INTENT_KEY_TABLE_LIST = "intentKeyTableList";
    public static final String INTENT_KEY_IS_LOAD_NET = "intentKeyIsLoadNet";
    public static final String INTENT_KEY_PROJECT_INFO = "intentKeyProjectInfo";
    public static final String INTENT_KEY_ACTIONBAR_TITLE = "intentKeyActionBarTitle";

    @Bind(R.id.layout_mineTable)
    RelativeLayout layoutMineTable;

    @Bind(R.id.layout_latestTable)
    RelativeLayout layoutLatestTable;

    @Bind(R.id.layout_otherTable)
    RelativeLayout layoutOtherTable;

    @Bind(R.id.lv_tribeListOfTable)
    ListView lvTribeListOfTable;


    @Bind(R.id.iv_mineTable)
    ImageView ivMineTable;

    @Bind(R.id.tv_mineTable)
    TextView tvMineTable;

    @Bind(R.id.iv_rightArrow_mineTable)
    ImageView ivRightArrowMineTable;

    @Bind(R.id.tv_tribeListviewEmptyView)
    TextView tvTribeListviewEmptyView;


    /**
     * These lists are static, so every instance of this activity shares them; initData assigns
     * them again on each onCreate.
     */
    private static List<BNTableInfo> mineTableList;
    private static List<BNTableInfo> latestTableList;
    private static List<BNTableInfo> otherTableList;

    /**
     * Rows of the group ListView; once the group request succeeds, index 0 is the local -99 entry.
     */
    private List<ListProjectByTableResponse.ProjectInfo> projectListByTable;
    /**
     * Tables whose projectId is -99, handed over when the -99 row is tapped.
     */
    private List<BNTableInfo> tempProjectTableList;


    private TableOfTribeInfoListViewAdapter listViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bntable);
        ButterKnife.bind(this);
        setActionBarTitle("表格","应用");

        // Order matters: the lists must exist before initView attaches the adapter, and the
        // requests start last because the group callback calls notifyDataSetChanged on that
        // adapter.
        initData();
        initView();
        initListener();
        requestLatestTableList();
        requestOtherTableList();
        requestListProjectByTable();
    }

    private void initData() {
        // mContext is used later to build intents and to inflate list rows.
        mContext = this;

        mineTableList = new ArrayList<>();
        latestTableList = new ArrayList<>();
        otherTableList = new ArrayList<>();
        projectListByTable = new ArrayList<>();
        tempProjectTableList = new ArrayList<>();

        // Fills the lists from cached data so the buttons have content before any request returns.
        autoFillData();
    }

    private void autoFillData() {
        // These lines replace the empty lists just created with whatever the singletons hold,
        // which may be null; matchMineCreateTable returns early on null.
        latestTableList = LatestTableListResponse.instance().getLastestTableList();
        otherTableList = OtherTableListResponse.instance().getOtherTableList();

        matchMineCreateTable(latestTableList);
        matchMineCreateTable(otherTableList);
    }

    /**
     * Clearing first stops repeated successful requests from adding the same entries again; both
     * source lists are scanned each time because either one may have changed.
     */
    private void rematchTables() {
        mineTableList.clear();
        tempProjectTableList.clear();
        matchMineCreateTable(latestTableList);
        matchMineCreateTable(otherTableList);
    }

    private void initView() {
        // The empty view shows until the group request adds rows to projectListByTable.
        lvTribeListOfTable.setEmptyView(tvTribeListviewEmptyView);
        listViewAdapter = new TableOfTribeInfoListViewAdapter();
        lvTribeListOfTable.setAdapter(listViewAdapter);
    }

    private void initListener() {
        layoutMineTable.setOnClickListener(this);
        layoutLatestTable.setOnClickListener(this);
        layoutOtherTable.setOnClickListener(this);


        lvTribeListOfTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes projectListByTable directly, which matches getView because the
                // list has no header rows.
                ListProjectByTableResponse.ProjectInfo projectInfo = projectListByTable.get(position);

                // The -99 row is the entry added locally, so it gets the tables gathered in
                // tempProjectTableList and the next screen is told not to load from the network.
                if (projectInfo.getId().equals("-99")) {
                    Intent intent = ActivityActionHelper.getIntent(mContext, BNTableListActivityOld.class);
                    // tempProjectTableList is always an ArrayList, which is Serializable, so the
                    // cast holds.
                    intent.putExtra(INTENT_KEY_TABLE_LIST, (Serializable) tempProjectTableList);
                    intent.putExtra(INTENT_KEY_IS_LOAD_NET, false);
                    intent.putExtra(INTENT_KEY_ACTIONBAR_TITLE, "群组表格");
                    startActivity(intent);
                } else {
                    Intent intent = ActivityActionHelper.getIntent(mContext, BNTableListActivityOld.class);
                    // For a server group only its ProjectInfo is sent, and the next screen is told
                    // to load that group's tables itself.
                    intent.putExtra(INTENT_KEY_IS_LOAD_NET, true);
                    intent.putExtra(INTENT_KEY_PROJECT_INFO, projectInfo);
                    startActivity(intent);


                }
            }
        });

    }

    public void requestLatestTableList() {

        // The current time in milliseconds serves as the request id; neither callback checks the
        // id it receives.
        final long uniqueID = Calendar.getInstance().getTimeInMillis();

        LatestTableListParam latestTableListParam = new LatestTableListParam();
        // Page 1 with size 1000 fetches up to 1000 tables in one call; later pages are never
        // requested.
        latestTableListParam.setPageNo(1);
        latestTableListParam.setPageSize(1000);

        IRequestResultListener requestResultListener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                hideProgressDialog();
                // The callback carries no data, so the list is read again from the
                // LatestTableListResponse singleton before the derived lists are rebuilt.
                latestTableList = LatestTableListResponse.instance().getLastestTableList();
                rematchTables();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                hideProgressDialog();
                // On failure only a log line is written, and the cached list from autoFillData
                // stays in use.
                LogD.output("获取 最近表格失败");
            }
        };

        WJBControl.requestLatestTableList(uniqueID, latestTableListParam, requestResultListener);

    }


    public void requestOtherTableList() {

        final long uniqueID = Calendar.getInstance().getTimeInMillis();

        OtherTableListParam otherTableListParam = new OtherTableListParam();
        otherTableListParam.setPageNo(1);
        // Same single page of up to 1000 as the latest-table request.
        otherTableListParam.setPageSize(1000);

        IRequestResultListener requestResultListener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                hideProgressDialog();
                // Read again from the OtherTableListResponse singleton, then every derived list is
                // rebuilt, including entries that came from the latest list.
                otherTableList = OtherTableListResponse.instance().getOtherTableList();
                rematchTables();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                hideProgressDialog();
                LogD.output("获取 其他表格失败");
            }
        };

        WJBControl.requestOtherTableList(uniqueID, otherTableListParam, requestResultListener);

    }

    /**
     * 获取含有表格的群组列表，并在列表前加上临时任务项
     */
    public void requestListProjectByTable() {
        ResponseListener<ListProjectByTableResponse> responseListener = new ResponseListener<ListProjectByTableResponse>() {
            @Override
            public void onStorageHandle(ListProjectByTableResponse storageData) {

            }

            @Override
            public void onResponseSuccess(ListProjectByTableResponse responseData) {

                // When the response or its project list is null, nothing is added, so the list
                // stays empty and the empty view stays visible.
                if (responseData != null && responseData.getProjectList() != null) {
                    // The local entry is added before the server groups, so it always takes row 0
                    // when the list is filled.
                    ListProjectByTableResponse.ProjectInfo temp = new ListProjectByTableResponse.ProjectInfo();
                    temp.setId("-99");
                    temp.setTitle("临时任务");
                    projectListByTable.add(temp);

                    projectListByTable.addAll(responseData.getProjectList());
                    listViewAdapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored, leaving only the empty view on screen.
            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };

        // The request is sent with a parameter object whose fields are never set.
        ListProjectByTableParam projectByTableParam = new ListProjectByTableParam();

        ListProjectByTableNetScene netScene = new ListProjectByTableNetScene();
        netScene.dataHandle(projectByTableParam, responseListener);
    }


    /**
     * 把自己的表单筛选出来
     * @param bnTableInfoList
     */
    public void matchMineCreateTable(List<BNTableInfo> bnTableInfoList) {
        if (bnTableInfoList == null || bnTableInfoList.size() == 0) {
            return;
        }

        for (BNTableInfo bnTableInfo : bnTableInfoList) {
            // Compares the creator id with the logged-in id turned into a string; for example, id
            // 42 matches createUserId "42". equals is called on getCreateUserId, so that value
            // must not be null.
            if (bnTableInfo.getCreateUserId().equals(LoginResponse.instance().getId() + "")) {
                mineTableList.add(bnTableInfo);
            }

            // This check runs apart from the creator check, so one table can go into both lists; a
            // table found in both the latest and the other list is added twice.
            if (bnTableInfo.getProjectId().equals("-99")) {
                tempProjectTableList.add(bnTableInfo);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks from any other view are ignored by the default branch.
            case R.id.layout_mineTable:
                onClickMineTable();
                break;
            case R.id.layout_latestTable:
                onClickLatestTable();
                break;
            case R.id.layout_otherTable:
                onClickOtherTable();
                break;
            default:
                break;
        }
    }

    private void onClickMineTable() {
        Intent intent = ActivityActionHelper.getIntent(mContext, BNTableListActivityOld.class);
        // The list is passed as it stands at click time, so data that arrives later is not seen by
        // a screen already opened.
        intent.putExtra(INTENT_KEY_TABLE_LIST, (Serializable) mineTableList);
        intent.putExtra(INTENT_KEY_IS_LOAD_NET, false);
        intent.putExtra(INTENT_KEY_ACTIONBAR_TITLE, "我的表格");
        startActivity(intent);
    }

    private void onClickLatestTable() {
        Intent intent = ActivityActionHelper.getIntent(mContext, BNTableListActivityOld.class);
        // latestTableList is whatever the singleton last returned, which autoFillData does not
        // check for null.
        intent.putExtra(INTENT_KEY_TABLE_LIST, (Serializable) latestTableList);
        intent.putExtra(INTENT_KEY_IS_LOAD_NET, false);
        intent.putExtra(INTENT_KEY_ACTIONBAR_TITLE, "最近表格");
        startActivity(intent);
    }

    private void onClickOtherTable() {
        Intent intent = ActivityActionHelper.getIntent(mContext, BNTableListActivityOld.class);
        intent.putExtra(INTENT_KEY_TABLE_LIST, (Serializable) otherTableList);
        intent.putExtra(INTENT_KEY_IS_LOAD_NET, false);
        intent.putExtra(INTENT_KEY_ACTIONBAR_TITLE, "其他表格");
        startActivity(intent);
    }


    /**
     * Reads projectListByTable on every call, so notifyDataSetChanged after adding rows is enough
     * to refresh the list.
     */
    public class TableOfTribeInfoListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projectListByTable.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
            CVCirclePictureView iv_avatar;
            TextView tv_tribeName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are inflated only once and then reused; the ViewHolder kept in the tag saves
            // repeating the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_praise_list, parent, false);
                viewHolder.iv_avatar = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.tv_tribeName = (TextView) convertView.findViewById(R.id.tv_praise_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Every row shows the same group avatar image; only the title differs.
            viewHolder.iv_avatar.setImageResource(R.mipmap.tribe_avatar);

            // The row title is the group title, or '临时任务' for the local -99 entry.
            viewHolder.tv_tribeName.setText(projectListByTable.get(position).getTitle());
            return convertView;
        }
    }

    private class TribeTablesInfo {
        public String projectId;
        public String projectName;
        public List<BNTableInfo> tribeTables;

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;

        }

        public List<BNTableInfo> getTribeTables() {
            return tribeTables;
        }

        public void setTribeTables(List<BNTableInfo> tribeTables) {
            this.tribeTables = tribeTables;
        }
    }

}
