/*
 * Shows the project list inside the task mini-app, with a header of two shortcut buttons and
 * pull-to-refresh. initView sets up the adapter and header first, then the item-click listener,
 * then requests data; the order matters because the listener and the request callbacks both use
 * projectListAdapter. requestMyProjectList fills the list from local storage and again when the
 * server reply succeeds, and a pull-to-refresh simply runs it again. The back button and the
 * header buttons leave this screen through the MiniAppControllerFragment given to the constructor,
 * or by starting other activities.
 */
package com.selvobex.xietong.app.task.myProjectList.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.myProjectList.adapter.ProjectListAdapter;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListParam;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListResult;
import com.selvobex.xietong.app.task.myProjectList.service.MyProjectListNetScene;
import com.selvobex.xietong.app.task.ui.TasksActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

import java.util.List;

/**
 * 任务模块下的项目列表
 */
@SuppressLint("ValidFragment")
public class ProjectListInTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @Bind(R.id.rv_projectList)
    NetSceneRecyclerView rvProjectList;
    @Bind(R.id.btn_actionbarBack)
    ImageView btnActionbarBack;

    private HeaderViewHolder headerViewHolder; //列表头部的ViewHolder

    private ProjectListAdapter projectListAdapter;

    /**
     * Set once in the constructor; onClick passes it the task and desktop codes to switch
     * fragments.
     */
    private final MiniAppControllerFragment miniAppControllerFragment;

    @SuppressLint("ValidFragment")
    public ProjectListInTaskFragment(MiniAppControllerFragment miniAppControllerFragment) {
        super();
        this.miniAppControllerFragment = miniAppControllerFragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_project_list_in_task;
    }

    @Override
    protected void initView(View rootView) {
        // Must run before initListener and requestMyProjectList. Both dereference
        // projectListAdapter, and MyProjectListNetScene calls onStorageHandle synchronously inside
        // dataHandle.
        initFragmentView();
        initListener();
        //发起网络请求
        requestMyProjectList();
    }

    /**
     * 初始化Fragment上的View和数据
     */
    private void initFragmentView() {
        setupRecyclerView();
    }

    /**
     * 指定RecyclerView的Adapter
     */
    private void setupRecyclerView(){
        //RecyclerView的子Adapter
        projectListAdapter = new ProjectListAdapter(mContext);
        //指定RecyclerView
        rvProjectList.setAdapterWithProgress(projectListAdapter);
        //下拉刷新监听
        rvProjectList.setRefreshListener(this);
        //列表头部Adapter布局的添加
        addHeaderView();
    }

    /**
     * 添加列表的头部
     */
    private void addHeaderView() {
        // Inflated with a null parent, so the root's XML layout params are dropped; onCreateView
        // supplies full-width, wrap-height RecyclerView params instead.
        final View viewHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_header_project_list_in_task, null);
        headerViewHolder = new HeaderViewHolder(viewHeader);
        // The single header view is returned as-is whenever the adapter asks for it. onBindView
        // stays empty because the header carries no per-row data.
        projectListAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                viewHeader.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return viewHeader;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    private void initListener() {
        projectListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chosen Projects record and the TAB_TASK tab travel to TribeCenterActivity as
                // the extras "project" and "currentTab".
                Projects project = projectListAdapter.getItem(position);
                Intent intent = ActivityActionHelper.getIntent(mContext, TribeCenterActivity.class);
                intent.putExtra("project",project);
                intent.putExtra("currentTab",TribeCenterActivity.TabsInfoEnum.TAB_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    //=========================================请求服务器的相关方法===============================================

    /**
     * 请求网络，获取所有项目
     */
    private void requestMyProjectList(){
        //回调监听
        ResponseListener<MyProjectListResult> responseListener = new ResponseListener<MyProjectListResult>() {
            @Override
            public void onStorageHandle(MyProjectListResult storageData) {
                //本地存储
                List<Projects> projectInfoList = storageData.getProjectList();
                // Runs synchronously inside dataHandle, so stored projects reach the adapter
                // before the network answers.
                projectListAdapter.addAll(true,projectInfoList);
            }

            @Override
            public void onResponseSuccess(MyProjectListResult responseData) {
                //仅仅只是刷新适配器
                List<Projects> projectInfoList = responseData.getProjectList();
                // This list is already the full stored set that MyProjectListNetScene reloaded
                // after saving the reply, not just the server's own list.
                projectListAdapter.addAll(true,projectInfoList);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                //请求失败的话就停止刷新,并显示错误页面
                rvProjectList.shopLoadAndShowError(projectListAdapter);
            }
        };

        //请求参数
        MyProjectListParam param = new MyProjectListParam();

        //网络请求处理
        MyProjectListNetScene netScene = new MyProjectListNetScene();
        // Each call builds a fresh listener, parameter object and net scene, so a refresh repeats
        // both the storage step and the network step.
        netScene.dataHandle(param,responseListener);
    }

    //=========================================界面事件的监听===============================================

    @OnClick(R.id.btn_actionbarBack)
    public void onClick() {
        miniAppControllerFragment.switchFragment(MiniAppControllerFragment.CODE_TASK_MINI_APP_FRAGMENT, MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, null);
    }

    /**
     * 刷新列表的操作
     */
    @Override
    public void onRefresh() {
        //列表下拉刷新就是重新获取服务器项目列表
        requestMyProjectList();
    }

    /**
     * 列表头部的布局视图ViewHolder
     */
    class HeaderViewHolder {
        @Bind(R.id.btn_collectionsTaskTag)
        View btnCollectionsTaskTag;
        @Bind(R.id.btn_tempTaskTag)
        View btnTempTaskTag;

        /**
         * As a non-static inner class, its handlers use the fragment's mContext and startActivity;
         * ButterKnife.bind attaches the fields and the click handlers.
         */
        HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_collectionsTaskTag)
        public void onClickCollectionsTaskTag(View view) {
            //点击收藏夹的点击事件
            Intent intent = new Intent(mContext, TasksActivity.class);
            // The two header handlers differ only in the fragmentType enum value put on the intent
            // for TasksActivity.
            intent.putExtra("fragmentType", TasksActivity.TasksFragmentTypeEnum.STAR_TASK_LIST_FRAGMENT);
            startActivity(intent);
        }
        @OnClick(R.id.btn_tempTaskTag)
        public void onClickTempTaskTag(View view) {
            //点击临时任务点击事件
            Intent intent = new Intent(mContext, TasksActivity.class);
            intent.putExtra("fragmentType", TasksActivity.TasksFragmentTypeEnum.TEMP_TASK_LIST_FRAGMENT);
            startActivity(intent);
        }
    }
}
