/*
 * Each parseJsonObj call first clears the shared instance, then fills in either the error header
 * or the notice list, never both. Readers use the getters after the service has parsed an answer.
 * A later parse replaces what an earlier one left.
 */
package com.selvobex.xietong.app.workcircle.newtip.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新通知列表: process-wide singleton holding the last answer of "notifyListByRead", read from
 * "worksysNotifyInfoMapList". taskId is the id of the topic or task the notice points to;
 * notifyType 0 marks a notice with no target.
 */
public class NewTipResponse extends BaseResponseDataParse {

	private static NewTipResponse instance = null;

	private HeaderInfoResponse headerInfo = null;
	private List<NewTipDetails> newTipDetailsList = null;

	private NewTipResponse() {

	}

	public synchronized static NewTipResponse instance() {
		if (instance == null) {
			instance = new NewTipResponse();
		}
		return instance;
	}

	@Override
	public void initData() {
		headerInfo = null;
		newTipDetailsList = null;
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		// Clearing first means a null or failed answer leaves both getters null rather than
		// returning an older list.
		initData();
		if (response == null) {
			LogD.output("Exception: response is null");
			return false;
		}
		// On an error code the header is parsed from the same JSON, and the list stays null.
		if (!checkRespCode(response)) {
			headerInfo = new HeaderInfoResponse();
			headerInfo.parseJsonObj(response);
			return false;
		}
		// On success the list is never null: a missing array gives an empty list.
		newTipDetailsList = new ArrayList<NewTipDetails>();
		JSONArray array = response.optJSONArray("worksysNotifyInfoMapList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if (obj == null) {
					continue;
				}
				NewTipDetails details = new NewTipDetails();
				// Missing keys become 0 for the numbers and "" for the strings, as the org.json
				// opt methods return.
				details.notifyType = obj.optInt("notifyType");
				details.taskId = obj.optLong("taskId");
				details.notifyInfo = obj.optString("notifyInfo");
				details.gmtCreate = obj.optString("gmtCreate");
				newTipDetailsList.add(details);
			}
		}
		return true;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public List<NewTipDetails> getNewTipDetailsList() {
		return newTipDetailsList;
	}

	/**
	 * Has no setters: its fields are filled only by parseJsonObj above.
	 */
	public static class NewTipDetails {
		private int notifyType;
		private long taskId;
		private String notifyInfo;
		private String gmtCreate;

		public int getNotifyType() {
			return notifyType;
		}

		public long getTaskId() {
			return taskId;
		}

		public String getNotifyInfo() {
			return notifyInfo;
		}

		public String getGmtCreate() {
			return gmtCreate;
		}
	}
}
