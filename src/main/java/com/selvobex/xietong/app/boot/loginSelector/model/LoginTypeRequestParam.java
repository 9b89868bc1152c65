/*
 * Builds the login-type query, whose only form field is m, which defaults to getLoginType and can
 * be changed with setM.
 */
package com.selvobex.xietong.app.boot.loginSelector.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class LoginTypeRequestParam implements IRequestParam {

	private String m = "getLoginType";

	/**
	 * 将请求数据解析成MAP
	 */
	@Override
	public Map<String, String> parseData2Map() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("m", m);
		return map;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}
}
