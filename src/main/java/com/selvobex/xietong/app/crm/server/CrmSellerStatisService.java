/*
 * Requests overall CRM seller statistics and tells a listener whether the reply could be used.
 * setParameter stores the ID, listener and param. request then posts the param's map to
 * mobileCrm.htm with an inner handler. On an HTTP success the handler parses the JSON into the
 * shared CrmSellerStatisResponse instance. Any parse or transport failure becomes a requestFaield
 * call.
 */
package com.selvobex.xietong.app.crm.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.crm.model.CrmSellerStatisParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

/**
 * 获取销售总体数据统计数据
 */
public class CrmSellerStatisService implements IService{

	private long uniqueID = 0;
	private CrmSellerStatisParam param = null;
	private IRequestResultListener listener = null;
	
	@Override
	public int request() {
		return	HttpUtil.post("mobileCrm.htm", param.parseData2Map(), new CrmServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		// The cast throws ClassCastException if the caller passes any other IRequestParam type.
		this.param = (CrmSellerStatisParam) param;
		this.listener = listener;
	}
	
	public class CrmServiceListener extends JsonHttpResponseHandler{
		@Override
		public void onSuccess(JSONObject response) {
			if (listener instanceof IRequestResultListener) {
				// Parsed data stays in the shared CrmSellerStatisResponse instance; the listener
				// receives only the uniqueID, not the data.
				if(CrmSellerStatisResponse.instance().parseJsonObj(response)){
					listener.requestSuccess(uniqueID);
				}else{
					HeaderInfoResponse info = CrmSellerStatisResponse.instance().getHeaderInfoResponse();
					listener.requestFaield(uniqueID, info==null?"":info.getErrorCode(), info==null?"":info.getErrorMsg());
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			if(listener instanceof IRequestResultListener){
				listener.requestFaield(uniqueID, statusCode+"", e==null?"未知的错误类型":e.getClass().getSimpleName());
			}
		}
	}
}
