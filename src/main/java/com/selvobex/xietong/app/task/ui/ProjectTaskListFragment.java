/*
 * Loads a project's tasks one page at a time and opens that project's statistics screen.
 * requestTasksList stores a new listener in taskResponselistener, increments pageIndex and sends
 * the request. On success the listener hands the page and isRefresh to the adapter. On failure it
 * rolls the page number back.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.model.TribeTaskListRequestParam;
import com.selvobex.xietong.app.task.server.TribeTaskListNetScene;
import com.selvobex.xietong.app.task.statistics.ui.TaskStatisticsActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Tasks;

import java.util.List;

public class ProjectTaskListFragment extends BaseTaskListFragment {

    @Override
    public void requestTasksList(final boolean isRefresh) {
        taskResponselistener = new ResponseListener<TaskResponseParam>() {
            @Override
            public void onStorageHandle(TaskResponseParam storageData) {
            }

            @Override
            public void onResponseSuccess(TaskResponseParam responseData) {
                List<Tasks> taskEntyList = responseData.getTaskList();
                adapter.addAll(isRefresh, taskEntyList);
                if (tvTaskCount != null) {
                    tvTaskCount.setText(responseData.getTotal() + "条");
                }
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                // Undo the pre-increment so the next call asks for the same page again: with
                // pageIndex 0 the request asked for page 1, and a failure restores 0.
                pageIndex--;
                recyclerView.shopLoadAndShowError(adapter);
            }
        };
        TribeTaskListRequestParam param = new TribeTaskListRequestParam();
        param.setPageNo(++pageIndex);
        param.setPageSize(10);
        // Uses the tribe request code, not the personal one; for TASK_ALL that is -1.
        param.setTaskType(currentTaskType.getTribeTaskTypeRequestCode());
        // project.getId() must hold a decimal number, otherwise Long.parseLong throws
        // NumberFormatException.
        param.setProjectId(Long.parseLong(project.getId()));
        TribeTaskListNetScene netScene = new TribeTaskListNetScene();
        netScene.dataHandle(param, taskResponselistener);

    }


    @OnClick(R.id.iv_taskStatistics)
    public void onClickIvTaskStatistics(View view) {
        Intent intent = ActivityActionHelper.getIntent(mContext, TaskStatisticsActivity.class);
        intent.putExtra("project", project);
        startActivity(intent);
    }
}
