/*
 * Sends a task status update and reports the outcome to a listener, tagged with uniqueID.
 * setParameter must run first, because request dereferences the stored param. The response handler
 * then parses the reply through the shared UpdateTaskStatuResponse and calls requestSuccess or
 * requestFaield.
 */
package com.selvobex.xietong.app.task.update.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.update.model.UpdateTaskStatuParam;
import com.selvobex.xietong.app.task.update.model.UpdateTaskStatuResponse;

import org.json.JSONObject;

public class UpdateTaskStatuService implements IService {

	private long uniqueID = 0;
	private UpdateTaskStatuParam param = null;
	private IRequestResultListener listener = null;
	
	@Override
	public int request() {
		return HttpUtil.post("mobileTask.htm", param.parseData2Map(), new FinishTaskServiceListener());
	}
	
	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		// The cast throws ClassCastException if any other IRequestParam type is passed.
		this.param = (UpdateTaskStatuParam) param;
		this.listener = listener;
	
		
	}
	
	public class FinishTaskServiceListener extends JsonHttpResponseHandler{

		@Override
		public void onSuccess(JSONObject response) {
        	// instanceof is false for null, so when no listener is set the reply is ignored.
        	if(listener instanceof IRequestResultListener){
				if(UpdateTaskStatuResponse.instance().parseJsonObj(response)){
					
					listener.requestSuccess(uniqueID);
					
				}else{
					
					//请求数据失败
					HeaderInfoResponse headerInfo = UpdateTaskStatuResponse.instance().getHeaderInfo();
					listener.requestFaield(uniqueID, headerInfo == null ? "" : headerInfo.getErrorCode(), 
							headerInfo == null ? "" : headerInfo.getErrorMsg());
				}	
        	}
		}
		
		@Override
		public void onFailure(int errorCode, Throwable error,
				JSONObject errorResponse){
	    	if(listener instanceof IRequestResultListener){
	    		// A transport failure passes the numeric error code as text, with the throwable's
	    		// message or an empty string.
	    		listener.requestFaield(uniqueID, String.valueOf(errorCode), (error == null ? "" : error.getMessage()));
	    	}
	    }
		
	}

	
}
