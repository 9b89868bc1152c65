/*
 * Posts a user-info request and passes the outcome to a listener under the caller's id.
 * setParameter must run before request, which sends the parameter map and attaches a
 * GetContactListServiceListener. On a response, that handler parses into the shared
 * ContactListResponseParam instance and reports success, or reports the header's error code and
 * message. On a transport failure it reports the numeric error code and the exception message.
 */
package com.selvobex.xietong.app.workcircle.userDetail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.userDetail.model.ContactListRequestParam;
import com.selvobex.xietong.app.workcircle.userDetail.model.ContactListResponseParam;

import org.json.JSONObject;

public class ContactListService implements IService {
	private IRequestResultListener listener;
	private ContactListRequestParam param;
	/**
	 * Sent back in every callback so the listener can match results to the request that made them.
	 */
	private long uniqueID = 0;
	@Override
	public int request() {
		// Returns whatever HttpUtil.post returns; param is null until setParameter has been
		// called.
		int result = HttpUtil.post("mobileUserInfo.htm?m=userInfo", param.parseData2Map(), new GetContactListServiceListener());
		return result;
	}

	@Override
	public void setParameter(long uniqueID,IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		// The cast throws ClassCastException if another IRequestParam type is passed.
		this.param = (ContactListRequestParam) param;
		this.listener = listener;
		
	}

	public class GetContactListServiceListener extends JsonHttpResponseHandler {

		@Override
		public void onSuccess(JSONObject response) {
			if(ContactListResponseParam.getInstance().parseJsonObj(response)) {
				listener.requestSuccess(uniqueID);
			} else {
				HeaderInfoResponse respInfo = ContactListResponseParam.getInstance().getHeaderInfoResponse();
				// When no header info was stored, both the error code and the message are sent as
				// empty strings.
				listener.requestFaield(uniqueID, respInfo==null?"":respInfo.getErrorCode(), respInfo==null?"":respInfo.getErrorMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
			// A null throwable gives an empty message; errorResponse is not used.
			listener.requestFaield(uniqueID, String.valueOf(errorCode), e!=null?e.getMessage():"");
		}
		
	}
}
