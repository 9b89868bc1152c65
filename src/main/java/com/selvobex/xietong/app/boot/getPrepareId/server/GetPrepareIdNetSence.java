/*
 * Downloads prepared IDs from the server and keeps them in local storage. isNeedGetPrepareId
 * compares the count held by the PrepareIdSQLManager singleton with PREPARE_ID_COUNT. dataHandle
 * sends the request with this object as its response handler. onResponseDataHandler then wraps
 * each returned string in a PrepareId, inserts the whole list into the same storage, and passes
 * the response on unchanged.
 */
package com.selvobex.xietong.app.boot.getPrepareId.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.boot.getPrepareId.model.GetPrepareIdParam;
import com.selvobex.xietong.app.boot.getPrepareId.model.GetPrepareIdResponse;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.PrepareIdSQLManager;
import com.selvobex.xietong.database.bean.PrepareId;

import java.util.ArrayList;
import java.util.List;

/**
 *  下载ID的业务处理
 */

public class GetPrepareIdNetSence extends BaseNetScene<GetPrepareIdParam,
		GetPrepareIdResponse>
		implements BaseNetScene.NetworkResponseDataHandler<GetPrepareIdResponse>{

	/**
	 * Threshold for isNeedGetPrepareId. A stored count of 50 still asks for a download, and 51
	 * does not. The field is public static and not final, so other code can change the threshold.
	 */
	public static int PREPARE_ID_COUNT = 50;

	/**
	 * 判断当前是否需要下载ID, 默认少于等于50条的时候下载ID
	 * @return
	 */
	public boolean isNeedGetPrepareId(){

		//判断数据库的ID数量小于等于50则需要下载
		return getStoragePrepareIdCount() <= PREPARE_ID_COUNT;
	}

	/**
	 * 获得当前存储的预取ID数量
	 * @return 预取ID数量
	 */
	public long getStoragePrepareIdCount(){

		PrepareIdSQLManager storage = PrepareIdSQLManager.getInstanse();

		return storage.getPrepareIdCount();
	}

	@Override
	public void dataHandle(GetPrepareIdParam requestParam, ResponseListener<GetPrepareIdResponse>
			responseListener) {

		requestNetWork(requestParam, responseListener, this);
	}

	@Override
	public GetPrepareIdResponse onResponseDataHandler(GetPrepareIdResponse responseData) {


		List<String> prepareIdStringList = responseData.getIdList();

		List<PrepareId> prepareIdList = new ArrayList<PrepareId>();

		// Builds one PrepareId per string, in server order. An empty list leads to an empty
		// insert, and a null list throws NullPointerException at this loop.
		for(String prepareIdStr: prepareIdStringList){
			PrepareId prepareId = new PrepareId();
			prepareId.setPrepareId(prepareIdStr);
			prepareIdList.add(prepareId);
		}

		// The whole batch goes to storage in a single call, before the response is returned.
		PrepareIdSQLManager.getInstanse().insertPrepareIdList(prepareIdList);

		return responseData;
	}
}
