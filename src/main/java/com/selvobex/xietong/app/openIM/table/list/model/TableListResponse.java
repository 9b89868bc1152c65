/*
 * Turns table-list responses into one process-wide instance that callers read after a parse. A
 * parse with a passing response code resets the state and turns each "tableList" element into a
 * BNTableInfo. Only the fields present in the element are copied, and a missing target gets a
 * default name. A failing code stores the parsed header so callers can read the error. Each
 * successful parse replaces the previous list, so readers see only the latest response.
 */
package com.selvobex.xietong.app.openIM.table.list.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableListResponse extends BaseResponseDataParse {
	/**
	 * Created on the first call to instance(), which is synchronized.
	 */
	private static TableListResponse instance = null;
	
	private List<BNTableInfo> tableListInfos;
	private HeaderInfoResponse headerInfo = null;//头信息

	private TableListResponse(){
	}
	
	/**
	 * 实例化一个单态
	 */
	public synchronized static TableListResponse instance(){
		if(instance == null){
			instance = new TableListResponse();
		}
		
		return instance;
	}

	@Override
	public void initData() {
		tableListInfos = new ArrayList<BNTableInfo>();
		headerInfo = null;
	}
	
	/**
	 * Returns true only when the response code passes and "tableList" has at least one entry.
	 * headerInfo is replaced on a failing code and cleared when the code passes; a null response
	 * keeps the earlier value.
	 */
	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean result = false;
		if (null == response) {
			LogD.output("eException: response is null");
			return result;
		} else if (!checkRespCode(response)) {
			// Only this branch fills headerInfo; the earlier list stays in place because initData
			// is not called here.
			headerInfo = new HeaderInfoResponse();
			headerInfo.parseJsonObj(response);
			setHeaderInfo(headerInfo);
		} else {
			// Clears the previous list and header first, so a passing response without "tableList"
			// leaves an empty list, a null header and a false result.
			initData();
			
			if(response.has("tableList")){
				JSONArray tableList = response.optJSONArray("tableList");
				// optJSONArray gives null when "tableList" is not an array, so a non-array or
				// empty value returns false with the list already cleared.
				if(tableList == null || tableList.length() == 0){
					return result;
				}
				
				List<BNTableInfo> listTableInfo = new ArrayList<BNTableInfo>();
				for(int k = 0;k < tableList.length();k ++){
					BNTableInfo tableInfoData = new BNTableInfo();
					// Each element must be a JSON object; optJSONObject gives null otherwise and
					// the has call below would throw NullPointerException.
					JSONObject tableJson = tableList.optJSONObject(k);
					// optDouble yields NaN when "goal" is present but not numeric.
					if(tableJson.has("goal"))
						tableInfoData.setGoal(tableJson.optDouble("goal"));
					
					if(tableJson.has("currentSum"))
						tableInfoData.setCurrentSum(tableJson.optDouble("currentSum"));
					
					if(tableJson.has("id"))
						tableInfoData.setId(tableJson.optString("id"));
					
					if(tableJson.has("title"))
						tableInfoData.setTitle(tableJson.optString("title"));
					
					if(tableJson.has("projectId"))
						tableInfoData.setProjectId(tableJson.optString("projectId"));
					
					if(tableJson.has("projectTitle"))
						tableInfoData.setProjectTitle(tableJson.optString("projectTitle"));
					
					if(tableJson.has("sign"))
						tableInfoData.setSign(tableJson.optString("sign"));
					
					// A missing "target" sets the fixed default name instead of leaving it unset.
					if(tableJson.has("target"))
						tableInfoData.setTargetName(tableJson.optString("target"));
					else
						tableInfoData.setTargetName("总量");
					
					listTableInfo.add(tableInfoData);
				}
				
				// The filled list replaces the empty one initData created, only after every
				// element has been read.
				setTableListInfos(listTableInfo);
				
				result = true;
			}

			
		}
		return result;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

	public List<BNTableInfo> getTableListInfos() {
		return tableListInfos;
	}

	public void setTableListInfos(List<BNTableInfo> tableListInfos) {
		this.tableListInfos = tableListInfos;
	}
}
