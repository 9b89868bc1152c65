/*
 * Abstract base for fragments that show a list of tables in a progress-aware recycler view with
 * optional long-press drag sorting. initView runs a fixed sequence: initData, then view setup
 * (title bar, layout manager, adapter wrapped by the drag manager), then the refresh listener,
 * then the first data request. Subclasses override initData to set the flags that setup reads, and
 * implement requestTableEntityList, which is called both on first show and on every
 * pull-to-refresh.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;
import com.selvobex.xietong.app.miniApplication.bnTable.adapter.TableListViewAdapterTest;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: fragment表格基类
 */
public abstract class BaseTableFragment extends BaseFragment {

    @Bind(R.id.rv_tableList)
    NetSceneRecyclerView rvTableList;//外部包含进度条的rv
    @Bind(R.id.btn_actionbarBack)
    ImageView btnActionbarBack;
    @Bind(R.id.layout_titlebar)
    RelativeLayout layoutTitlebar;

    /**
     * Created in initData and handed to the adapter in setupRecyclerView, so initData must run
     * first.
     */
    protected List<TableListEntity> tableEntityList;//表格实体列表
    protected TableListViewAdapterTest tableListAdapter;//表格项列表适配器
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;// RecyclerView Drag & Drop Manager
    /**
     * The drag manager's wrapper around tableListAdapter; this, not the inner adapter, is what the
     * view holds, so dataset-change notifications go here.
     */
    protected RecyclerView.Adapter mWrappedAdapter;

    /**
     * Only ever used to show the title bar; when false the bar keeps whatever visibility the
     * layout gives it.
     */
    protected boolean isShowTitlebar;
    /**
     * Read once during setupRecyclerView, so changing it after initView has no effect on drag
     * sorting.
     */
    protected boolean isNeedSort;

    //获取布局id
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_bn_table;
    }

    //初始化布局
    @Override
    protected void initView(View rootView) {
        // Must come first, because the flags and the list it sets are read by initFragmentView and
        // the adapter.
        initData();
        initFragmentView();
        initListener();
        requestTableEntityList();
    }

    private void initFragmentView() {
        // There is no branch that hides the bar, so a false flag never overrides the layout.
        if(isShowTitlebar) {
            layoutTitlebar.setVisibility(View.VISIBLE);
        }
        setupRecyclerView();
    }

    /**
     * 初始化需要用到的数据
     */
    protected void initData() {
        // The base always turns sorting off here; subclasses that want it set isNeedSort after
        // calling super.
        tableEntityList = new ArrayList<TableListEntity>();
        isNeedSort = false;
    }

    private void setupRecyclerView() {
        // Drag & Drop Manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));
        // Dragging never starts from a plain move gesture; the long-press setting below is the
        // only way it begins.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(isNeedSort);

        // Setup rv
        rvTableList.setLayoutManager(new LinearLayoutManager(mContext));

        // Setup RecyclerView Adapter
        tableListAdapter = new TableListViewAdapterTest(mContext, tableEntityList, rvTableList);
        // Stable ids are turned on before wrapping, so the drag wrapper is built around an adapter
        // that already reports them.
        tableListAdapter.setHasStableIds(true);
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(tableListAdapter);
        // The wrapped adapter is installed, not tableListAdapter, so the drag manager sees every
        // binding.
        rvTableList.setAdapterWithProgress(mWrappedAdapter);

        // attach recyclerView
        mRecyclerViewDragDropManager.attachRecyclerView(rvTableList.getRecyclerView());
    }

    //初始化监听器
    private void initListener() {
        // A pull-to-refresh simply repeats the same request initView made.
        rvTableList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTableEntityList();
            }
        });
    }

    /**
     * Called once from initView and again on each refresh; implementations deliver their results
     * into tableListAdapter.
     */
    public abstract void requestTableEntityList();

}
