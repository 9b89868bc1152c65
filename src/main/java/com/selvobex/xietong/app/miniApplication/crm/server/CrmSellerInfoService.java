/*
 * Posts a CRM seller-info request to mobileCrm.htm and reports success or failure to a listener,
 * tagged with uniqueID. Call setParameter before request, since request reads the stored param and
 * the response handler reads the stored listener and uniqueID at callback time. A reply counts as
 * success only when CrmSellerInfoResponse.instance() parses it.
 */
package com.selvobex.xietong.app.miniApplication.crm.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class CrmSellerInfoService implements IService {

	private long uniqueID = 0;

	private CrmSellerInfoParam param = null;
	private IRequestResultListener listener = null;

	/**
	 * @see com.selvobex.xietong.app.server.IService#request()
	 */
	@Override
	public int request() {

		// Needs a param from setParameter, or this throws NullPointerException; a fresh handler is
		// created for each post.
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
		// The param must be a CrmSellerInfoParam, or the cast throws.
		this.param = (CrmSellerInfoParam) param;
		this.listener = listener;
	}

	public class CrmServiceListener extends JsonHttpResponseHandler {
		/**
		 * @see com.selvobex.xietong.W3.JsonHttpResponseHandler#onSuccess(org.json.JSONObject)
		 */
		@Override
		public void onSuccess(JSONObject response) {

			// With a null listener this check fails and the reply is discarded.
			if (CrmSellerInfoService.this.listener instanceof IRequestResultListener) {
				if (CrmSellerInfoResponse.instance().parseJsonObj(response)) {
					CrmSellerInfoService.this.listener
							.requestSuccess(CrmSellerInfoService.this.uniqueID);
				} else {
					// Error details come from the parsed header; a null header yields empty code
					// and message strings.
					HeaderInfoResponse headerInfo = CrmSellerInfoResponse
							.instance().getHeaderInfoResponse();

					CrmSellerInfoService.this.listener.requestFaield(
							CrmSellerInfoService.this.uniqueID,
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

			if (CrmSellerInfoService.this.listener instanceof IRequestResultListener) {
				// The numeric error code is turned into text, and the message falls back to a
				// fixed text when no throwable is supplied.
				CrmSellerInfoService.this.listener.requestFaield(
						CrmSellerInfoService.this.uniqueID,
						String.valueOf(errorCode), e == null ? "未知的错误类型"
								: e.getClass().getSimpleName());
			}
		}
	}
}
