/*
 * Loads the current user's tables in two steps. dataHandle first answers from the local database
 * through onStorageHandle, then starts a network request with this object as the response handler.
 * When the network reply arrives, onResponseDataHandler writes the received list to the database
 * before returning the same response unchanged.
 */
package com.selvobex.xietong.app.workcircle.AllTribeTable.server;

import android.app.Activity;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.BNTableSQLManager;
import com.selvobex.xietong.app.workcircle.AllTribeTable.model.AllTribeTableParam;
import com.selvobex.xietong.app.workcircle.AllTribeTable.model.AllTribeTableResponse;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.PreferencesService;

import java.util.List;

public class AllTribeTableNetScene extends BaseNetScene<AllTribeTableParam, AllTribeTableResponse> implements
        BaseNetScene.NetworkResponseDataHandler<AllTribeTableResponse> {

    @SuppressWarnings("unchecked")
    @Override
    public void dataHandle(AllTribeTableParam param, ResponseListener<AllTribeTableResponse> listener) {

        // 先获取本地的数据
        Activity act = AppGlobal.getInstance().getActManager().currentActivity();
        // The current activity serves as the context for the preferences, whose stored login info
        // supplies the user id for the local query.
        PreferencesService ps = new PreferencesService(act);
        LoginParam.UserLoginInfo uli = ps.getUserLoginInfo();
        AllTribeTableResponse resp = new AllTribeTableResponse();
        // The total is never set on this local result, so getTotal returns 0 for it.
        List<BNTableInfo> tableList = BNTableSQLManager.getInstance().getBNTableByCreateUserId(uli.getUserId());
        resp.setTableList(tableList);
        //返回本地数据
        listener.onStorageHandle(resp);
        //获取网络数据
        requestNetWork(param, listener, this);
    }

    /**
     * The database insert runs before the response is returned, so storage is updated before
     * whatever receives the returned value.
     */
    @Override
    public AllTribeTableResponse onResponseDataHandler(AllTribeTableResponse response) {
        //将数据存入数据库
        BNTableSQLManager.getInstance().insertBNTableList(response.getTableList());
        return response;
    }

}
