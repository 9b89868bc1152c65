/*
 * Builds the request for one page of the users who liked a topic. Company, topic, paging, user and
 * sign should all be set first, since numbers are sent as decimal strings.
 */
package com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞人列表参数: "mobileZanPeople" on mobileTopic.htm; the answer key is zanUserMapList.
 */
public class GetLikedPeopleListParam implements IRequestParam {

	private Long companyId;
	private long topicId;
	private int pageNo;
	private int pageSize;
	/**
	 * Boxed like companyId: left unset, it is sent as "null".
	 */
	private Long userId;
	private String md5Sign;

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "mobileZanPeople");
		map.put("companyId", String.valueOf(companyId));
		map.put("topicId", String.valueOf(topicId));
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("userId", String.valueOf(userId));
		// Unlike the numbers, a missing sign is not converted to text and stays null in the map.
		map.put("md5Sign", md5Sign);
		return map;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setMd5Sign(String md5Sign) {
		this.md5Sign = md5Sign;
	}
}
