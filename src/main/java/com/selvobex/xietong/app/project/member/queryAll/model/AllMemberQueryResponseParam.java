/*
 * Parses the project-member reply into one shared instance that readers fetch through
 * getInstance(). parseJsonObj resets every field, then either stores the error header or copies
 * projectUserId, title, the member ID list and projectId. Keys missing from the reply leave the
 * reset values: -1 for the IDs and null for title and userList.
 */
package com.selvobex.xietong.app.project.member.queryAll.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMemberQueryResponseParam extends BaseResponseDataParse {
	/**
	 * Created lazily by getInstance() and reused, so each parse replaces the previous reply's
	 * data.
	 */
	private static AllMemberQueryResponseParam instance;

	private HeaderInfoResponse headerInfoResponse;
	private String title;
	private List<String> userList;
	private long projectId;
	private long projectUserId;

	public long getProjectUserId() {
		return projectUserId;
	}

	public void setProjectUserId(long projectUserId) {
		this.projectUserId = projectUserId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getUserList() {
		return userList;
	}

	public void setUserList(List<String> userList) {
		this.userList = userList;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}

	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}

	public static AllMemberQueryResponseParam getInstance() {
		if (instance == null) {
			instance = new AllMemberQueryResponseParam();
		}
		return instance;
	}

	@Override
	public void initData() {
		// -1 marks projectUserId and projectId as absent. headerInfoResponse is cleared too.
		headerInfoResponse = null;
		projectUserId = -1;
		title = null;
		userList = null;
		projectId = -1;
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean result = false;

		// Resetting first keeps a failed parse from exposing data from an earlier reply.
		initData();

		if (response != null) {
			// On a failed response code check, only the error header is filled and false is
			// returned.
			if (!checkRespCode(response)) {
				HeaderInfoResponse headerInfo = new HeaderInfoResponse();
				headerInfo.parseJsonObj(response);
				this.setHeaderInfoResponse(headerInfo);
			} else {
				if (response.has("projectUserId")) {
					this.projectUserId = response.optLong("projectUserId");
				}
				if (response.has("title")) {
					this.title = response.optString("title");
				}
				// A present "userList" that is not an array still yields an empty list, since
				// optJSONArray returns null and the loop does not run.
				if (response.has("userList")) {
					this.userList = new ArrayList<String>();
					JSONArray idsJsonArray = response
							.optJSONArray("userList");
					for (int i = 0; idsJsonArray != null && i < idsJsonArray.length(); i++) {
						try {
							JSONObject idJsonObj = idsJsonArray.getJSONObject(i);
							// optString returns "" when an element has no "id", so
							// [{"id":"7"},{"name":"x"}] gives ["7", ""].
							this.userList.add(idJsonObj.optString("id"));
						} catch (JSONException e) {
							e.printStackTrace();
							LogD.output("解析群信息失败" + e.getMessage());
						}
					}
				}

				if (response.has("projectId")) {
					this.projectId = response.optLong("projectId");
				}

				// True whenever the code check passed, even if none of the optional keys were
				// present.
				result = true;
			}
		}
		return result;
	}

}
