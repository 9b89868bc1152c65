/*
 * Requests the tables shared with the current user and converts each shared table into a
 * TableListEntity display row. Because this class is registered as its own data handler,
 * onResponseDataHandler runs on the parsed result before the listener sees it. The rows are stored
 * on the result with setTableEntityList, in the order the server sent them.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ShareToMeTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ShareToMeTableListResult;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableEntityEnum;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareToMeTableListNetScene extends BaseNetScene<ShareToMeTableListParam, ShareToMeTableListResult> implements BaseNetScene.NetworkResponseDataHandler<ShareToMeTableListResult> {

    @Override
    public void dataHandle(ShareToMeTableListParam param, ResponseListener<ShareToMeTableListResult> responseListener) {
        // Passing this as the handler makes the base class run onResponseDataHandler on the parsed
        // result.
        requestNetWork(param, responseListener, this);
    }

    @Override
    public ShareToMeTableListResult onResponseDataHandler(ShareToMeTableListResult responseData) {
        // A fresh list is built for each response and replaces any list already on the result.
        List<TableListEntity> tableEntityList = new ArrayList<TableListEntity>();
         List<ShareToMeTableListResult.ShareTablesEntity> shareTableList = responseData.getShareTables();
        for(int i = 0; i < shareTableList.size(); i++){
            ShareToMeTableListResult.ShareTablesEntity tablesEntity = shareTableList.get(i);
            // The subtitle is the modifier's nick, a space, then the modify date as formatted by
            // FormatUtil.dateToRelativeTime with argument 7.
            String subTitle = tablesEntity.getModifyUserNick() + " " + FormatUtil.dateToRelativeTime(tablesEntity.getModifyDate(), 7);
            // Every shared table becomes a TABLE row that keeps its projectId and sign.
            TableListEntity listEntity = new TableListEntity(tablesEntity.getId(), tablesEntity.getTitle(), subTitle, tablesEntity.getSign(), tablesEntity.getProjectId(), TableEntityEnum.TABLE );
            tableEntityList.add(listEntity);
        }
        responseData.setTableEntityList(tableEntityList);
        return responseData;
    }
}
