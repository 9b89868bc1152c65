/*
 * Posts table-list parameters to "doc/table.htm" and reports the result to the listener passed to
 * setParameter, which must be called before request. The reply is parsed into the shared
 * TableListResponse singleton. After requestSuccess, callers read the parsed list from that
 * singleton, and on failure the error comes from its header.
 */
package com.selvobex.xietong.app.openIM.table.list.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.openIM.table.list.model.TableListParam;
import com.selvobex.xietong.app.openIM.table.list.model.TableListResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class TableListService implements IService {
	private long uniqueID = 0;
	private TableListParam param = null;
	private IRequestResultListener listener = null;

	@Override
	public int request() {
		// Returns whatever HttpUtil.post returns; the outcome reaches the listener later through
		// TableServiceListener.
		return HttpUtil.post("doc/table.htm", param.parseData2Map(), new TableServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.param = (TableListParam) param;
		this.listener = listener;
	}
	
	public class TableServiceListener extends JsonHttpResponseHandler{

		@Override
		public void onSuccess(JSONObject response) {
			// A null listener fails instanceof, so the reply is not parsed at all.
			if (listener instanceof IRequestResultListener) {
				if (TableListResponse.instance().parseJsonObj(response)) {
					listener.requestSuccess(uniqueID);
				}else{
					HeaderInfoResponse header = TableListResponse.instance().getHeaderInfo();
					// When parsing fails without a header, as for a passing code with an empty
					// list, both the code and the message are empty strings.
					listener.requestFaield(uniqueID, header==null?"":header.getErrorCode(), header==null?"":header.getErrorMsg());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
			if (listener instanceof IRequestResultListener) {
				// Reports the HTTP status as the code and the exception message as the text;
				// getMessage may itself return null.
				listener.requestFaield(uniqueID, String.valueOf(statusCode), error==null ?"" : error.getMessage());
			}
		}
	}
}
