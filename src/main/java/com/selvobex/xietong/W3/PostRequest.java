/*
 * Sends a Volley request with form parameters and parses the response body into a JSONObject,
 * keeping one session id in AppGlobal across requests. parseNetworkResponse reads the Set-Cookie
 * header of each response and stores the JSESSIONID value. getHeaders then adds that value as a
 * Cookie header to every later request. Parse failures come back as a ParseError, and successes go
 * to the listener given to the constructor.
 */
package com.selvobex.xietong.W3;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selvobex.xietong.component.AppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单POST请求，返回JSONObject；保存服务器下发的JSESSIONID并在之后的请求中带上
 */
public class PostRequest extends Request<JSONObject> {

	private static final String SESSION_COOKIE = "JSESSIONID";

	private final Map<String, String> mParams;
	private final Response.Listener<JSONObject> mListener;

	public PostRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mParams = params;
		mListener = listener;
	}

	/**
	 * 去掉值为null的参数
	 */
	@Override
	protected Map<String, String> getParams() {
		// Copies into a fresh map, so mParams itself is left untouched; a null mParams gives an
		// empty map.
		Map<String, String> params = new HashMap<String, String>();
		if (mParams != null) {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (entry.getValue() != null) {
					params.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// With a stored id abc the header becomes Cookie: JSESSIONID=abc; an empty or absent id
		// sends no Cookie header at all.
		String session = AppGlobal.getInstance().getJSESSIONID();
		if (!TextUtils.isEmpty(session)) {
			headers.put("Cookie", SESSION_COOKIE + "=" + session);
		}
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Runs before parsing, so the session id is saved even when the body turns out not to
			// be valid JSON.
			saveSession(response.headers);
			// The charset comes from the Content-Type header and falls back to UTF-8.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	private void saveSession(Map<String, String> headers) {
		for (Map.Entry<String, String> header : headers.entrySet()) {
			String cookie = header.getValue();
			// Header names are matched without regard to case; cookies other than JSESSIONID are
			// ignored.
			if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && cookie.startsWith(SESSION_COOKIE + "=")) {
				int end = cookie.indexOf(';');
				// For JSESSIONID=abc123; Path=/ the stored value is abc123; with no semicolon the
				// rest of the string is taken.
				AppGlobal.getInstance().setJSESSIONID(cookie.substring(SESSION_COOKIE.length() + 1, end < 0 ? cookie.length() : end));
			}
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
}
