/*
 * Turns the JSON reply of the tribe task request into a task list and, when the reply code fails,
 * into error header info, both kept on one shared instance. Each parse starts by clearing both
 * fields, so the getters only reflect the latest response. Callers read them through getInstance
 * after parseJsonObj returns.
 */
package com.selvobex.xietong.app.openIM.task.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.task.model.TaskResponseParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TribeTaskResponseParam extends BaseResponseDataParse {

	/**
	 * Single shared instance; every caller of getInstance reads and overwrites the same fields.
	 */
	private static TribeTaskResponseParam instance;

	private List<TaskResponseParam.TaskEnty> taskEntyList;
	private HeaderInfoResponse headerInfoResponse;

	public static synchronized TribeTaskResponseParam getInstance() {
		if (instance == null) {
			instance = new TribeTaskResponseParam();
		}
		return instance;
	}

	public List<TaskResponseParam.TaskEnty> getTaskEntyList() {
		return taskEntyList;
	}

	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}

	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}

	@Override
	public void initData() {
		taskEntyList = null;
		headerInfoResponse = null;
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean result = false;

		initData();

		if (response == null) {
			result = false;
		} else {
			// checkRespCode comes from the base class and decides which branch fills which field.
			if (checkRespCode(response)) {
				// 解析返回的Json数据
				if (response.has("taskList")) {
					JSONArray jsonArray = response.optJSONArray("taskList");

					// The org.json array is written back to a string so fastjson can map it onto
					// TaskEnty objects; with no "taskList" key the list stays null even though the
					// parse returns true.
					taskEntyList = JSON.parseArray(jsonArray.toString(),
							TaskResponseParam.TaskEnty.class);
				}

				result = true;

			} else {
				// Only a failed response code sets the header info; initData clears it at the
				// start of every parse.
				HeaderInfoResponse headerInfo = new HeaderInfoResponse();
				headerInfo.parseJsonObj(response);
				setHeaderInfoResponse(headerInfo);

				result = false;
			}
		}

		return result;
	}

}
