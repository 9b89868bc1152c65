/*
 * Builds the request for downloading a batch of prepared IDs. parseData2Map turns the length set
 * through setLength into form fields, getUrlDomain names customTask.htm as the target at low
 * priority, and getRequetTime hands back the ID given to setRequestUniqueId.
 */
package com.selvobex.xietong.app.boot.getPrepareId.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载离线ID的请求参数
 *
 */
public class GetPrepareIdParam implements RequestParam {



	/**
	 * Returned by getRequetTime. It stays 0 unless setRequestUniqueId is called.
	 */
	private long requestUniqueId;

	private int length;

	public GetPrepareIdParam(){}

	public void setLength(int length){
		this.length = length;
	}

	/**
	 * 将请求数据解析成MAP
	 */
	@Override
	public Map<String, String> parseData2Map() {

		Map<String, String> map = new HashMap<>();
		map.put("m", "getSuperId");
		// length is 0 when setLength was never called, and it is sent as its decimal string, for
		// example "100".
		map.put("length", String.valueOf(length) );
		map.put("source", "mobile");
		return map;
	}

	@Override
	public String getUrlDomain() {

		return "customTask.htm";
	}

	@Override
	public RequestPriority getRequestPriority() {
		return RequestPriority.LOW;
	}

	@Override
	public long getRequetTime() {
		return requestUniqueId;
	}

	/**
	 * 设置业务唯一ID
	 */
	public void setRequestUniqueId(long requestUniqueId) {
		this.requestUniqueId = requestUniqueId;
	}
}
