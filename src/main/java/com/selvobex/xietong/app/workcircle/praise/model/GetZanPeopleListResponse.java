/*
 * Parses the JSON list of zan users into ZanPeopleInfo records held by one shared instance.
 * GetZanPeopleListService calls parseJsonObj from its success callback. A true return means
 * getZanPeopleInfoList is ready; a false return means getHeaderInfo may explain the failure. Every
 * parse starts by clearing both fields, so nothing from an earlier reply survives.
 */
package com.selvobex.xietong.app.workcircle.praise.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetZanPeopleListResponse extends BaseResponseDataParse{

	private static  GetZanPeopleListResponse          instance = null;

	private HeaderInfoResponse             headerInfo        = null;

	private List<ZanPeopleInfo>            zanPeopleInfoList = null;

	private GetZanPeopleListResponse(){}

	public static synchronized GetZanPeopleListResponse instance(){
		if (instance == null){
			instance = new GetZanPeopleListResponse();
		}
		return instance;
	}

	@Override
	public void initData() {
		// Clearing the header too means that a false return without a failed code leaves
		// getHeaderInfo null, which the service turns into empty error strings.
		setHeaderInfo(null);
		setZanPeopleInfoList(null);
	}

	@Override
	public boolean parseJsonObj(JSONObject jsonObj) {
		boolean boo = false;
		initData();
		if (null == jsonObj){
			LogD.output("Exception: response is null");
		}else{
			if (!this.checkRespCode(jsonObj)){
				headerInfo = new HeaderInfoResponse();
				headerInfo.parseJsonObj(jsonObj);
				this.setHeaderInfo(headerInfo);
			}else{
				// Success requires the zanUserMapList key; if it is missing, the result stays
				// false. If the key is present but not an array, the result is true with a null
				// list. An empty array gives true with an empty list.
				if (jsonObj.has("zanUserMapList")){
					JSONArray jsonArray = jsonObj.optJSONArray("zanUserMapList");
					if (null != jsonArray){
						zanPeopleInfoList = new ArrayList<ZanPeopleInfo>();
						for (int i=0; i<jsonArray.length(); i++){
							ZanPeopleInfo zanPeopleInfo = new ZanPeopleInfo();
							JSONObject json = jsonArray.optJSONObject(i);
							if(json.has("userName")){
								zanPeopleInfo.setUserName(json.optString("userName"));
							}
							if(json.has("userId")){
								// optLong yields 0 when userId cannot be read as a number.
								zanPeopleInfo.setUserId(json.optLong("userId"));
							}
							if(json.has("userFlag")){
								zanPeopleInfo.setUserFlag(json.optString("userFlag"));
							}
							if(json.has("gmtCreate")){
								// gmtCreate is kept as the raw string and not converted to a time.
								zanPeopleInfo.setZanTime(json.optString("gmtCreate"));
							}
							zanPeopleInfoList.add(zanPeopleInfo);
						}
						setZanPeopleInfoList(zanPeopleInfoList);
					}
					boo = true;
				}
			}
		}
		return boo;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

	public List<ZanPeopleInfo> getZanPeopleInfoList() {
		return zanPeopleInfoList;
	}

	public void setZanPeopleInfoList(List<ZanPeopleInfo> zanPeopleInfoList) {
		this.zanPeopleInfoList = zanPeopleInfoList;
	}

	/**
	 * One user entry from zanUserMapList. A key that is absent from the JSON leaves its field at
	 * the default of null or 0.
	 */
	public static class ZanPeopleInfo implements Serializable{

		private String userName = null;
		private long   userId   = 0l;
		private String userFlag = null;
		private String zanTime  = null;
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public long getUserId() {
			return userId;
		}
		public void setUserId(long userId) {
			this.userId = userId;
		}
		public String getUserFlag() {
			return userFlag;
		}
		public void setUserFlag(String userFlag) {
			this.userFlag = userFlag;
		}
		public String getZanTime() {
			return zanTime;
		}
		public void setZanTime(String zanTime) {
			this.zanTime = zanTime;
		}

	}

}
