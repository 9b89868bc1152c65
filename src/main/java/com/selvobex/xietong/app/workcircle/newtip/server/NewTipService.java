/*
 * Sends the notice-list request and reports the result. setParameter stores the id, listener and
 * param, and request posts the param's map. The inner handler reads the service's uniqueID and
 * listener. It parses into NewTipResponse and reports success, or reports failure with the parsed
 * header's code and message. On an HTTP failure it reports the status code and the exception
 * message instead.
 */
package com.selvobex.xietong.app.workcircle.newtip.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.newtip.model.NewTipParam;
import com.selvobex.xietong.app.workcircle.newtip.model.NewTipResponse;

import org.json.JSONObject;

/**
 * 新通知详情: posts a NewTipParam to mobileNotifies.htm and parses the answer into the shared
 * NewTipResponse instance.
 */
public class NewTipService implements IService {

	private long uniqueID = 0;
	private NewTipParam param = null;
	private IRequestResultListener listener = null;

	@Override
	public int request() {
		// setParameter must run first; otherwise param is null.
		return HttpUtil.post("mobileNotifies.htm", param.parseData2Map(), new NewTipServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		this.param = (NewTipParam) param;
	}

	public class NewTipServiceListener extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject response) {
			// instanceof is false for null, so without a listener the answer is still parsed but
			// nobody is told.
			if (listener instanceof IRequestResultListener) {
				if (NewTipResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				} else {
					// The header is null when the response was null, so the code and message fall
					// back to empty strings.
					HeaderInfoResponse header = NewTipResponse.instance().getHeaderInfo();
					listener.requestFaield(uniqueID,
							(header == null ? "" : header.getErrorCode()),
							(header == null ? "" : header.getErrorMsg()));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			// The HTTP status becomes the error code, and a missing exception gives an empty
			// message.
			if (listener instanceof IRequestResultListener) {
				listener.requestFaield(uniqueID, String.valueOf(statusCode),
						(e == null ? "" : e.getMessage()));
			}
		}
	}
}
