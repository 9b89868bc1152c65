/*
 * Sends a group table-list request and turns the reply into rows ready for display. dataHandle
 * hands this object to requestNetWork as the response data handler, so onResponseDataHandler
 * receives the parsed result. That handler builds one TableListEntity per returned entry through
 * praseTribeTableListToTableModel and stores the new list back on the same result object.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.server;

import android.support.annotation.NonNull;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableEntityEnum;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableListResult;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeTableListNetScene extends BaseNetScene<TribeTableListParam,TribeTableListResult>
        implements BaseNetScene.NetworkResponseDataHandler<TribeTableListResult> {

    /**
     * 发起群组表格列表请求，返回数据交由onResponseDataHandler处理
     *
     * @param param
     * @param responseListener
     */
    @Override
    public void dataHandle(TribeTableListParam param, ResponseListener<TribeTableListResult> responseListener) {
        // Passing this as the third argument registers onResponseDataHandler as the conversion
        // step that runs on the reply.
        requestNetWork(param,responseListener,this);
    }


    /**
     * 网络请求返回数据的处理，转换成表格列表实体
     * @param responseData
     * @return
     */
    @Override
    public TribeTableListResult onResponseDataHandler(TribeTableListResult responseData) {
        List<TribeTableListResult.TribeTableListEntity> tableList = responseData.getTableList();
        List<TableListEntity> tableEntityList = praseTribeTableListToTableModel(tableList);
        // The result object is changed and returned rather than replaced, so its other fields keep
        // the values the server sent.
        responseData.setTableEntityList(tableEntityList);
        return responseData;
    }

    /**
     * 把群收到的表格数据解析成TableListEntity用于表格显示
     * @param tableList
     * @return
     */
    @NonNull
    protected List<TableListEntity> praseTribeTableListToTableModel(List<TribeTableListResult.TribeTableListEntity> tableList) {
        List<TableListEntity> tableEntityList = new ArrayList<>();
        // A null server list gives an empty list rather than null, which keeps the @NonNull
        // promise on this method.
        if(tableList!=null){
            for(int i=0;i<tableList.size();i++){
                TribeTableListResult.TribeTableListEntity tribeTableListEntity = tableList.get(i);
                // The subtitle is the modifier's nickname, a space, then the modify date formatted
                // as relative time by FormatUtil; a null nickname would show as the text null.
                String subTitle = tribeTableListEntity.getModifyUserNick()+" "+ FormatUtil.dateToRelativeTime(tribeTableListEntity.getModifyDate(),7);
                // Every entry is marked TableEntityEnum.TABLE, and its id, title, sign and
                // projectId are copied over unchanged.
                TableListEntity listEntity = new TableListEntity(tribeTableListEntity.getId(),
                        tribeTableListEntity.getTitle(),subTitle,tribeTableListEntity.getSign(),
                        tribeTableListEntity.getProjectId(), TableEntityEnum.TABLE);
                tableEntityList.add(listEntity);
            }
        }
        return tableEntityList;
    }
}
