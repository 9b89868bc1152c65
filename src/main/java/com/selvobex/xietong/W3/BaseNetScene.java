/*
 * Turns a queued network request into a typed callback: a subclass implements dataHandle, which
 * calls requestNetWork with its request parameters and listener. requestNetWork wraps the listener
 * in a RequestListener and hands the pair to HttpRequestListHelper for scheduling. When a JSON
 * reply arrives, RequestListener parses it with fastjson into the response model type taken from
 * the subclass's generic declaration. It then passes the result through the optional
 * NetworkResponseDataHandler and calls the listener. Parse and transport failures both reach the
 * listener's onResponseFaield.
 */
package com.selvobex.xietong.W3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseNetScene<RequestParamType, ResponseModelType> {
	
	private NetworkResponseDataHandler<ResponseModelType>  networkResponseDataHandlerImpl;
	
	/**
	 * @param RequestParamType 网络请求参数数据类型
	 * @param requestListener 请求结果回调
	 */
	public abstract void dataHandle(RequestParamType RequestParamType, ResponseListener<ResponseModelType> requestListener);


	protected void requestNetWork(RequestParam requestParam, ResponseListener responseListener, NetworkResponseDataHandler<ResponseModelType> 
		networkResponseDataHandlerImpl) {
		// The handler is kept in a field shared by all requests of this instance, so a reply is
		// post-processed by whichever handler was passed most recently.
		this.networkResponseDataHandlerImpl = networkResponseDataHandlerImpl;
		Map<RequestParam, JsonHttpResponseHandler> responseHandlerMap = new HashMap<RequestParam, JsonHttpResponseHandler>();
		responseHandlerMap.put(requestParam, new RequestListener(responseListener));
		HttpRequestListHelper.getInstance().addRequestParam(responseHandlerMap);
	}
	
	protected ResponseModelType parseJsonResponse(JSONObject response) throws JSONException {
		return JSON.parseObject(response.toString(), getResponseModelTypeClass());
	}
	
	public Class<ResponseModelType> getResponseModelTypeClass() {
		// Reads the second type argument of the direct generic superclass: for a subclass declared
		// as extends BaseNetScene<P, M> this yields M.class. The cast needs the subclass itself to
		// extend BaseNetScene with concrete type arguments, since a raw superclass is not a
		// ParameterizedType.
		Class<ResponseModelType> tClass = (Class<ResponseModelType>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
		return tClass;
	}

	private class RequestListener extends JsonHttpResponseHandler {
		
		protected ResponseListener<ResponseModelType> responseListener;

		public RequestListener(ResponseListener<ResponseModelType> responseListener) {
			this.responseListener = responseListener;
		}

		@Override
		public void onSuccess(JSONObject response) {
			try {
				ResponseModelType responseData = parseJsonResponse(response);
				if (networkResponseDataHandlerImpl != null) {
					responseData = networkResponseDataHandlerImpl.onResponseDataHandler(responseData);
				}
				if (responseListener != null) {
					LogD.output("responseData type = " + BaseNetScene.this.getResponseModelTypeClass());
					responseListener.onResponseSuccess(responseData);
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
				// A parse failure is reported through onFailure with code 1001, which shows a
				// toast and sends the listener an error model whose code is 1001.
				onFailure(1001, exception, response);
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
			String errorMsg = "";
			if (error != null) {
				errorMsg = error.getMessage();
			}
			switch (statusCode) {
			case 1001:
				errorMsg = "数据解析失败!";
				ToastUtil.showMessage(errorMsg);
				break;
			default:
				break;
			}
			
			if(responseListener != null){
				RequestErrorModel errorModel = new RequestErrorModel();
				errorModel.setErrorCode(String.valueOf(statusCode));
				errorModel.setErrorMsg(errorMsg);
				responseListener.onResponseFaield(errorModel);
			}
		}
	}
	
	public interface NetworkResponseDataHandler<T> {
		public T  onResponseDataHandler(T t);
	}
	
}
