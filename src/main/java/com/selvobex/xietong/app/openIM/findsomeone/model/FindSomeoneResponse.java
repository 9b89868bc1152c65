/*
 * Parses the find-someone JSON reply into one shared instance that holds the latest result.
 * parseJsonObj first replaces userOtherCompany with an empty holder. If checkRespCode accepts the
 * reply and it has a non-null "user" object, it fills a fresh holder from whichever of id,
 * userIcon, workNick and companyName are present and returns true. Otherwise it stores the reply's
 * header info for error reporting and returns false. Callers then read getUserOtherCompany or
 * getHeaderInfo from the same instance.
 */
package com.selvobex.xietong.app.openIM.findsomeone.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class FindSomeoneResponse extends BaseResponseDataParse{
	
	private static FindSomeoneResponse instance = null;
	private HeaderInfoResponse headerInfo = null;
	private UserOtherCompany userOtherCompany;
	
	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first calls get the
	 * same object. Every parse overwrites its fields, so earlier results are not kept.
	 */
	public synchronized static FindSomeoneResponse instance() {
		if (instance == null) {
			instance = new FindSomeoneResponse();
		}
		
		return instance;
	}

	@Override
	public void initData() {
		userOtherCompany = new UserOtherCompany();

	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean success = false;
		
		LogD.output("联系人：" + response);
		// Resetting here means a failed parse leaves an empty holder whose fields are all null,
		// not the previous user.
		initData();
		if (response == null) {
			LogD.output("Exception: response is null");
		} else {
			if (checkRespCode(response)) {
				if (response.has("user")) {
					JSONObject user = response.optJSONObject("user");
					if (user != null) {
						UserOtherCompany otherCom = new UserOtherCompany();
						if (user.has("id")) {
							otherCom.setId(user.optString("id"));
						}
						if (user.has("userIcon")) {
							otherCom.setUserIcon(user.optString("userIcon"));
						}
						if (user.has("workNick")) {
							otherCom.setWorkNick(user.optString("workNick"));
						}
						if (user.has("companyName")) {
							otherCom.setCompanyName(user.optString("companyName"));
						}
						setUserOtherCompany(otherCom);
						success = true;
					}
				}
			}
			if (!success) {
				// headerInfo is replaced whenever a non-null response fails to parse; for a null
				// response the previous value stays.
				headerInfo = new HeaderInfoResponse();
				headerInfo.parseJsonObj(response);
				setHeaderInfo(headerInfo);
			}
		}
		
		return success;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

	public UserOtherCompany getUserOtherCompany() {
		return userOtherCompany;
	}

	public void setUserOtherCompany(UserOtherCompany userOtherCompany) {
		this.userOtherCompany = userOtherCompany;
	}
	
	public class UserOtherCompany{
		private String id;
		private String userIcon;
		private String workNick;
		private String companyName;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getWorkNick() {
			return workNick;
		}
		public void setWorkNick(String workNick) {
			this.workNick = workNick;
		}
		public String getUserIcon() {
			return userIcon;
		}
		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
	}
}
