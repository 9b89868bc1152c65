package com.selvobex.xietong.app.workcircle.newshare.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 可分享的表格列表参数 (old form, for ShareTableInfoListService): "listAllTable"; the answer key
 * is tableList.
 */
public class ShareTableInfoListParam implements IRequestParam {

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "listAllTable");
		return map;
	}
}
