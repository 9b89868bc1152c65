/*
 * Sends form POST requests through a lazily created Volley queue and keeps the priority queue in
 * HttpRequestListHelper moving. post checks connectivity and session first: with no network it
 * fails at once, and with no session id it logs in with the stored account before sending. Each
 * reply or error removes the request from its list and calls goOnToNextPostRequest, which posts
 * whatever HttpRequestListHelper picks next, so every completion drives the next send.
 */
package com.selvobex.xietong.W3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.utils.NetworkUtil;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {
	public static final String BASE_URL = "http://api.teamapp.example/";
	 public static final String BASE_DOMAIN_NAME = "api.teamapp.example";
	    private static RequestQueue mRequestQueue;
	    /**
	     * Creates the shared queue; if this is never called, addRequestQueue creates the queue on
	     * first use.
	     */
	    public static void init(Context context){
	        mRequestQueue = Volley.newRequestQueue(context);
	    }

	
	public static int post(String url, Map<String, String> params, JsonHttpResponseHandler responseHandler){
		// Passes no RequestParam, so the list removal after a reply or error does nothing, because
		// removeRequetParam ignores null.
		return post(null, url, params, responseHandler, true);
	}

	public static void post(Map<RequestParam, JsonHttpResponseHandler> requestMap){
		RequestParam requestParam = requestMap.keySet().iterator().next();
		// Posts the single entry's parameters and handler to its URL, with caching requested.
		post(requestParam, requestParam.getUrlDomain(), requestParam.parseData2Map(), requestMap.get(requestParam), true);
	}
	public static int post(final RequestParam requestParam, String url, final Map<String, String> params,
			final JsonHttpResponseHandler responseHandler, final boolean shouldCache) {
			final String urlPost = getUrlString(url);
			LogD.output("URL:" + urlPost);
			LogD.output("Param:" + params.hashCode() + ":" + (params == null? null : params.toString()));
			Context context= AppGlobal.getInstance().getApplicationContext();

			LogD.output("NetworkUtils isNetworkAvaiable : " + NetworkUtil.isNetworkAvailable(context));
			// Without network the handler gets code 101, the request leaves its list but stays
			// saved, and the queue moves on. This method returns 0 on every path.
			if (!NetworkUtil.isNetworkAvailable(context)) {// 当前网络不可用
				ToastUtil.showMessage("请检查您的网络连接！");
				if (responseHandler != null) {
					responseHandler.onFailure(101, new Throwable("网络连接异常"), null);
				}
				HttpRequestListHelper.getInstance().removeRequetParam(requestParam, false);
				goOnToNextPostRequest();
				return 0;
			}
			String currentlySession = AppGlobal.getInstance().getJSESSIONID();
			// The checkIn.htm call is exempt, compared against the path before any prefix is
			// added. Other calls log in first and send only from the success callback; a failed
			// login reports 501 and advances the queue.
			if (TextUtils.isEmpty(currentlySession) && ! "checkIn.htm".equals(url)) {
				IRequestResultListener callBack = new IRequestResultListener() {
					
					@Override
					public void requestSuccess(long requestUniqueID) {
						toPostRequest(requestParam, params, responseHandler, shouldCache, urlPost);
					}
					
					@Override
					public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
						LogD.output("HttpUtil 重新登录失败！");
						if (responseHandler != null) {
							responseHandler.onFailure(501, new Throwable("登录失败，当前未登录"), null);
						}
						HttpRequestListHelper.getInstance().removeRequetParam(requestParam, false);
						goOnToNextPostRequest();
					}
				};
				loginBanniu(context, callBack);
				return 0;
			}
			toPostRequest(requestParam, params, responseHandler, shouldCache, urlPost);
			return 0;
		}
	
	/**
	 * 网络连接异常时提示用户
	 */
	public static void setErrorHttpConn(Context context, boolean isErrorHttpConn) {
		if (isErrorHttpConn) {
			ToastUtil.showMessage("请检查您的网络连接！");
		}
	}

	protected static void loginBanniu(Context context, IRequestResultListener callBack){
		PreferencesService preferencesService = new PreferencesService(context);
		LoginParam.UserLoginInfo userLoginInfo = preferencesService.getUserLoginInfo();
		BNAccountOptionHelper accountOptionHelper = new BNAccountOptionHelper(context);
		accountOptionHelper.loginAPP(userLoginInfo, callBack);
	}

	private static void toPostRequest(final RequestParam requestParam, final Map<String, String> params,
			final JsonHttpResponseHandler responseHandler, boolean shouldCache, final String urlPost) {
		PostRequest jr = new PostRequest(
				1, // POST
				urlPost,
				params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogD.output("Response:" + (response == null? null : response.toString()));
						if(responseHandler != null)
							responseHandler.onSuccess(response);
						// A successful image upload feeds its id and path into queued HIGH
						// requests of the same topic before this request is removed and the next
						// one is posted.
						if("upload".equals(params.get("m")) && "image".equals(params.get("type"))){
							HttpRequestListHelper.getInstance().fillResponseToNetRequest(requestParam, response);
						}
						HttpRequestListHelper.getInstance().removeRequetParam(requestParam, true);
						goOnToNextPostRequest();
					}
				}, 
				new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("HttpUtil", "onErrorResponse:"+error.getMessage()+";  ");
				Log.e("HttpUtil", "error.getClass() = "+error.getClass().getSimpleName()+"; error.getLocalizedMessage() = "+error.getLocalizedMessage());
				Log.e("HttpUtil", "restart = "+error.toString());
				// An error removes the request from memory only, leaving it saved in storage, and
				// starts the next request before the failure is handled.
				HttpRequestListHelper.getInstance().removeRequetParam(requestParam, false);
				goOnToNextPostRequest();
				Context context= AppGlobal.getInstance().getApplicationContext();
				// When the network is up and the error is not a Volley TimeoutError, a fresh login
				// is started whose outcome is only logged; otherwise the user sees a connectivity
				// message.
				if (NetworkUtil.isNetworkAvailable(context) && ! "TimeoutError".equals(error.getClass().getSimpleName())) {// 网络可用且非超时错误时，重新登录
					IRequestResultListener callBack = new IRequestResultListener() {
						
						@Override
						public void requestSuccess(long requestUniqueID) {
							LogD.output("网络异常,执行重新登录成功");
						}
						
						@Override
						public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
							LogD.output("网络异常,执行重新登录失败");
						}
					};
					loginBanniu(context, callBack);
				}else{
					ToastUtil.showMessage("请检查您的网络连接！");
				}
				LogD.output(" responseHandler = " + responseHandler +  ";error.networkResponse = " + error.networkResponse);
				// The handler gets the HTTP status when Volley has a network response, else 500.
				if (responseHandler != null) {
					if(error.networkResponse != null){
						LogD.output(" responseHandler.onFailure(error.networkResponse.statusCode,error, null)");
						responseHandler.onFailure(error.networkResponse.statusCode,error, null);
					}else{
						responseHandler.onFailure(500,error, null);
					}
				}
			}
		});
		// Timeout of 10000 ms, one retry and backoff multiplier 1, so the retry also waits 10 s.
		jr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		jr.setShouldCache(shouldCache);
		addRequestQueue(jr);
	}

	/**
	 * Peeks rather than pops: the picked request stays in its list until its own reply or error
	 * removes it.
	 */
	public static void goOnToNextPostRequest() {
		Map<RequestParam, JsonHttpResponseHandler> requestParamMap = HttpRequestListHelper.getInstance().getNextPostRequestParamMap();
		if(requestParamMap != null){
			post(requestParamMap);
		}
	}

	private static String getUrlString(String url) {
		String urlPost;
		// These five paths sit directly under the base URL; all others get work/ inserted, so
		// checkIn.htm becomes BASE_URL followed by work/checkIn.htm.
		if ("rest/task/list.htm".equals(url) || "rest/project/list.htm".equals(url)
				|| "doc/table.htm".equals(url) || "doc/sheets.htm".equals(url)
				|| "topic/genTopic.htm".equals(url)) {
			urlPost = BASE_URL + url;
		} else {
			urlPost = BASE_URL + "work/" +url;
		}
		return urlPost;
	}
	private static boolean addRequestQueue(Request<?> request){
		boolean added = true;
		
        if(mRequestQueue != null){
            mRequestQueue.add(request);
        }else{
        	// Falls back to creating the queue from the app context; returns false only if the
        	// queue is still null after that.
        	init(AppGlobal.getInstance().getContext());
        	if(mRequestQueue != null){
        		mRequestQueue.add(request);
        	}else{
        		added = false;
        	}
        }        
        return added;
    }

}
