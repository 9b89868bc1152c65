/*
 * Requests the zan user list from mobileTopic.htm and routes the JSON reply into
 * GetZanPeopleListResponse. The caller must call setParameter with a GetZanPeopleListParam before
 * request. The inner handler then parses into the shared response instance and passes only the
 * request ID to the listener. The listener reads the parsed list from that instance.
 */
package com.selvobex.xietong.app.workcircle.praise.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.praise.model.GetZanPeopleListParam;
import com.selvobex.xietong.app.workcircle.praise.model.GetZanPeopleListResponse;

import org.json.JSONObject;

public class GetZanPeopleListService implements IService {
	
	private long 							uniqueID 		= 0l;
	private GetZanPeopleListParam 			param 			= null;
	private IRequestResultListener 			listener 		= null;
	
	@Override
	public int request() {
		String url 						= "mobileTopic.htm";
		return HttpUtil.post(url, param.parseData2Map(), new GetZanPeopleListServiceListener());
	}

	@Override
	public void setParameter(long uniqueID,IRequestResultListener listener, IRequestParam param) {
		this.uniqueID 			= uniqueID;
		this.listener 			= listener;
		// The cast throws ClassCastException if any other IRequestParam type is passed.
		this.param 				= (GetZanPeopleListParam)param;
	}

	public class GetZanPeopleListServiceListener extends JsonHttpResponseHandler{
		@Override
		public void onSuccess(JSONObject response) {
			// instanceof is false for a null listener, so in that case no callback is made.
			if (listener instanceof IRequestResultListener){
				if (GetZanPeopleListResponse.instance().parseJsonObj(response)){
					listener.requestSuccess(uniqueID);
				}else{
					HeaderInfoResponse headerInfo = GetZanPeopleListResponse.instance().getHeaderInfo();
					listener.requestFaield(uniqueID, 
							headerInfo==null?"":headerInfo.getErrorCode(),
									headerInfo==null?"":headerInfo.getErrorMsg());
				}
			}	
		}
		
		@Override
		public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener){
				// Transport failures report the HTTP status as the error code. The message is the
				// exception's message, or an empty string when there is no exception.
				listener.requestFaield(uniqueID, String.valueOf(statusCode), error==null?"":error.getMessage());
			}
		}
	}
}
