/*
 * Builds the form map for the project-member query: "m" carries requestMethod (default
 * "proUserList") and "projectId" carries the ID as text.
 */
package com.selvobex.xietong.app.project.member.queryAll.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class AllMemberQueryRequestParam implements IRequestParam {

	private String requestMethod = "proUserList";
	/**
	 * Stays 0 unless setProjectId is called, and is then sent as "0".
	 */
	private long projectId;

	public String getM() {
		return requestMethod;
	}

	public void setM(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", requestMethod);
		// String.valueOf turns a projectId of 42 into "42".
		map.put("projectId", String.valueOf(projectId));

		return map;
	}

}
