/*
 * Sends a CRM seller data request and hands the outcome to a listener, tagged with the uniqueID
 * given to setParameter. request reads the stored param to build the POST body for mobileCrm.htm,
 * so setParameter has to be called before it. The inner handler fills the shared
 * CrmSellerInfoResponse instance from the JSON reply and reports success or failure.
 */
package com.selvobex.xietong.app.crm.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoParam;
import com.selvobex.xietong.app.crm.model.CrmSellerInfoResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

/**
 * 获取销售数据结果
 */
public class CrmSellerInfoService implements IService{

	private long uniqueID = 0;
	private CrmSellerInfoParam param = null;
	private IRequestResultListener listener = null;
	
	@Override
	public int request() {
		return	HttpUtil.post("mobileCrm.htm", param.parseData2Map(), new CrmServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		this.param = (CrmSellerInfoParam) param;
		this.listener = listener;
	}
	
	public class CrmServiceListener extends JsonHttpResponseHandler{
		@Override
		public void onSuccess(JSONObject response) {
			// The handler reads the outer listener and uniqueID when the reply arrives, so a
			// setParameter call made before then redirects the result to the new listener and ID.
			if (listener instanceof IRequestResultListener) {
				if(CrmSellerInfoResponse.instance().parseJsonObj(response)){
					listener.requestSuccess(uniqueID);
				}else{
					HeaderInfoResponse info = CrmSellerInfoResponse.instance().getHeaderInfoResponse();
					listener.requestFaield(uniqueID, info==null?"":info.getErrorCode(), info==null?"":info.getErrorMsg());
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			if(listener instanceof IRequestResultListener){
				// Transport failures report the HTTP status as a string and the exception's simple
				// class name, or a fixed fallback text when no exception is given.
				listener.requestFaield(uniqueID, statusCode+"", e==null?"未知的错误类型":e.getClass().getSimpleName());
			}
		}
	}
}
