/*
 * Holds a projectId and sign for a table-list request and turns them into the form map sent to
 * "doc/table.htm", with action "m" set to "listTable", no request priority and a request time of
 * 0.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class TribeTableListParam implements RequestParam {
	
	private String projectId;
	private String sign;

	@Override
	public Map<String, String> parseData2Map() {
		// Fields that were never set go in as null values, which HashMap accepts.
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "listTable");
		map.put("projectId", projectId);
		map.put("sign", sign);
		return map;
	}

	@Override
	public String getUrlDomain() {
		return "doc/table.htm";
	}

	@Override
	public RequestPriority getRequestPriority() {
		return RequestPriority.NONE;
	}

	@Override
	public long getRequetTime() {
		return 0;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getSign() {
		return sign;
	}

	
}
