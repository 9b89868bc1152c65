/*
 * Shows tables grouped by project in a pinned-header list, with a live title filter. Data comes
 * from one of two sources, chosen by an intent extra: a table list passed in the intent, or a
 * network request for the tables of one project. Both paths end in matchSectionedAdapterList,
 * which refills a project-id-to-tables map and a section-ordered list of project ids. The adapter
 * and the click handler share those two collections by reference, so they must be cleared and
 * refilled in place, never replaced. Search filters tableList in memory and sends the result
 * through the same rebuild.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.miniApplication.bnTable.adapter.BNTableSectionedAdapter;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ListProjectByTableResponse;
import com.selvobex.xietong.app.openIM.table.list.model.TableListParam;
import com.selvobex.xietong.app.openIM.table.list.model.TableListResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.pinnedHeaderListView.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

@Deprecated
public class BNTableListActivityOld extends BaseToolBarActivity {

    private static final String TIP_NO_SEARCH_TITLE = "没有找到相关表格";
    private static final String TIP_NO_TABLE = "还没有表格呢\n快去星河网页端创建一张吧";
    private static final int PAGE_SIZE = 1000;
    /**
     * Read once from the intent; picks the data source in onCreate and the grouping rule in
     * matchSectionedAdapterList.
     */
    private boolean isLoadFromNet; // 网络加载
    private TextView et_searchTable;
    private TextView tv_emptyLayout;
    private PinnedHeaderListView listView;
    /**
     * Tables per project id; the adapter receives this same instance, so it is only ever cleared
     * and refilled.
     */
    private TreeMap<String, List<BNTableInfo>> bnTableInfoListInMap;
    /**
     * Maps a section index to its project id, in the order each id was first seen; kept parallel
     * to bnTableInfoListInMap.
     */
    private List<String> projectIdIndexList;
    private Context mContext;
    private DialogProgress dp;
    private InputMethodManager imm;
    private BNTableSectionedAdapter sectionedAdapter;
    /**
     * Full, unfiltered list that search filters from; replaced by the network result on success.
     */
    private List<BNTableInfo> tableList;
    private String actionbarTitle;
    private ListProjectByTableResponse.ProjectInfo projectInfo;


    /**
     * Order matters: initData creates the collections the adapter in initView needs, and
     * initListener attaches to views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mini_app_tribe_table);
        initData();
        initView();
        initListener();
        if (isLoadFromNet) {
            requestTableList();
            setActionBarTitle("群组表格", "表格");
        } else {
            setActionBarTitle(actionbarTitle, "表格");
            matchSectionedAdapterList(tableList);
        }

    }


    private void initData() {
        mContext = this;
        projectIdIndexList = new ArrayList<>();
        bnTableInfoListInMap = new TreeMap<>();

        // With no intent, isLoadFromNet stays false and tableList stays null, so onCreate's
        // rebuild leaves the list empty.
        final Intent intent = getIntent();
        if (intent != null) {
            isLoadFromNet = intent.getBooleanExtra("intentKeyIsLoadNet", false);
            if (isLoadFromNet) {
                projectInfo = (ListProjectByTableResponse.ProjectInfo) intent.getSerializableExtra("intentKeyProjectInfo");
            } else {
                actionbarTitle = intent.getStringExtra("intentKeyActionBarTitle");
                tableList = (List<BNTableInfo>) intent.getSerializableExtra(BNTableActivityOld.INTENT_KEY_TABLE_LIST);
            }

        }
    }

    private void initView() {
        listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        et_searchTable = (TextView) findViewById(R.id.et_searchTable);
        tv_emptyLayout = (TextView) findViewById(R.id.tv_emptyLayout);
        tv_emptyLayout.setText(TIP_NO_TABLE);

        // An empty footer with 5dp top padding leaves a gap below the last row.
        LinearLayout viewFooter = new LinearLayout(mContext);
        int heightFooter = DipUtil.dip2px(mContext, 5);
        viewFooter.setPadding(0, heightFooter, 0, 0);
        listView.addFooterView(viewFooter);

        sectionedAdapter = new BNTableSectionedAdapter(
                mContext, bnTableInfoListInMap, projectIdIndexList);
        listView.setAdapter(sectionedAdapter);
        listView.setEmptyView(tv_emptyLayout);
    }

    private void initListener() {

        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // 数据模型与UI的section对应
                String projectId = projectIdIndexList.get(section);
                // section picks the project through projectIdIndexList, and position is the row
                // inside that project's list.
                BNTableInfo bnTableInfo = bnTableInfoListInMap.get(projectId).get(position);
                String sign = bnTableInfo.getSign();
                String tableId = bnTableInfo.getId();
                String tableName = bnTableInfo.getTitle();

                // 跳转到表格详情页面
                ActivityActionHelper.startTableActivity(mContext, projectId, sign, tableId, tableName);


            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });

        et_searchTable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs after every edit, so each keystroke filters the full tableList again.
                searchTableByName(s.toString());
            }
        });

        et_searchTable.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Hides the soft keyboard when the search field loses focus.
                    hideKeybroad();
                }
            }
        });

    }



    /**
     * 根据String 模糊搜索表格
     */
    private void searchTableByName(String searchContent) {
        // An empty query restores the full list and the default empty-state tip.
        if (TextUtils.isEmpty(searchContent)) {
            tv_emptyLayout.setText(TIP_NO_TABLE);
            matchSectionedAdapterList(tableList);
        } else {
            tv_emptyLayout.setText(TIP_NO_SEARCH_TITLE);
            List<BNTableInfo> searchResultList = new ArrayList<>();
            if (tableList != null) {
                for (BNTableInfo bnTableInfo : tableList) {
                    // Plain substring match on the title, e.g. query "周报" keeps "三月周报" and drops
                    // "日程".
                    if (bnTableInfo.getTitle().contains(searchContent)) {
                        searchResultList.add(bnTableInfo);
                    }
                }
            }
            matchSectionedAdapterList(searchResultList);
        }

    }


    private void requestTableList() {
        // The current time in milliseconds serves as the request id; neither callback checks it.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        // 返回结果的监听链接
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The result is read from the TableListResponse singleton, not from the callback,
                // and kept in tableList so later searches filter it.
                tableList = TableListResponse.instance()
                        .getTableListInfos();
                fillData(tableList);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("表格获取失败");
                tv_emptyLayout.setText("表格获取失败");
                ToastUtil.showMessage("表格获取失败");
            }

            private void fillData(List<BNTableInfo> bnTableList) {
                // An empty or null result only shows a toast, leaving the sections as they were.
                if (bnTableList == null || bnTableList.size() == 0) {
                    ToastUtil.showMessage("当前没有与我有关的表格");
                    return;
                }
                matchSectionedAdapterList(bnTableList);
            }
        };

        //请求参数
        TableListParam param = new TableListParam();
        // Relies on projectInfo, which initData reads from the intent only in network mode.
        param.setProjectId(projectInfo.getId());
        param.setSign(projectInfo.getMd5Sign());
        param.setPageNo(1);
        // Asks for page 1 with up to 10000 rows, so one request fetches the whole list.
        param.setPageSize(10000);
        WJBControl.requestTableList(uniqueID, param, listener);
    }

    private void matchSectionedAdapterList(List<BNTableInfo> bnTableList) {
        // A null list is ignored and the current sections stay on screen.
        if (bnTableList != null) {
            // 建立 project Section 索引
            bnTableInfoListInMap.clear();
            projectIdIndexList.clear();
            for (int i = 0; i < bnTableList.size(); i++) {
                BNTableInfo tableInfo = bnTableList.get(i);
                String projectId = tableInfo.getProjectId();
                String projectTitle = tableInfo.getProjectTitle();
                LogD.output("Table projectTitle = " + projectTitle);

                // Local mode: a table with an empty project title goes into section "-1" under a
                // fallback title. Network mode: every table is put under the requested project,
                // giving one section. Otherwise the table keeps its own project id. Example,
                // local: A(p1,"X"), B(p2,""), C(p1,"X") gives p1→[A,C], -1→[B] and index [p1,-1].
                // The BNTableInfo objects are changed in place, so tableList keeps the new ids.
                if (!isLoadFromNet && TextUtils.isEmpty(projectTitle)) {
                    projectId = "-1";
                    projectTitle = "其他群";
                    tableInfo.setProjectId(projectId);
                    tableInfo.setProjectTitle(projectTitle);
                } else if (isLoadFromNet) {
                    projectId = projectInfo.getId();
                    projectTitle = projectInfo.getTitle();
                    tableInfo.setProjectId(projectId);
                    tableInfo.setProjectTitle(projectTitle);
                }
                // A new list and an index entry are made only the first time an id appears, so
                // section order follows first appearance.
                List<BNTableInfo> tableInfoList = bnTableInfoListInMap.get(projectId);
                if (tableInfoList == null) {
                    tableInfoList = new ArrayList<>();
                    bnTableInfoListInMap.put(projectId, tableInfoList);
                    projectIdIndexList.add(projectId);
                }
                tableInfoList.add(tableInfo);
            }
            // Called only after both collections are rebuilt, so the adapter never sees them out
            // of step.
            sectionedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgressDialog(String tip) {
        // The dialog is built once, so the tip given on the first call stays for later calls.
        if (dp == null) {
            dp = new DialogProgress(mContext,
                    R.style.ProgressDialog);
            dp.setProgressTip(tip);
        }
        dp.show();
    }

    @Override
    public void hideProgressDialog() {
        if (dp != null) {
            // dismiss can throw IllegalArgumentException; it is caught and logged here.
            try {
                dp.dismiss();
            } catch (IllegalArgumentException e) {
                LogD.output("消失对话框异常！");
                e.printStackTrace();
            }
        }
    }


    private void hideKeybroad() {
        // The InputMethodManager is fetched again on every call.
        imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_searchTable.getWindowToken(), 0);
    }

}
