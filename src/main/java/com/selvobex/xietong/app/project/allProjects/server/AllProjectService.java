/*
 * Requests the user's project list by posting AllProjectRequestParam's map to "project.htm". Call
 * setParameter before request(). On a reply, the handler parses it into the shared
 * AllProjectResponseParam instance. It then tells the listener either success, or failure with the
 * parsed error code and message, tagging each with the stored uniqueID. Transport failures report
 * the handler's numeric code as a string.
 */
package com.selvobex.xietong.app.project.allProjects.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.allProjects.model.AllProjectRequestParam;
import com.selvobex.xietong.app.project.allProjects.model.AllProjectResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class AllProjectService implements IService {

	private IRequestResultListener listener;
	private long uniqueID;
	private AllProjectRequestParam param;

	@Override
	public int request() {
		// The int is whatever HttpUtil.post returns and is passed straight to the caller.
		return HttpUtil.post(null, "project.htm", param.parseData2Map(),
				new AllProjectServiceListener(),false);
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		this.param = (AllProjectRequestParam) param;
	}

	private class AllProjectServiceListener extends JsonHttpResponseHandler {

		@Override
		public void onSuccess(JSONObject response) {
			// The parsed data stays in the singleton, so the listener reads it through
			// getInstance() after requestSuccess.
			if (AllProjectResponseParam.getInstance().parseJsonObj(response)) {
				listener.requestSuccess(uniqueID);
			} else {
				// The header is null when the response itself was null, because initData cleared
				// it and nothing was parsed; the fallback then reports "-100".
				HeaderInfoResponse headInfo = AllProjectResponseParam
						.getInstance().getHeaderInfoResponse();
				listener.requestFaield(
						uniqueID,
						headInfo != null ? headInfo.getErrorCode() : "-100",
						headInfo != null ? headInfo.getErrorMsg() : "未知的错误类型");
			}
		}

		@Override
		public void onFailure(int errorCode, Throwable e,
				JSONObject errorResponse) {
			// errorCode is converted with String.valueOf, for example 500 becomes "500"; with no
			// Throwable the fixed message is used.
			listener.requestFaield(uniqueID, String.valueOf(errorCode),
					e != null ? e.getMessage() : "未知的错误类型");
		}

	}
}
