/*
 * Posts login parameters to "checkIn.htm" and reports the outcome to a listener tagged with the
 * caller's uniqueID. setParameter must run before request, because request reads param and the
 * inner handler reads listener and uniqueID. The reply is parsed into the shared LoginResponse
 * singleton, and on failure the error code and message come from that singleton's header.
 */
package com.selvobex.xietong.app.openIM.login;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class LoginService implements IService {
	private long uniqueID = 0;
	private LoginParam param = null;
	private IRequestResultListener listener = null;
	
	@Override
	public int request() {
		// Returns whatever HttpUtil.post returns; the outcome reaches the listener later through
		// LoginServiceListener.
		return HttpUtil.post("checkIn.htm", param.parseData2Map(),
				new LoginServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException when the given param is not a LoginParam.
		this.param = (LoginParam) param;
	}
	
	public class LoginServiceListener extends JsonHttpResponseHandler{

		@Override
		public void onSuccess(JSONObject response) {
			// instanceof is also false for null, so with no listener set the reply is dropped
			// without being parsed.
			if (listener instanceof IRequestResultListener) {
				if (LoginResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				}else{
					HeaderInfoResponse header = LoginResponse.instance().getHeaderInfo();
					// When parsing fails and no header was stored, the fixed code "-100" and a
					// generic message are reported.
					listener.requestFaield(uniqueID, header == null?"-100":header.getErrorCode(), header == null?"未知的错误类型":header.getErrorMsg());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener) {
				// Reports the HTTP status as the error code and the exception's simple class name
				// as the message; errorResponse is not read.
				listener.requestFaield(uniqueID, String.valueOf(statusCode),error!=null?error.getClass().getSimpleName():"未知的错误类型");
			}
		}
	}
}
