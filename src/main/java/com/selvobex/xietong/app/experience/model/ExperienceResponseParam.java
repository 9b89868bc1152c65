/*
 * Holds the parsed account reply in one shared instance. parseJsonObj first clears the previous
 * email, password and header info. On a failed response code it fills only the header info;
 * otherwise it fills the credentials from userInfo. Callers read the getters from getInstance()
 * after parsing, so each new parse overwrites what earlier readers saw.
 */
package com.selvobex.xietong.app.experience.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ExperienceResponseParam extends BaseResponseDataParse {
	private static ExperienceResponseParam instance;
	private String email;
	private String password;
	private HeaderInfoResponse headerInfoResponse;

	@Override
	public void initData() {
		email = null;
		password = null;
		headerInfoResponse = null;
	}

	/**
	 * Lazily creates the shared instance, checking again inside the lock so two threads passing
	 * the first check together construct only one.
	 */
	public static ExperienceResponseParam getInstance() {
		if (instance == null) {
			synchronized (ExperienceResponseParam.class) {
				if (instance == null) {
					instance = new ExperienceResponseParam();
				}
			}
		}
		return instance;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}

	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		// Clearing first keeps a failed parse from leaving an earlier response's credentials or
		// header behind.
		initData();
		if (null == response) {
			LogD.output("Exception: response is null");
			return false;
		} else if (!checkRespCode(response)) {
			HeaderInfoResponse headInfo = new HeaderInfoResponse();
			headInfo.parseJsonObj(response);
			setHeaderInfoResponse(headInfo);
			return false;
		}
		boolean flag = false;
		if (response.has("userInfo")) {
			JSONObject jsonObj = response.optJSONObject("userInfo");
			if (jsonObj.has("email")) {
				setEmail(jsonObj.optString("email"));
			}
			if (jsonObj.has("password")) {
				setPassword(jsonObj.optString("password"));
			}
			// Success depends only on userInfo being present; a missing email or password just
			// leaves that field null.
			flag = true;
		}
		return flag;
	}

}
