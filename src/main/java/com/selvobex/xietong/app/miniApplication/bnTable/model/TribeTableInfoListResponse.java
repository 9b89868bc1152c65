/*
 * Turns a table-list JSON response into BNTableInfo objects kept on one shared instance, which
 * callers read after parsing succeeds. parseJsonObj rejects a null response first. If the response
 * code check fails, it stores an error HeaderInfoResponse and leaves the list as it was. Otherwise
 * it resets the list and fills it from "tableList". Because the instance is shared, each parse
 * overwrites the earlier list or header, so results must be read before the next response is
 * parsed.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TribeTableInfoListResponse extends BaseResponseDataParse {
	
	/**
	 * Created lazily in instance(), which is synchronized so that threads racing on the first call
	 * still share one object.
	 */
	private static TribeTableInfoListResponse instance = null;
	private HeaderInfoResponse headerInfo = null;
	private List<BNTableInfo> bnTableInfoList = null;

	private TribeTableInfoListResponse(){
		
	}
	
	public static synchronized TribeTableInfoListResponse instance(){
		if(instance == null)
			instance = new TribeTableInfoListResponse();
		return instance;
	}
	
	@Override
	public void initData(){
		// Runs at the start of each successful parse, so a response with no "tableList", or an
		// empty one, leaves an empty list and not the previous one.
		bnTableInfoList = new ArrayList<BNTableInfo>();
	}
	
	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean result = false;
		if(response == null){
			LogD.output("eException: response is null");
			return result;
		}
		
		// On a failed code, the error header is parsed from the same response and the returned
		// value stays false.
		if(!checkRespCode(response)){
			headerInfo = new HeaderInfoResponse();
			headerInfo.parseJsonObj(response);
			setHeaderInfo(headerInfo);
			return result;
		}
		
		initData();
		// From here the result is true, even when "tableList" is absent or empty.
		result = true;
		if(response.has("tableList")){
			JSONArray jsonArray = response.optJSONArray("tableList");
			if(jsonArray == null || jsonArray.length()== 0)
				return result;
			
			List<BNTableInfo> infoList = new ArrayList<BNTableInfo>();
			for(int i=0; i < jsonArray.length(); i++){
				BNTableInfo tableInfo = new BNTableInfo();
				JSONObject obj = jsonArray.optJSONObject(i);
				// Each key is copied only when present, so missing keys leave the BNTableInfo
				// defaults untouched.
				if(obj.has("id"))
					tableInfo.setId(obj.optString("id"));
				if(obj.has("title"))
					tableInfo.setTitle(obj.optString("title"));
				if(obj.has("projectId"))
					tableInfo.setProjectId(obj.optString("projectId"));
				if(obj.has("projectTitle"))
					tableInfo.setProjectTitle(obj.optString("projectTitle"));
				if(obj.has("goal"))
					tableInfo.setGoal(obj.optDouble("goal"));
				if(obj.has("currentSum"))
					tableInfo.setCurrentSum(obj.optDouble("currentSum"));
				if(obj.has("sign"))
					tableInfo.setSign(obj.optString("sign"));
				if(obj.has("target")){
					tableInfo.setTargetName(obj.optString("target"));
				}else
					tableInfo.setTargetName("总量");
				
				infoList.add(tableInfo);
			}// end for
			// The list is swapped in only after the whole array has been read.
			setBnTableInfoList(infoList);
			result = true;
		}
		return result;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

	public List<BNTableInfo> getBnTableInfoList() {
		return bnTableInfoList;
	}

	public void setBnTableInfoList(List<BNTableInfo> bnTableInfoList) {
		this.bnTableInfoList = bnTableInfoList;
	}

}
