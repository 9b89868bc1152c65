/*
 * Table list page that loads the tables shared to the user and appends them to the adapter. It
 * leaves initData as the base has it, so the title bar keeps its layout visibility and long-press
 * drag sorting stays off.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import com.selvobex.xietong.app.miniApplication.bnTable.model.ShareToMeTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ShareToMeTableListResult;
import com.selvobex.xietong.app.miniApplication.bnTable.server.ShareToMeTableListNetScene;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;

/**
 * Description: 分享给我的表格列表页面类
 */
public class ShareToMeTableListFragment extends BaseTableFragment {

    @Override
    public void requestTableEntityList() {
        // Storage and failure callbacks are empty, so only a successful response changes the list.
        ResponseListener<ShareToMeTableListResult> responseListener = new ResponseListener<ShareToMeTableListResult>() {
            @Override
            public void onStorageHandle(ShareToMeTableListResult storageData) {

            }

            @Override
            public void onResponseSuccess(ShareToMeTableListResult responseData) {
                // Unlike the comprehensive page, no notification is sent to the wrapped adapter
                // here.
                tableListAdapter.addAll(responseData.getTableEntityList());
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };
        // Sent with an empty parameter object, so no filter is applied on the client side.
        ShareToMeTableListParam request = new ShareToMeTableListParam();
        ShareToMeTableListNetScene comprehensiveTableListNetScene = new ShareToMeTableListNetScene();
        comprehensiveTableListNetScene.dataHandle(request, responseListener);
    }
}
