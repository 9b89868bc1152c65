/*
 * Posts a CRM sales-info request to mobileCrm.htm and reports the outcome to a listener by
 * uniqueID. setParameter must run first: request reads the stored param, and the handler reads the
 * listener and uniqueID when the reply arrives. Replies are parsed through
 * CrmSalesInfoResponse.instance(). A failed parse and a transport failure both become
 * requestFaield with a code and a message.
 */
package com.selvobex.xietong.app.miniApplication.crm.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class CrmSalesInfoService implements IService {

	private long uniqueID = 0;

	private CrmSalesInfoParam param = null;
	private IRequestResultListener listener = null;

	/**
	 * 
	 * @see com.selvobex.xietong.app.server.IService#request()
	 */
	@Override
	public int request() {

		// Throws NullPointerException when setParameter has not stored a param; the int is
		// whatever HttpUtil.post returns.
		return HttpUtil.post("mobileCrm.htm", param.parseData2Map(),
				new CrmServiceListener());
	}

	/**
	 * 
	 * @see com.selvobex.xietong.app.server.IService#setParameter(long,
	 *      com.selvobex.xietong.app.server.IRequestResultListener,
	 *      com.selvobex.xietong.app.model.IRequestParam)
	 */
	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {

		this.uniqueID = uniqueID;
		// Any other IRequestParam type fails this cast with ClassCastException.
		this.param = (CrmSalesInfoParam) param;
		this.listener = listener;
	}

	public class CrmServiceListener extends JsonHttpResponseHandler {
		/**
		 * 
		 * @see com.selvobex.xietong.W3.JsonHttpResponseHandler#onSuccess(org.json.JSONObject)
		 */
		@Override
		public void onSuccess(JSONObject response) {

			// This is false only for a null listener, so without a listener nothing is parsed.
			if (CrmSalesInfoService.this.listener instanceof IRequestResultListener) {
				if (CrmSalesInfoResponse.instance().parseJsonObj(response)) {
					CrmSalesInfoService.this.listener
							.requestSuccess(CrmSalesInfoService.this.uniqueID);
				} else {
					// A failed parse passes on the header's code and message, or empty strings
					// when there is no header.
					HeaderInfoResponse headerInfo = CrmSalesInfoResponse
							.instance().getHeaderInfoResponse();

					CrmSalesInfoService.this.listener.requestFaield(
							CrmSalesInfoService.this.uniqueID,
							headerInfo == null ? "" : headerInfo
									.getErrorCode(),
							headerInfo == null ? "" : headerInfo.getErrorMsg());
				}
			}
		}

		/**
		 * 
		 * @see com.selvobex.xietong.W3.JsonHttpResponseHandler#onFailure(int,
		 *      java.lang.Throwable, org.json.JSONObject)
		 */
		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {

			// The message is the throwable's simple class name, or a fixed fallback text when it
			// is null; errorResponse is ignored.
			if (CrmSalesInfoService.this.listener instanceof IRequestResultListener) {
				CrmSalesInfoService.this.listener.requestFaield(
						CrmSalesInfoService.this.uniqueID,
						String.valueOf(errorCode), e == null ? "未知的错误类型"
								: e.getClass().getSimpleName());
			}
		}
	}
}
