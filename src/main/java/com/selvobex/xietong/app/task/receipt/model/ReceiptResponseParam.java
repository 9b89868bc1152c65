/*
 * Parses the JSON reply to a receipt request into one process-wide instance, which keeps either
 * the "result" string or, when the response-code check fails, the header info. ReceiptService
 * calls parseJsonObj on this shared instance. Because initData is empty, a field that the current
 * parse does not set keeps its value from an earlier reply.
 */
package com.selvobex.xietong.app.task.receipt.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ReceiptResponseParam extends BaseResponseDataParse {
	private static ReceiptResponseParam instance;
	private String result;
	private HeaderInfoResponse headerInfo = null;
	
	public synchronized static ReceiptResponseParam getInstance() {
		if (instance == null) {
			instance = new ReceiptResponseParam();
		}
		return instance;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		// Only a present "result" key turns this true. A null response, a failed code check or a
		// missing key all return false.
		boolean result = false;
		initData();
		if (null == response) {
			LogD.output("Exception: response is null");
			return result;
		}

		if (!checkRespCode(response)) {
			// 响应码校验失败时，解析返回响应状态码等信息
			headerInfo = new HeaderInfoResponse();
			headerInfo.parseJsonObj(response);
			setHeaderInfo(headerInfo);
			return result;
		}

		// 取result值
		if (response.has("result")) {
			this.result = response.optString("result");
			result = true;

		}
		return result;
	}
	
}
