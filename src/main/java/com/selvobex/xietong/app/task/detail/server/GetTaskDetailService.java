/*
 * Requests task details from mobileTaskDetail.htm and reports the outcome to a result listener
 * tagged with the caller's unique ID. setParameter must run before request, which reads the stored
 * param; the nested handler reads the stored listener and ID when the reply arrives. Parsed data
 * stays in the GetTaskDetailResponse instance, and the listener only learns of success or gets an
 * error code and message.
 */
package com.selvobex.xietong.app.task.detail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailResponse;

import org.json.JSONObject;

/**
 * 获取任务详情
 */
public class GetTaskDetailService implements IService {
	private long uniqueID = 0;
	private GetTaskDetailParam param = null;
	private IRequestResultListener listener = null;

	@Override
	public int request() {
		return HttpUtil.post("mobileTaskDetail.htm",
				param.parseData2Map(),
				new GetTaskDetailServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.param = (GetTaskDetailParam) param;
		this.listener = listener;
	}

	public class GetTaskDetailServiceListener extends
			JsonHttpResponseHandler {

		@Override
		public void onSuccess(JSONObject response) {
			if (listener instanceof IRequestResultListener) {
				if (GetTaskDetailResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				} else {
					HeaderInfoResponse headerInfoResponse = GetTaskDetailResponse
							.instance().getHeaderInfo();
					// When parsing fails and there is no header info, empty strings are sent for
					// both the code and the message.
					listener.requestFaield(uniqueID,(headerInfoResponse == null)?"":headerInfoResponse.getErrorCode(),(headerInfoResponse == null)?"":headerInfoResponse.getErrorMsg());
				}
			}
		}

		@Override
		public void onFailure(int errorCode, Throwable error,
				JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener) {
				// A transport failure passes the numeric code as text, so 500 becomes "500".
				listener.requestFaield(uniqueID, String.valueOf(errorCode),(error == null)?"":error.getMessage());
			}
		}
	}

}
