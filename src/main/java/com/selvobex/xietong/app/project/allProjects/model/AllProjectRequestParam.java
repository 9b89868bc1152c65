/*
 * Builds the form map for the project-list call: a new single-entry map per call, with "m" set to
 * "myProjectList".
 */
package com.selvobex.xietong.app.project.allProjects.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class AllProjectRequestParam implements IRequestParam {
	/**
	 * This value is always sent under the "m" key by parseData2Map.
	 */
	private String m = "myProjectList";

	public AllProjectRequestParam() {
		super();
	}

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", this.m);
		return map;
	}
}
