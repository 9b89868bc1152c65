/*
 * Shows the paged list of temporary tasks and fetches each page from the server. When a page
 * arrives, it is handed to the adapter and the task total is shown. When the request fails, the
 * page counter is stepped back and the list shows its error state.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;

import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskListRequestParam;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.server.TaskListNetScene;
import com.selvobex.xietong.database.bean.Tasks;

import java.util.List;

/**
 * 临时任务
 */
public class TempTaskListFragment extends BaseTaskListFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ((BaseToolBarActivity) getActivity()).setActionBarTitle("临时任务", "任务群");
        ivTaskStatistics.setVisibility(View.GONE);
        menuSelectTaskType.setUpHideRadioButton(new int[]{5});

    }

    //    加载数据
    @Override
    protected void requestTasksList(final boolean isRefresh) {
        ResponseListener<TaskResponseParam> listener = new ResponseListener<TaskResponseParam>() {
            @Override
            public void onStorageHandle(TaskResponseParam storageData) {

            }

            @Override
            public void onResponseSuccess(TaskResponseParam responseData) {
                List<Tasks> taskEntyList = responseData.getTaskList();
                adapter.addAll(isRefresh,taskEntyList);
                // The count label uses the server's total, not the size of this page. For example,
                // a total of 37 shows "37条" even when only 10 rows arrived.
                tvTaskCount.setText(responseData.getTotal()+"条");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                // The counter was advanced before the request, so stepping it back here makes the
                // next attempt ask for the same page again.
                pageIndex--;
                recyclerView.shopLoadAndShowError(adapter);
            }
        };
        TaskListRequestParam requestParam = new TaskListRequestParam();
        // The page number is advanced before sending. If pageIndex was 0, the first request asks
        // for page 1.
        requestParam.setPageNo(++pageIndex);
        requestParam.setPageSize(10);
        requestParam.setTaskType(currentTaskType.getTaskTypeRequestCode());
        TaskListNetScene netScene = new TaskListNetScene();
        netScene.dataHandle(requestParam, listener);
    }
}
