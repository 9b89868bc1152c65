/*
 * Posts a receipt request to "mobileTask.htm" and reports the outcome to an
 * IRequestResultListener, tagged with the caller's uniqueID. setParameter must run before request,
 * because request reads param and the inner handler reads listener and uniqueID. A successful
 * reply is parsed into the shared ReceiptResponseParam instance.
 */
package com.selvobex.xietong.app.task.receipt.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.receipt.model.ReceiptRequestParam;
import com.selvobex.xietong.app.task.receipt.model.ReceiptResponseParam;

import org.json.JSONObject;

public class ReceiptService implements IService {
	private ReceiptRequestParam param;
	private IRequestResultListener listener;
	private long uniqueID;

	@Override
	public int request() {
		// The returned int is whatever HttpUtil.post returns for this call.
		return HttpUtil.post("mobileTask.htm", param.parseData2Map(),
				new ReceiptServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException if the caller passes any other IRequestParam type.
		this.param = (ReceiptRequestParam) param;
	}

	public class ReceiptServiceListener extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject response) {
			// When parsing returns false, neither requestSuccess nor requestFaield is called.
			if (ReceiptResponseParam.getInstance().parseJsonObj(response)) {
				listener.requestSuccess(uniqueID);
			}
		}

		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject response) {
			// The instanceof test is false for a null listener, so no failure callback is
			// attempted then.
			if (listener instanceof IRequestResultListener) {
				// The message stays empty when no throwable is supplied.
				String errorMsg = "";
				if (e != null) {
					errorMsg = e.getMessage();
				}
				listener.requestFaield(uniqueID, String.valueOf(errorCode),
						errorMsg);
			}
		}

	}

}
