/*
 * Parses the JSON reply of the share-table request into BNTableInfo records held by one shared
 * instance. ShareTableInfoListService calls parseJsonObj on instance() from its success callback.
 * Callers then read getBnTableInfoList, or getHeaderInfo after a false return. Because the state
 * lives in a static singleton, each successful parse replaces the list that every reader sees.
 */
package com.selvobex.xietong.app.workcircle.newshare.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareTableInfoListResponse extends BaseResponseDataParse{

	private static ShareTableInfoListResponse 	instance = null;
	
	private HeaderInfoResponse 	headerInfo 				= null;
	private List<BNTableInfo> 	bnTableInfoList 		= null;
	
	private ShareTableInfoListResponse(){
		super();
	}
	
	/**
	 * Lazily creates the single instance; it is synchronized so two concurrent first calls cannot
	 * build two objects.
	 */
	public synchronized static ShareTableInfoListResponse instance(){
		
		if (instance == null){
			instance = new ShareTableInfoListResponse();
		}
		return instance;
	}

	@Override
	public void initData() {
		bnTableInfoList 					= 		new ArrayList<BNTableInfo>();
	}

	@Override
	public boolean parseJsonObj(JSONObject jsonObj) {
		
		if (jsonObj == null){
			LogD.output("eException: response is null");
			return false;
		}
		
		// A failed response code stores the parsed header for the caller's error report. The
		// earlier table list stays in place, because initData below is not reached.
		if (this.checkRespCode(jsonObj) == false){
			
			headerInfo = new HeaderInfoResponse();
			headerInfo.parseJsonObj(jsonObj);
			setHeaderInfo(headerInfo);
			return false;
		}
		
		// The list is reset to empty only after the code check passes. If tableList is then
		// missing or empty, the method returns false with this empty list and with whatever header
		// an earlier failure stored.
		initData();
		
		JSONArray jsonArray;
		if (jsonObj.has("tableList")){
			jsonArray = jsonObj.optJSONArray("tableList");
			
			if (jsonArray != null && jsonArray.length() != 0) {
				
				List<BNTableInfo>  tempList = null;
				tempList = new ArrayList<BNTableInfo>();
				for (int i=0;i < jsonArray.length(); i++){
					BNTableInfo temp = new BNTableInfo();
					
					JSONObject job = jsonArray.optJSONObject(i);
					if (job.has("goal")){
						temp.setGoal(job.optDouble("goal"));
					}
					if (job.has("currentSum")){
						temp.setCurrentSum(job.optDouble("currentSum"));
					}
					if (job.has("id")){
						temp.setId(job.optString("id"));
					}
					if (job.has("title")){
						temp.setTitle(job.optString("title"));
					}
					if (job.has("projectId")){
						temp.setProjectId(job.optString("projectId"));
					}					
					if (job.has("projectTitle")){
						temp.setProjectTitle(job.optString("projectTitle"));
					}				
					if (job.has("sign")){
						temp.setSign(job.optString("sign"));
					}	
					// An entry without a target key falls back to a fixed label, so a target name
					// is set on every parsed entry.
					if (job.has("target")){
						temp.setTargetName(job.optString("target"));
					}else{
						temp.setTargetName("总量");
					}
					
					
					tempList.add(temp);
				
					
				}
				setBnTableInfoList(tempList);
				return true;
			}
		}
		
		return false;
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
