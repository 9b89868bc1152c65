/*
 * Sends only the method name, with no topic, user or paging fields.
 */
package com.selvobex.xietong.app.workcircle.praise.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞人列表参数 (old form, for GetZanPeopleListService): "mobileZanPeople" on mobileTopic.htm.
 */
public class GetZanPeopleListParam implements IRequestParam {

	@Override
	public Map<String, String> parseData2Map() {
		// The map holds just "m", so the server gets no way to tell which topic is meant.
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "mobileZanPeople");
		return map;
	}
}
