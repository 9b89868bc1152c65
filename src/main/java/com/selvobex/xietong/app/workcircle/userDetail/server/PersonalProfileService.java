/*
 * Posts the request for a user's topics and reports, then tells a listener, under the caller's id,
 * whether parsing worked. setParameter must run before request, which sends the parameter map with
 * a PersonalProfileServiceListener attached. That handler parses into the shared
 * PersonalProfileResponse instance and reports success, or reports the stored header error. On a
 * transport failure it reports the numeric code and the exception message.
 */
package com.selvobex.xietong.app.workcircle.userDetail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.userDetail.model.PersonalProfileParam;
import com.selvobex.xietong.app.workcircle.userDetail.model.PersonalProfileResponse;

import org.json.JSONObject;

/**
 * 个人轮廓
 *
 */
public class PersonalProfileService implements IService {
	private IRequestResultListener listener;
	private PersonalProfileParam param;
	/**
	 * Sent back in every callback so the listener can match results to the request that made them.
	 */
	private long uniqueID = 0;
	@Override
	public int request() {
		// Returns whatever HttpUtil.post returns; param is null until setParameter has been
		// called.
		int result = HttpUtil.post("mobileUserInfo.htm?m=topicAndReport", param.parseData2Map(), new PersonalProfileServiceListener());
		return result;
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException if another IRequestParam type is passed.
		this.param = (PersonalProfileParam) param;
	}
	public class PersonalProfileServiceListener extends JsonHttpResponseHandler{
		@Override
		public void onSuccess(JSONObject response) {
			// Parsing fills the shared instance before requestSuccess fires, so the listener can
			// read the topics from getInstance at once.
			if (PersonalProfileResponse.getInstance().parseJsonObj(response)) {
				listener.requestSuccess(uniqueID);
			} else {
				HeaderInfoResponse headerInfo = PersonalProfileResponse.getInstance().getHeaderInfoResponse();
				// When parsing left no header info, as with a missing topicOrReportList, both the
				// error code and the message are sent as empty strings.
				listener.requestFaield(uniqueID, headerInfo==null?"":headerInfo.getErrorCode(), headerInfo==null?"":headerInfo.getErrorMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
			// A null throwable gives an empty message; errorResponse is not used.
			listener.requestFaield(uniqueID, String.valueOf(errorCode), e!=null?e.getMessage():"");
		}
	}

}
