/*
 * Sends a reply request and reports its outcome to a listener by a caller-chosen id. setParameter
 * stores the id, the listener and the parameters in fields, and request then posts the parameter
 * map. The inner response handler reads those same fields when the answer arrives. A parse of the
 * JSON answer decides success, and any failure passes an error code and message to the listener.
 */
package com.selvobex.xietong.app.workcircle.comment.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.comment.model.ReplyParam;
import com.selvobex.xietong.app.workcircle.comment.model.ReplyResponse;

import org.json.JSONObject;

/**
 * 话题留言/点赞: posts a ReplyParam to mobileTopic.htm; success needs "result":"ok" (ReplyResponse).
 */
public class ReplyService implements IService {

	private long uniqueID = 0;
	private ReplyParam param = null;
	/**
	 * Read by the inner handler, so a second setParameter before the answer arrives changes who is
	 * told and with which id.
	 */
	private IRequestResultListener listener = null;

	@Override
	public int request() {
		// setParameter must run first; otherwise param is null.
		return HttpUtil.post("mobileTopic.htm", param.parseData2Map(), new ReplyServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException if the parameter is not a ReplyParam.
		this.param = (ReplyParam) param;
	}

	public class ReplyServiceListener extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject response) {
			// instanceof is false for null, so with no listener set the answer is dropped without
			// error.
			if (listener instanceof IRequestResultListener) {
				if (ReplyResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				} else {
					// The header comes from the same shared ReplyResponse instance that just
					// parsed the answer. A missing header gives empty code and message text.
					HeaderInfoResponse header = ReplyResponse.instance().getHeaderInfo();
					listener.requestFaield(uniqueID,
							(header == null ? "" : header.getErrorCode()),
							(header == null ? "" : header.getErrorMsg()));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener) {
				// The HTTP status is sent as the error code text, for example "500", along with
				// the exception message or "".
				listener.requestFaield(uniqueID, String.valueOf(statusCode),
						(e == null ? "" : e.getMessage()));
			}
		}
	}
}
