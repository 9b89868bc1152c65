/*
 * Fragment hosted by a mini-app controller that lists tables from all groups in a pinned-header
 * list, grouped by project. On its first view creation it requests every table over the network.
 * On success a background thread wipes the local table store, fills in pinyin fields and inserts
 * the new list, then posts back to the main thread to rebuild the sections. Searching queries that
 * local store rather than the in-memory list, so results reflect the last stored response. The
 * root view is cached, so later onCreateView calls reuse it and do not request again; the back
 * icon hands control to the controller's desktop fragment.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.bnTable.adapter.BNTableSectionedAdapter;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableInfoListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableInfoListResponse;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.BNTableSQLManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PingYinUtil;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.pinnedHeaderListView.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

@Deprecated
public class BNTableListFragmentOld extends Fragment {

    private static final String TIP_NO_SEARCH_TITLE = "没有找到相关表格";
    private static final String TIP_NO_TABLE = "还没有表格呢\n快去星河网页端创建一张吧";
    private static final int PAGE_SIZE = 1000;
    /**
     * Cached across onCreateView calls, which makes the one-time setup below run once per fragment
     * instance.
     */
    private View rootView = null;
    private ImageView iv_switch_app;
    private TextView et_searchTable;
    private TextView tv_emptyLayout;
    private PinnedHeaderListView listView;
    /**
     * Same instance the adapter holds, so matchSectionedAdapterList clears and refills it rather
     * than replacing it.
     */
    private TreeMap<String, List<BNTableInfo>> bnTableInfoListInMap;
    /**
     * Section index to project id, in first-seen order; parallel to bnTableInfoListInMap.
     */
    private List<String> projectIdIndexList;
    private Context mContext;
    private DialogProgress dp;
    private InputMethodManager imm;
    private BNTableSectionedAdapter sectionedAdapter;
    /**
     * Set only by the one-argument constructor; toReturnAppPage calls it directly.
     */
    private MiniAppControllerFragment miniAppControllerFragment;


    public BNTableListFragmentOld() {

    }

    /**
     * Android recreates fragments through the no-argument constructor, and a fragment made that
     * way has no controller.
     */
    @SuppressLint("ValidFragment")
    public BNTableListFragmentOld(MiniAppControllerFragment miniAppControllerFragment) {
        this.miniAppControllerFragment = miniAppControllerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup and the first request run only on the first inflation; later calls return the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mini_app_tribe_table, container, false);
            initData();
            initView(rootView);
            initListener();
            requestTableList();
        }

        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        ViewGroup viewParent = (ViewGroup) rootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(rootView);
        }
        return rootView;
    }

    private void initData() {
        // Set here, and checked by requestTableList, which is public and may be called before this
        // runs.
        mContext = getActivity();
        projectIdIndexList = new ArrayList<>();
        bnTableInfoListInMap = new TreeMap<>();

    }

    private void initView(View view) {
        listView = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
        et_searchTable = (TextView) view.findViewById(R.id.et_searchTable);
        tv_emptyLayout = (TextView) view.findViewById(R.id.tv_emptyLayout);
        iv_switch_app = (ImageView) view.findViewById(R.id.iv_switch_app);
        tv_emptyLayout.setText(TIP_NO_TABLE);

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
        iv_switch_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReturnAppPage();
            }
        });


        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // 数据模型与UI的section对应
                String projectId = projectIdIndexList.get(section);
                // section picks the project through projectIdIndexList, and position is the row
                // within that project's list.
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
                // Searches the local store that insertModelToDB filled, not the in-memory
                // sections.
                List<BNTableInfo> bnTableInfoList =
                        BNTableSQLManager.getInstance().searchTableByName(s.toString());
                LogD.output("bnTableInfoList.size() = " + bnTableInfoList.size());
                // The default tip is kept when there are hits or the field is empty; a non-empty
                // query with no hits switches to the "not found" tip. For example, typing "abc"
                // with zero matches shows the search tip.
                if (bnTableInfoList != null && (bnTableInfoList.size() != 0
                        || et_searchTable.getText().length() == 0)) {
                    tv_emptyLayout.setText(TIP_NO_TABLE);
                } else {
                    tv_emptyLayout.setText(TIP_NO_SEARCH_TITLE);
                }
                matchSectionedAdapterList(bnTableInfoList);
            }

        });

        et_searchTable.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeybroad();
                }
            }
        });
    }


    /**
     * 请求数据并填充数据
     */
    public void requestTableList() {
        // Skips the request until initData has set mContext.
        if (mContext != null) {
            long uniqueID = Calendar.getInstance().getTimeInMillis();
            // 返回结果的监听链接
            IRequestResultListener listener = new IRequestResultListener() {
                @Override
                public void requestSuccess(long requestUniqueID) {
                    // Hidden first, so the dialog closes even when the list turns out empty.
                    hideProgressDialog();
                    final List<BNTableInfo> bnTableList = TribeTableInfoListResponse.instance()
                            .getBnTableInfoList();
                    // 插入SQL数据库
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            insertModelToDB(bnTableList);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    fillData(bnTableList);
                                }
                            });
                        }
                    }).start();
                }

                // 插入SQL数据库
                private void insertModelToDB(List<BNTableInfo> bnTableList) {
                    // 清空数据库/**************************/
                    BNTableSQLManager.getInstance().deleteAllTable();

                    // 填入拼音参数/**************************/
                    for (int i = 0; i < bnTableList.size(); i++) {
                        BNTableInfo bnTableInfo = bnTableList.get(i);
                        String title = bnTableInfo.getTitle();
                        String projectTitle = bnTableInfo.getProjectTitle();

                        // Full pinyin and initials are stored only for non-empty titles; empty
                        // titles leave those fields unset.
                        if (!TextUtils.isEmpty(title)) {
                            bnTableInfo.setTitleFullPinyin(PingYinUtil.getPingYin(title));
                            bnTableInfo.setTitleShortPinyin(PingYinUtil.getFirstSpell(title));
                        }

                        if (!TextUtils.isEmpty(projectTitle)) {
                            bnTableInfo.setProjectTitleFullPinyin(PingYinUtil.getPingYin(projectTitle));
                            bnTableInfo.setProjectTitleShortPinyin(PingYinUtil.getFirstSpell(projectTitle));
                        }
                    }
                    // 插入表格数据/*************************/
                    BNTableSQLManager.getInstance().insertBNTableList(bnTableList);
                }

                @Override
                public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                    hideProgressDialog();
                    // On failure the dialog closes and a toast shows; the current list and store
                    // are left unchanged.
                    ToastUtil.showMessage("没有获取到更多表格了");
                }

                private void fillData(List<BNTableInfo> bnTableList) {
                    // An empty or null result only shows a toast; the sections already on screen
                    // stay.
                    if (bnTableList == null || bnTableList.size() == 0) {
                        ToastUtil.showMessage("当前没有与我有关的表格");
                        return;
                    }
                    matchSectionedAdapterList(bnTableList);
                }
            };

            //请求参数
            TribeTableInfoListParam param = new TribeTableInfoListParam();
            param.setPageNo(1);
            // One page of PAGE_SIZE (1000) rows is requested.
            param.setPageSize(PAGE_SIZE);
            // The blocking dialog appears only while nothing is shown yet, so a refresh over
            // existing data does not block the screen.
            if (bnTableInfoListInMap == null || bnTableInfoListInMap.size() == 0) {
                showProgressDialog("加载中");
            }
            WJBControl.requestTribeTableList(uniqueID, param, listener);
        }
    }

    /**
     * Rebuilds both shared collections from the given list, for both network results and search
     * results.
     */
    private void matchSectionedAdapterList(List<BNTableInfo> bnTableList) {
        // 建立 project Section 索引
        bnTableInfoListInMap.clear();
        projectIdIndexList.clear();
        for (int i = 0; i < bnTableList.size(); i++) {
            BNTableInfo tableInfo = bnTableList.get(i);
            String projectId = tableInfo.getProjectId();
            String projectTitle = tableInfo.getProjectTitle();
            LogD.output("Table projectTitle = " + projectTitle);
            // A table with an empty project title goes into section "-1" with a fallback title,
            // written back into the object itself. Example: A(p1,"X"), B(p2,""), C(p1,"X") gives
            // p1→[A,C], -1→[B] and index [p1,-1].
            if (TextUtils.isEmpty(projectTitle)) {
                projectId = "-1";
                projectTitle = "其他群";
                tableInfo.setProjectId(projectId);
                tableInfo.setProjectTitle(projectTitle);
            }
            // A list and an index entry are created only the first time an id appears, so section
            // order follows first appearance.
            List<BNTableInfo> tableInfoList = bnTableInfoListInMap.get(projectId);
            if (tableInfoList == null) {
                tableInfoList = new ArrayList<>();
                bnTableInfoListInMap.put(projectId, tableInfoList);
                projectIdIndexList.add(projectId);
            }
            tableInfoList.add(tableInfo);
        }
        // Notified only after both collections are rebuilt, so sections and rows stay in step.
        sectionedAdapter.notifyDataSetChanged();
    }


    /**
     * 返回页面
     */

    private void toReturnAppPage() {
        // Asks the controller to switch from the table fragment to the mini-app desktop fragment,
        // passing null as the third argument.
        miniAppControllerFragment.switchFragment(MiniAppControllerFragment.CODE_TABLE_MINI_APP_FRAGMENT, MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, null);

    }

    protected void showProgressDialog(String str) {
        // The dialog is created once; its tip comes from the first call and later tips are
        // ignored.
        if (dp == null) {
            dp = new DialogProgress(mContext,
                    R.style.ProgressDialog);
            dp.setProgressTip(str);
        }
        dp.show();
    }

    protected void hideProgressDialog() {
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
        // The InputMethodManager is fetched again on every call, using the activity stored in
        // mContext.
        imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_searchTable.getWindowToken(), 0);
    }

}
