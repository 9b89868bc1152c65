/*
 * Parses the project-list reply into one shared, lazily created instance, so the service that
 * parses and the code that later reads the result use the same object. Each parseJsonObj call
 * first clears earlier results, then either stores the error header or builds the Project list.
 * Readers fetch results through getInstance() after the request succeeds.
 */
package com.selvobex.xietong.app.project.allProjects.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.project.allProjectDetail.model.AllProjectResponseParam.Project;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有项目
 *
 */
public class AllProjectResponseParam extends BaseResponseDataParse {

	/**
	 * Created on first getInstance() call and kept for the life of the class; every parse
	 * overwrites its fields.
	 */
	private static AllProjectResponseParam instance; 

	private HeaderInfoResponse headerInfoResponse;
	private List<Project> projectList;

	public List<Project> getProjectList() {
		return projectList;
	}

	public void setProjectList(List<Project> projectList) {
		this.projectList = projectList;
	}

	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}

	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}

	/**
	 * Synchronized so two threads calling at once cannot each create a separate instance.
	 */
	public synchronized static AllProjectResponseParam getInstance() {
		if (instance == null) {
			instance = new AllProjectResponseParam();
		}
		return instance;
	}
	
	@Override
	public void initData() {
		// projectList and headerInfoResponse are cleared here.
		projectList = null;
		headerInfoResponse = null;
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean result = false;
		// Clearing first means a failed or partial parse never leaves the previous reply's list or
		// header visible.
		initData();

		if (response != null) {
			// When the response code check fails, only the header (error code and message) is
			// filled and the method returns false.
			if (!checkRespCode(response)) {
				HeaderInfoResponse headerInfo = new HeaderInfoResponse();
				headerInfo.parseJsonObj(response);
				this.setHeaderInfoResponse(headerInfo);
			}else{
				// If "projectList" is absent, parsing still succeeds with projectList null. An
				// empty array, or a value that is not an array, gives an empty list.
				if (response.has("projectList")) {
					List<Project> allProj = new ArrayList<Project>();
					JSONArray allProjectJsonArray = response.optJSONArray("projectList");					

					// The null check covers "projectList" holding a non-array, which optJSONArray
					// returns as null, so the loop runs zero times.
					for (int i = 0; allProjectJsonArray != null && i < allProjectJsonArray.length(); i++) {
						try {
							Project project = new Project();
							// A non-object element throws JSONException and is skipped, while
							// later elements still parse; for [{"id":5},"x",{"title":"a"}] the
							// list gets two projects.
							JSONObject projectJsonObj = allProjectJsonArray.getJSONObject(i);
							// Each field is set only when its key exists, so absent keys leave the
							// Project's own defaults in place.
							if (projectJsonObj.has("id")) {
								project.setId(projectJsonObj.optLong("id"));
							}
							if (projectJsonObj.has("title")) {
								project.setTitle(projectJsonObj.optString("title"));
							}				
							if (projectJsonObj.has("openimId")) {
								project.setOpenimId(projectJsonObj.optLong("openimId"));
							}
							if (projectJsonObj.has("star")) {
								project.setStar(projectJsonObj.optBoolean("star"));
							}
							if (projectJsonObj.has("md5Sign")) {
								project.setMd5Sign(projectJsonObj.optString("md5Sign"));
							}
							if (projectJsonObj.has("projectUserId")) {
								project.setProjectUserId(projectJsonObj.optLong("projectUserId"));
							}
							if (projectJsonObj.has("companyId")) {
								project.setCompanyId(projectJsonObj.optLong("companyId"));
							}
							allProj.add(project);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					this.setProjectList(allProj);
				}

				// Success means the response code check passed, whether or not any projects were
				// found.
				result = true;
			}
		}

		return result;
	}

}
