/*
 * Saves a table ordering through BaseNetScene: dataHandle hands the parameters to requestNetWork
 * with a null data handler, so the SetSortTableNumbersResult reaches the listener exactly as
 * parsed.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.miniApplication.bnTable.model.SetSortTableNumbersParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.SetSortTableNumbersResult;
import com.selvobex.xietong.app.model.ResponseListener;

public class SetSortTableNumbersNetScene extends BaseNetScene<SetSortTableNumbersParam, SetSortTableNumbersResult> {

    @Override
    public void dataHandle(SetSortTableNumbersParam param, ResponseListener<SetSortTableNumbersResult> responseListener) {
        requestNetWork(param, responseListener, null);
    }

}
