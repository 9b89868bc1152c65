/*
 * Holds the fields of a personal share or report page request and turns them into the form map the
 * request layer sends. Each setter fills one field; numbers never set go out as "0".
 */
package com.selvobex.xietong.app.workcircle.userDetail.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人分享/汇报列表参数. The method is already in the service's URL
 * ("mobileUserInfo.htm?m=topicAndReport"), so no "m" is added here. type 1 = shares, 2 = reports.
 */
public class PersonalProfileParam implements IRequestParam {

	/**
	 * All ids are longs and are sent as their decimal text, for example 42 becomes "42".
	 */
	private long companyId;
	private long userId;
	private long otherUserId;
	private int pageNo;
	private int pageSize;
	private int type;
	private String md5Sign;

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("companyId", String.valueOf(companyId));
		map.put("userId", String.valueOf(userId));
		map.put("otherUserId", String.valueOf(otherUserId));
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("type", String.valueOf(type));
		// The sign is put in as it is, so an unset sign stays null in the map, unlike the numbers,
		// which are always converted to text.
		map.put("md5Sign", md5Sign);
		return map;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setOtherUserId(long otherUserId) {
		this.otherUserId = otherUserId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMd5Sign(String md5Sign) {
		this.md5Sign = md5Sign;
	}
}
