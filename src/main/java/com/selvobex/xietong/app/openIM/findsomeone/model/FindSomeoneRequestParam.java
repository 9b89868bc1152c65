/*
 * Builds the form parameters for the find-someone request: the map always carries m=findSomeOne
 * and carries userId unless it is null, because the String put drops null keys or values. userId
 * starts as an empty string, so an id that was never set is sent empty.
 */
package com.selvobex.xietong.app.openIM.findsomeone.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class FindSomeoneRequestParam implements IRequestParam{

	private String userId = "";

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> requestMap = new HashMap<String, String>();
		put(requestMap, "m", "findSomeOne");
		put(requestMap, "userId", getUserId());
		return requestMap;
	}

	private void put(Map<String, String> param, String key, long value) {
		put(param, key, String.valueOf(value));
	}

	private void put(Map<String, String> param, String key, int value) {
		put(param, key, String.valueOf(value));
	}

	private void put(Map<String, String> param, String key, String value) {
		if (key == null || value == null) {
			return;
		}

		param.put(key, value);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
