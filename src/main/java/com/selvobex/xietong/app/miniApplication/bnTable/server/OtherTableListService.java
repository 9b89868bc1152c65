/*
 * Posts an OtherTableListParam's map to "doc/sheets.htm" and reports the outcome to an
 * IRequestResultListener under the caller's uniqueID. Parsed data is stored on the
 * OtherTableListResponse singleton rather than passed along, so the listener reads it there after
 * requestSuccess. setParameter must be called first, because request reads param and the callbacks
 * read listener and uniqueID.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.miniApplication.bnTable.model.LatestTableListResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.model.OtherTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.OtherTableListResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class OtherTableListService implements IService{

	/**
	 * Passed back in each callback so the caller can tell which request finished.
	 */
	private long uniqueID = 0;
	//参数
	private OtherTableListParam param = null;
	//返回结果监听器
	private IRequestResultListener listener = null;
	
	@Override
	public int request() {
		// Returns the value from HttpUtil.post, with a fresh handler for each call.
		return HttpUtil.post("doc/sheets.htm", param.parseData2Map(), new TableServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
		this.uniqueID = uniqueID;
		// Any other IRequestParam type fails this cast with ClassCastException.
		this.param = (OtherTableListParam) param;
		this.listener = listener;
	}
	
	public class TableServiceListener extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject response) {
			// A null listener fails the instanceof test, so the response is dropped without
			// notice.
			if(listener instanceof IRequestResultListener){
				if(OtherTableListResponse.instance().parseJsonObj(response)){
					listener.requestSuccess(uniqueID);
				}else{
					// The error header is read from OtherTableListResponse.
					HeaderInfoResponse headerInfo = OtherTableListResponse.instance().getHeaderInfo();
					// When no header was stored, both the error code and the message are sent as
					// empty strings.
					listener.requestFaield(uniqueID, headerInfo == null?"":headerInfo.getErrorCode(), headerInfo == null?"":headerInfo.getErrorMsg());
				}
			}
		}

		@Override
		public void onFailure(int statusCode,Throwable throwable, JSONObject errorResponse) {
			if(listener instanceof IRequestResultListener){
				// The HTTP status becomes the error code and the throwable's message the text; the
				// error body is not used.
				listener.requestFaield(uniqueID, String.valueOf(statusCode),throwable == null?"":throwable.getMessage());
			}
		}
	}
}
