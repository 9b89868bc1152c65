/*
 * Posts a CRM seller-statistics request to mobileCrm.htm and hands the result to a listener
 * identified by uniqueID. setParameter has to be called before request: request uses the stored
 * param, while the inner handler uses the stored listener and uniqueID when the server answers. A
 * parsed reply triggers requestSuccess, and a rejected parse or a transport error triggers
 * requestFaield.
 */
package com.selvobex.xietong.app.miniApplication.crm.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class CrmSellerStatisService implements IService {

	/**
	 * Passed back unchanged in each callback so the caller can match it to its request.
	 */
	private long uniqueID = 0;

	private CrmSellerStatisParam param = null;
	private IRequestResultListener listener = null;

	/**
	 * @see com.selvobex.xietong.app.server.IService#request()
	 */
	@Override
	public int request() {

		// A null param, meaning setParameter was not called, makes this throw
		// NullPointerException.
		return HttpUtil.post("mobileCrm.htm", param.parseData2Map(),
				new CrmServiceListener());
	}

	/**
	 * @see com.selvobex.xietong.app.server.IService#setParameter(long,
	 *      com.selvobex.xietong.app.server.IRequestResultListener,
	 *      com.selvobex.xietong.app.model.IRequestParam)
	 */
	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {

		this.uniqueID = uniqueID;
		this.param = (CrmSellerStatisParam) param;
		this.listener = listener;
	}

	public class CrmServiceListener extends JsonHttpResponseHandler {
		/**
		 * @see com.selvobex.xietong.W3.JsonHttpResponseHandler#onSuccess(org.json.JSONObject)
		 */
		@Override
		public void onSuccess(JSONObject response) {

			if (CrmSellerStatisService.this.listener instanceof IRequestResultListener) {
				// Success depends solely on parseJsonObj returning true; the callback carries only
				// uniqueID, not the parsed data.
				if (CrmSellerStatisResponse.instance().parseJsonObj(response)) {
					CrmSellerStatisService.this.listener
							.requestSuccess(CrmSellerStatisService.this.uniqueID);
				} else {
					HeaderInfoResponse headerInfo = CrmSellerStatisResponse
							.instance().getHeaderInfoResponse();

					// Code and message come from the header, each replaced by an empty string when
					// the header is null.
					CrmSellerStatisService.this.listener.requestFaield(
							CrmSellerStatisService.this.uniqueID,
							headerInfo == null ? "" : headerInfo
									.getErrorCode(),
							headerInfo == null ? "" : headerInfo.getErrorMsg());
				}
			}
		}

		/**
		 * @see com.selvobex.xietong.W3.JsonHttpResponseHandler#onFailure(int,
		 *      java.lang.Throwable, org.json.JSONObject)
		 */
		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {

			if (CrmSellerStatisService.this.listener instanceof IRequestResultListener) {
				// errorResponse is unused; the message is the throwable's simple class name or a
				// fixed fallback text.
				CrmSellerStatisService.this.listener.requestFaield(
						CrmSellerStatisService.this.uniqueID,
						String.valueOf(errorCode), e == null ? "未知的错误类型"
								: e.getClass().getSimpleName());
			}
		}
	}
}
