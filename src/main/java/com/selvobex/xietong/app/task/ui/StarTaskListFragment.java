/*
 * Shows the user's starred tasks page by page, with the type menu hidden and a fixed toolbar
 * title. requestTasksList asks for pages of 10, incrementing pageIndex before the call and rolling
 * it back on failure. On success it passes the parsed task list and isRefresh to the adapter.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;

import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskCollectionResult;
import com.selvobex.xietong.app.task.model.TaskCollectionsParam;
import com.selvobex.xietong.app.task.server.TaskCollectionsNetScene;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;

import java.util.List;

public class StarTaskListFragment extends BaseTaskListFragment {


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The type menu is hidden because this request sends no task type.
        layoutMenuTask.setVisibility(View.GONE);

        ((BaseToolBarActivity) getActivity()).setActionBarTitle("星标任务", "任务群");
    }

    @Override
    protected void requestTasksList(final boolean isRefresh) {
        // Unlike the project list, this listener stays local and is not stored in
        // taskResponselistener.
        ResponseListener<TaskCollectionResult> listener = new ResponseListener<TaskCollectionResult>() {
            @Override
            public void onStorageHandle(TaskCollectionResult storageData) {
            }

            @Override
            public void onResponseSuccess(TaskCollectionResult responseData) {
                List<Tasks> taskEntyList = responseData.getParseModelTaskList();
                adapter.addAll(isRefresh, taskEntyList);
                LogD.output("StarTaskListFragment Star tasks Success");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                // Restore the page number so a retry asks for the same page.
                pageIndex--;
                recyclerView.shopLoadAndShowError(adapter);
            }
        };
        TaskCollectionsParam param = new TaskCollectionsParam();
        param.setPageNo(++pageIndex);
        param.setPageSize(10);
        TaskCollectionsNetScene netScene = new TaskCollectionsNetScene();
        netScene.dataHandle(param, listener);
    }
}
