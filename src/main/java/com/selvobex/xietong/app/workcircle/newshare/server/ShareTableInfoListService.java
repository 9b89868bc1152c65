/*
 * Sends the share-table request and routes its JSON reply into ShareTableInfoListResponse.
 * setParameter must run before request, which posts the parameter map to table.htm with an inner
 * handler. The handler parses into the shared response instance and reports only the request ID.
 * Listeners therefore read the parsed data from that instance.
 */
package com.selvobex.xietong.app.workcircle.newshare.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.newshare.model.ShareTableInfoListParam;
import com.selvobex.xietong.app.workcircle.newshare.model.ShareTableInfoListResponse;

import org.json.JSONObject;

public class ShareTableInfoListService implements IService{

	private long 						uniqueID 		= 0l;
	private ShareTableInfoListParam 	param 			= null;
	private IRequestResultListener 		listener 		= null;
	
	@Override
	public int request() {
		String url 					= "table.htm";
		// Returns whatever HttpUtil.post returns. param is dereferenced here, so request throws if
		// setParameter was not called first.
		return HttpUtil.post(url, param.parseData2Map(), new TableServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,IRequestParam param) {
		this.uniqueID 	= uniqueID;
		this.param 		= (ShareTableInfoListParam)param;
		this.listener 	= listener;
	}

	public class TableServiceListener extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject resp) {
			// instanceof also acts as a null check: with no listener set, the reply is dropped.
			if (listener instanceof IRequestResultListener){
				if (ShareTableInfoListResponse.instance().parseJsonObj(resp)){
					listener.requestSuccess(uniqueID);
				}else{
					HeaderInfoResponse headerInfo = ShareTableInfoListResponse.instance().getHeaderInfo();
					// If no header was stored, the error code and message are both empty strings.
					listener.requestFaield(uniqueID, 
							headerInfo==null?"":headerInfo.getErrorCode(),
									headerInfo==null?"":headerInfo.getErrorMsg());
				}
			}	
		}		

		@Override
		public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener){
				listener.requestFaield(uniqueID, String.valueOf(statusCode), error==null?"":error.getMessage());
			}
		}
	}
	
}
