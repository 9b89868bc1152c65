/*
 * Builds the paged request map for one group's table list from its project id and sign, always
 * with the method listTable.
 */
package com.selvobex.xietong.app.openIM.table.list.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 群表格列表参数: the "listTable" request against doc/table.htm, paged.
 */
public class TableListParam implements IRequestParam {

	private String projectId;
	private String sign;
	private int pageNo;
	private int pageSize;

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "listTable");
		// projectId and sign are put as given, so unset ones stay null in the map, while unset
		// page fields go out as 0.
		map.put("projectId", projectId);
		map.put("sign", sign);
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		return map;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
