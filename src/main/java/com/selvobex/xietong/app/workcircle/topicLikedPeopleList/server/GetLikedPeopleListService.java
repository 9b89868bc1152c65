/*
 * Sends a request for the list of people who liked a topic and reports the outcome to a listener,
 * tagged with the caller's uniqueID. setParameter must run before request, because request reads
 * the stored param and the inner handler reads uniqueID and listener when the callback fires. A
 * reply is parsed into the shared GetLikedPeopleListResponse.instance() object. A good parse leads
 * to requestSuccess, a failed parse to requestFaield with the header's error code and message, and
 * an HTTP failure to requestFaield with the status code and exception message.
 */
package com.selvobex.xietong.app.workcircle.topicLikedPeopleList.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model.GetLikedPeopleListParam;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model.GetLikedPeopleListResponse;

import org.json.JSONObject;

public class GetLikedPeopleListService implements IService {
	private long uniqueID = 0L;
	private GetLikedPeopleListParam param = null;
	private IRequestResultListener listener = null;


	public GetLikedPeopleListService() {

	}

	@Override
	public int request() {

		// Posts the param's map to "mobileTopic.htm" and passes HttpUtil.post's int result
		// straight back to the caller.
		return HttpUtil.post("mobileTopic.htm", this.param.parseData2Map(), new GetZanPeopleListServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {

		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException if any other IRequestParam type is passed in.
		this.param = (GetLikedPeopleListParam) param;
	}
	
	public class GetZanPeopleListServiceListener extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject response) {
			// The instanceof test is also false when listener is null, so with no listener the
			// result is dropped silently.
			if (listener instanceof IRequestResultListener) {
				if (GetLikedPeopleListResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				} else {
					HeaderInfoResponse header = GetLikedPeopleListResponse.instance()
							.getHeaderInfo();
					// A null header yields empty strings for both the error code and the message.
					listener.requestFaield(uniqueID,
							(header == null ? "" : header.getErrorCode()),
							(header == null ? "" : header.getErrorMsg()));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener) {
				listener.requestFaield(uniqueID, String.valueOf(statusCode),
						(e == null ? "" : e.getMessage()));
			}
		}
	}
}
