/*
 * Posts the request map to checkIn.htm through HttpUtil and turns the JSON reply into a listener
 * callback tagged with uniqueID. setParameter must run before request, because request reads param
 * and the callbacks read listener and uniqueID. A successful reply is parsed into the shared
 * ExperienceResponseParam, where the caller then reads the result.
 */
package com.selvobex.xietong.app.experience.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.experience.model.ExperienceRequestParam;
import com.selvobex.xietong.app.experience.model.ExperienceResponseParam;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class ExperienceService implements IService {

	private long uniqueID;

	private IRequestResultListener listener;

	private ExperienceRequestParam param;

	@Override
	public int request() {
		int code = HttpUtil.post("checkIn.htm", param.parseData2Map(), new ExperienceResponseListener());
		return code;
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast needs an ExperienceRequestParam; any other IRequestParam throws
		// ClassCastException here.
		this.param = (ExperienceRequestParam) param;
	}

	private class ExperienceResponseListener extends JsonHttpResponseHandler {

		@Override
		public void onSuccess(JSONObject response) {
			if (ExperienceResponseParam.getInstance().parseJsonObj(response)) {
				listener.requestSuccess(uniqueID);
			} else {
				// Header info is null when the response was null or had a good code but no
				// userInfo, so the fallback code -998 and the generic message are reported
				// instead.
				HeaderInfoResponse headerInfo = ExperienceResponseParam.getInstance().getHeaderInfoResponse();
				listener.requestFaield(uniqueID, headerInfo != null ? headerInfo.getErrorCode() : "-998",
						headerInfo != null ? headerInfo.getErrorMsg() : "未知的错误");
			}
		}

		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
			// Transport failures report the handler's numeric code as a string and the exception's
			// simple class name rather than its message.
			listener.requestFaield(uniqueID, String.valueOf(errorCode), e != null ? e.getClass().getSimpleName()
					: "未知的错误类型");
		}

	}

}
