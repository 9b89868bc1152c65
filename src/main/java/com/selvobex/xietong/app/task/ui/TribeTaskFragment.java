/*
 * Task list for one project inside a task group. It is built from the "projectID" argument and
 * reuses the TaskListFragment list with the back button shown, the action bar hidden and the
 * collections type removed. Each request sends the inherited pageIndex and pageSize together with
 * the project id and the group-specific type code. On both success and failure it calls
 * optionAfterRequestComplete first, and only a success fills the list.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;

import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.model.TribeTaskListRequestParam;
import com.selvobex.xietong.app.task.server.TribeTaskListNetScene;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;

import java.util.List;

/**
 * 任务群 - 任务tab 任务列表
 */
@Deprecated
public class TribeTaskFragment extends TaskListFragment {

    @Override
    public void initBundleData() {
        // The fragment must be created with an arguments bundle. Bundle.getLong gives 0 when the
        // "projectID" key is absent.
        projectId = getArguments().getLong("projectID");
        LogD.output("TribeTaskActivity TribeTaskFragment projectID = " + projectId);
    }

    @Override
    protected void initDifferentView() {
        layoutBackPreActivity.setVisibility(View.VISIBLE);
        layoutActionbar.setVisibility(View.GONE);
        // The collections type is hidden from the type menu, so it cannot be chosen for a project
        // list.
        menuTaskType.setTaskTypeVisible(TaskTypeMenu.TaskType.TASK_COLLECTIONS, false);
    }

    @Override
    public void requestTasksList(final boolean isRefresh) {
        LogD.output("TribeTaskActivity TribeTaskFragment requestTasksList projectID = " + projectId);
        ResponseListener<TaskResponseParam> responseListener = new ResponseListener<TaskResponseParam>() {
            @Override
            public void onStorageHandle(TaskResponseParam taskResponseParam) {
            }

            @Override
            public void onResponseSuccess(TaskResponseParam responseData) {
                // This runs before the list is filled, matching the failure path, so the shared
                // post-request step happens whatever the outcome.
                optionAfterRequestComplete();
                List<Tasks> taskEntyList = responseData.getTaskList();
                LogD.output("taskEntyList = " + taskEntyList);
                fillTasksToListview(taskEntyList, isRefresh);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                optionAfterRequestComplete();
            }
        };
        TribeTaskListRequestParam requestParam = new TribeTaskListRequestParam();
        // Unlike the temporary-task list, pageIndex is not changed here, so the caller must set
        // the page before calling.
        requestParam.setPageNo(pageIndex);
        requestParam.setPageSize(pageSize);
        // This uses the group-specific request code of the current type, not the plain task-type
        // code.
        requestParam.setTaskType(currentTaskType.getTribeTaskTypeRequestCode());
        requestParam.setProjectId(projectId);
        TribeTaskListNetScene netScene = new TribeTaskListNetScene();
        netScene.dataHandle(requestParam, responseListener);
    }

}
