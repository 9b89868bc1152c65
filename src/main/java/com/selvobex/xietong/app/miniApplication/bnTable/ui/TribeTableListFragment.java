/*
 * Table list page scoped to one project: initData reads a Projects object from the fragment
 * arguments, and each request sends that project's id and signature. Results are appended to the
 * adapter on success.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.os.Bundle;

import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableListResult;
import com.selvobex.xietong.app.miniApplication.bnTable.server.TribeTableListNetScene;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.database.bean.Projects;

/**
 * Description: 企业部落的表格列表
 */
public class TribeTableListFragment extends BaseTableFragment {

    private Projects mProject;

    /**
     * Runs before any request, so mProject is set before requestTableEntityList uses it.
     */
    @Override
    protected void initData() {
        super.initData();
        // The fragment must be created with an arguments bundle holding a Projects under
        // "project"; without a bundle this line throws, and without the entry mProject is null and
        // the first request throws.
        Bundle bundle = getArguments();
        mProject = (Projects) bundle.getSerializable("project");
    }

    @Override
    public void requestTableEntityList() {
        ResponseListener<TribeTableListResult> responseListener = new ResponseListener<TribeTableListResult>() {
            @Override
            public void onStorageHandle(TribeTableListResult storageData) {

            }

            @Override
            public void onResponseSuccess(TribeTableListResult responseData) {
                tableListAdapter.addAll(responseData.getTableEntityList());
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };
        TribeTableListParam request = new TribeTableListParam();
        // The project id and its stored MD5 sign are the only request fields this page sets.
        request.setProjectId(mProject.getId());
        request.setSign(mProject.getMd5Sign());
        TribeTableListNetScene comprehensiveTableListNetScene = new TribeTableListNetScene();
        comprehensiveTableListNetScene.dataHandle(request, responseListener);
    }
}
