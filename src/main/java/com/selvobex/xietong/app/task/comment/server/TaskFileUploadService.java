/*
 * Uploads a task file: request posts the parameter's field map to the task-detail endpoint, and
 * the inner handler turns the JSON reply into ITaskFileUploadListener callbacks. Callers must
 * first use the ITaskFileUploadListener overload of setParameter, because request and the handler
 * read the param, listener and uniqueID fields it stores.
 */
package com.selvobex.xietong.app.task.comment.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.comment.model.TaskFileUploadParam;
import com.selvobex.xietong.util.LogD;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFileUploadService implements IService{
	
	/**
	 * Echoed back in every callback so the caller can match each reply to its request.
	 */
	private long uniqueID = 0;
	private TaskFileUploadParam param = null;
	private ITaskFileUploadListener listener = null;

	@Override
	public int request() {
		return HttpUtil.post("mobileTaskDetail.htm", param.parseData2Map(), new TaskFileUploadServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {		
	}
	
	public void setParameter(long uniqueID, ITaskFileUploadListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException unless param is a TaskFileUploadParam.
		this.param = (TaskFileUploadParam)param;
	}
	
	public class TaskFileUploadServiceListener extends JsonHttpResponseHandler{
		
		@Override
        public void onSuccess(JSONObject response){
			try{				
				if(response == null){
					return;
				}
				// filePath is checked before errorCode, so a reply carrying both counts as
				// success; a null reply, or one with neither key, fires no callback.
				if(response.has("filePath")){
					listener.requestSuccess(uniqueID,response.optString("filePath"));
				}else if(response.has("errorCode")){
					// A code other than "000" is forwarded together with the server's errorMsg;
					// "000" without a filePath is reported as code "200" with a fixed
					// upload-failed message.
					if(!"000".equals(response.getString("errorCode"))){
						listener.requestFaield(uniqueID, response.optString("errorCode"), response.optString("errorMsg"));
					}else{
						listener.requestFaield(uniqueID, String.valueOf(200), "文件上传失败");
					}
				}
			}catch(JSONException e){
				LogD.output("Exception:" + e.getMessage());
				listener.requestFaield(uniqueID, String.valueOf(200), e == null ? "" : e.getMessage());
			}
        }
		
		 @Override
	        public void onFailure(int statusCode, Throwable throwable,JSONObject errorResponse){
	            if (listener instanceof ITaskFileUploadListener) {
	            	listener.requestFaield(uniqueID, String.valueOf(statusCode), throwable == null ? "" : throwable.getMessage());
	            }
	        }
	}
	
	public interface ITaskFileUploadListener {
		
		/**
		 * 请求成功
		 * @param uniqueID：服务请求序列号
		 * @param filePath:上传文件成功后，服务器返回的文件路径
		 */
		public void requestSuccess(long uniqueID, String filePath);
		
		/**
		 * 请求失败
		 * @param uniqueID：服务请求序列号
		 * @param errorCode：错误码
		 * @param errorMsg：错误信息
		 */
		public void requestFaield(long uniqueID, String errorCode, String errorMsg);
	}
}
