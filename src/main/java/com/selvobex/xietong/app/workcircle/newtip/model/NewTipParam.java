/*
 * Builds the request form for one page of a user's unread notices. Call setUserId, setPageNo and
 * setPageSize before parseData2Map. Every value is sent as a decimal string, and any one left
 * unset goes out as "0".
 */
package com.selvobex.xietong.app.workcircle.newtip.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 新通知列表参数: "notifyListByRead" on mobileNotifies.htm with readFlag 0 (unread only), paged
 * from 1.
 */
public class NewTipParam implements IRequestParam {

	private long userId;
	private int pageNo;
	private int pageSize;

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "notifyListByRead");
		map.put("userId", String.valueOf(userId));
		// Fixed with no setter, so this request can only ask for unread notices.
		map.put("readFlag", "0");
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		return map;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
