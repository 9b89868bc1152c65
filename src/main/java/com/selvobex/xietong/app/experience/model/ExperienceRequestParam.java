/*
 * Builds the fixed form parameters for this request: parseData2Map returns a fresh map holding the
 * preset m and companyId values on every call.
 */
package com.selvobex.xietong.app.experience.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class ExperienceRequestParam implements IRequestParam {

	private String m = "findTiYanAccount";
	private String companyId = "246169677311";

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", m);
		map.put("companyId", companyId);
		return map;
	}

}
