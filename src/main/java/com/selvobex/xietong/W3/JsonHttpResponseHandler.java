package com.selvobex.xietong.W3;

import org.json.JSONObject;

/**
 * Unlike the array and picture handlers, both callbacks are abstract, so every subclass must
 * handle success and failure.
 */
public abstract class JsonHttpResponseHandler{
	/**
	 * Fired when a request returns successfully, override to handle in your own
	 * code
	 * 
	 * @param response
	 *            the parsed json object found in the server response (if any)
	 */
	public abstract void onSuccess(JSONObject response);

	/**
	 * Fired when a request fails
	 * 
	 * @param statusCode
	 *            the status code of the response
	 * @param e
	 *            the Throwable returned during the request
	 * @param errorResponse
	 *            the parsed json object found in the server response (if any)
	 */
	public abstract void onFailure(int statusCode, Throwable e,
			JSONObject errorResponse);
}
