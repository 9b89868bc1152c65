/*
 * Posts a find-someone request to mobileUserInfo.htm and reports the outcome to a listener keyed
 * by uniqueID. request dereferences param, so setParameter must run first, and the cast there
 * requires a FindSomeoneRequestParam. The inner handler parses success replies into the
 * FindSomeoneResponse shared instance, where callers read the data after requestSuccess.
 */
package com.selvobex.xietong.app.openIM.findsomeone.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.openIM.findsomeone.model.FindSomeoneRequestParam;
import com.selvobex.xietong.app.openIM.findsomeone.model.FindSomeoneResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class FindSomeoneService implements IService{
	
	private long uniqueID = 0;
	private FindSomeoneRequestParam param = null;
	private IRequestResultListener listener = null;

	@Override
	public int request() {
		int retCode;

		retCode = HttpUtil.post("mobileUserInfo.htm", param.parseData2Map(), new FindSomeoneServiceListener());

		return retCode;
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.param = (FindSomeoneRequestParam) param;
		this.listener = listener;
	}

	public class FindSomeoneServiceListener extends JsonHttpResponseHandler {

		@Override
		public void onSuccess(JSONObject response) {
			// instanceof is false for null, so with no listener no callback is made.
			if (listener instanceof IRequestResultListener) {
				if (FindSomeoneResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				}else {
					HeaderInfoResponse headerInfo = FindSomeoneResponse.instance().getHeaderInfo();
					// Error code and message come from the header saved by the failed parse, or
					// are empty strings when there is none.
					listener.requestFaield(uniqueID, headerInfo == null ? "" : headerInfo.getErrorCode(), headerInfo == null ? "" : headerInfo.getErrorMsg());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener) {
				listener.requestFaield(uniqueID, String.valueOf(statusCode), e == null ? "" : e.getMessage());
			}
		}
		
	}
	

}
