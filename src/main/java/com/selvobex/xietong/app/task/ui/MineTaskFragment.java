/*
 * Shows the current user's tasks, either the favourites or the tasks of the chosen type, and opens
 * the new-task screen from the send button. requestTasksList picks one of the two requests. Each
 * request builds a param from pageIndex and pageSize and sends it through its net scene; on
 * success it ends the loading state and fills the list. For the all-tasks type at page 1, a local
 * database copy is shown before the request and is rewritten from the reply.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.TasksSQLManager;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.model.TaskCollectionResult;
import com.selvobex.xietong.app.task.model.TaskCollectionsParam;
import com.selvobex.xietong.app.task.model.TaskListRequestParam;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.server.TaskCollectionsNetScene;
import com.selvobex.xietong.app.task.server.TaskListNetScene;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;

import java.util.List;

/**
 * 独立项目的 任务列表界面 ,(处理人为我的任务)
 */
@Deprecated
public class MineTaskFragment extends TaskListFragment {

    /**
     * Passed with the new-task screen, so that screen's result comes back with 0x1000 as its
     * request code.
     */
    private static final int REQUESTCODE_ADDTASK = 0x1000;

    @Override
    public void initBundleData() {
        // Ignores any arguments and always fixes the project id at -99.
        projectId = -99L;
    }

    @Override
    protected void initDifferentView() {
        layoutBackPreActivity.setVisibility(View.GONE);
        btnSendTask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_sendTask)
    public void onClickSendTask() {
        // The analytics event is sent before the screen is started for a result under
        // REQUESTCODE_ADDTASK.
        MobclickAgent.onEvent(mContext, "Task_Add_Task");
        Intent intent = ActivityActionHelper.getIntent(mContext, NewTaskActivity.class);
        intent.putExtra("function", "add");
        startActivityForResult(intent, REQUESTCODE_ADDTASK);

    }

    @Override
    protected void requestTasksList(final boolean isRefresh) {
        // Favourites use their own param and result types. Every other type goes through the typed
        // task list request.
        if (currentTaskType == TaskTypeMenu.TaskType.TASK_COLLECTIONS) {
            requestCollectionsTasks(isRefresh);
        } else {
            requestTaskByType(isRefresh);
        }
    }

    /**
     * 请求收藏列表
     */
    private void requestCollectionsTasks(final boolean isRefresh) {
        ResponseListener<TaskCollectionResult> responselistener = new ResponseListener<TaskCollectionResult>() {
            @Override
            public void onResponseSuccess(TaskCollectionResult responseData) {
                List<Tasks> taskEntyList = responseData.getParseModelTaskList();
                LogD.output("TaskListFragment taskEntyList -->" + taskEntyList);
                // The loading state ends before the list is filled. On failure only the loading
                // state is ended.
                optionAfterRequestComplete();
                fillTasksToListview(taskEntyList, isRefresh);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                optionAfterRequestComplete();
            }

            @Override
            public void onStorageHandle(TaskCollectionResult storageData) {

            }
        };

        TaskCollectionsParam param = new TaskCollectionsParam();
        param.setPageNo(pageIndex);
        param.setPageSize(pageSize);
        TaskCollectionsNetScene taskCollectionsNetScene = new TaskCollectionsNetScene();
        taskCollectionsNetScene.dataHandle(param, responselistener);
    }

    private void requestTaskByType(final boolean isRefresh) {
        // Runs before the request, so for TASK_ALL at page 1 the cached tasks appear at once and
        // the reply then fills the list again.
        loadLocalCacheTasks();
        ResponseListener<TaskResponseParam> responseListener = new ResponseListener<TaskResponseParam>() {
            @Override
            public void onResponseSuccess(TaskResponseParam responseData) {
                List<Tasks> taskEntyList = responseData.getTaskList();
                optionAfterRequestComplete();
                fillTasksToListview(taskEntyList, isRefresh);
                // currentTaskType and pageIndex are read when the reply arrives, so if the type
                // changed in the meantime the cache is left alone. On a match the whole table is
                // cleared and then rewritten with this page, so the cache holds only this page.
                if (currentTaskType == TaskTypeMenu.TaskType.TASK_ALL && pageIndex == 1) {
                    TasksSQLManager.getInstance().deleteAllTasks();
                    TasksSQLManager.getInstance().insertTasksList(taskEntyList);
                }
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                optionAfterRequestComplete();
            }

            @Override
            public void onStorageHandle(TaskResponseParam storageData) {
            }
        };

        TaskListRequestParam requestParam = new TaskListRequestParam();
        requestParam.setPageNo(pageIndex);
        requestParam.setPageSize(pageSize);
        requestParam.setTaskType(currentTaskType.getTaskTypeRequestCode());
        TaskListNetScene taskListNetScene = new TaskListNetScene();
        taskListNetScene.dataHandle(requestParam, responseListener);
    }

    /**
     * 从本地数据库读取任务列表
     */
    protected void loadLocalCacheTasks() {
        // Fills the list as a refresh, replacing what it shows. For other types or pages nothing
        // is read.
        if (currentTaskType == TaskTypeMenu.TaskType.TASK_ALL && pageIndex == 1) {
            List<Tasks> tasksList = TasksSQLManager.getInstance().getAllTasks();
            fillTasksToListview(tasksList, true);
        }
    }
}
