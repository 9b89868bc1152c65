/*
 * Empty success and failure callbacks for responses parsed as a JSON array, for subclasses to
 * override.
 */
package com.selvobex.xietong.W3;

import org.json.JSONArray;

public class JsonArrayHttpResponseHandler{
	public void onSuccess(JSONArray response) {
	}

	public void onFailure(int httpStatusCode, Throwable e,
			JSONArray errorResponse) {
	}

}
