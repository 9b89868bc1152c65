/*
 * Queries a project's members by posting AllMemberQueryRequestParam's map to "mobileProject.htm".
 * setParameter must be called before request(). The inner handler parses the reply into the shared
 * AllMemberQueryResponseParam instance. It then reports success, or failure with the header's
 * error code and message, to the listener under the stored uniqueID. Network failures pass the
 * handler's numeric code as text with the Throwable's message.
 */
package com.selvobex.xietong.app.project.member.queryAll.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.member.queryAll.model.AllMemberQueryRequestParam;
import com.selvobex.xietong.app.project.member.queryAll.model.AllMemberQueryResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class AllMemberQueryService implements IService{
	private IRequestResultListener listener;
	private long uniqueID;
	private AllMemberQueryRequestParam param;

	@Override
	public int request() {
		// The returned int comes straight from HttpUtil.post.
		return HttpUtil.post(null, "mobileProject.htm", param.parseData2Map(), new MemberQueryServiceListener(),true);
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// Throws ClassCastException if a different IRequestParam type is passed.
		this.param = (AllMemberQueryRequestParam) param;
	}
	private class MemberQueryServiceListener extends JsonHttpResponseHandler{
		@Override
		public void onSuccess(JSONObject response) {
			// The parsed members live in the singleton; listeners read them after requestSuccess.
			if(AllMemberQueryResponseParam.getInstance().parseJsonObj(response)){
				listener.requestSuccess(uniqueID);
			}else{
				HeaderInfoResponse headInfo = AllMemberQueryResponseParam.getInstance().getHeaderInfoResponse();
				// With a null response no header was parsed, so "-100" and the fixed message are
				// sent instead.
				listener.requestFaield(uniqueID, headInfo != null ? headInfo.getErrorCode() : "-100", headInfo != null ? headInfo.getErrorMsg() : "未知的错误类型");
			}
		}
		
		@Override
		public void onFailure(int errorCode, Throwable e,
				JSONObject errorResponse) {
			// A null Throwable falls back to the fixed message; the code is sent as text, such as
			// "404".
			listener.requestFaield(uniqueID, String.valueOf(errorCode), e != null ? e.getMessage() : "未知的错误类型");
		}
	}
	
}
