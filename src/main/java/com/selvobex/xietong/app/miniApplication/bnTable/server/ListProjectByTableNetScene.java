/*
 * Fetches the projects tied to a table through BaseNetScene: dataHandle passes the parameters
 * straight to requestNetWork with a null data handler, so the parsed ListProjectByTableResponse
 * reaches the listener without extra processing.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ListProjectByTableParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ListProjectByTableResponse;
import com.selvobex.xietong.app.model.ResponseListener;

public class ListProjectByTableNetScene extends BaseNetScene<ListProjectByTableParam, ListProjectByTableResponse> {
    @Override
    public void dataHandle(ListProjectByTableParam param, ResponseListener<ListProjectByTableResponse> responseListener) {
        requestNetWork(param, responseListener, null);
    }
}
