/*
 * Posts a task reply to the task-detail endpoint and reports the outcome through an
 * IRequestResultListener. setParameter must run before request, which reads param, and before the
 * reply arrives, when the handler reads listener and uniqueID. The shared TaskReplyResponse
 * instance both parses the JSON and, after a failed parse, supplies the header whose error code
 * and message are passed on.
 */
package com.selvobex.xietong.app.task.comment.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.comment.model.TaskReplyParam;
import com.selvobex.xietong.app.task.comment.model.TaskReplyResponse;

import org.json.JSONObject;

public class TaskReplyService implements IService{
	
	private long uniqueID = 0;
	private TaskReplyParam param = null;
	private IRequestResultListener listener = null;

	@Override
	public int request() {
		return HttpUtil.post("mobileTaskDetail.htm", param.parseData2Map(), new TaskReplyServiceListener());
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		this.param = (TaskReplyParam)param;
	}
	
	public class TaskReplyServiceListener extends JsonHttpResponseHandler{
		
		@Override
        public void onSuccess(JSONObject response){
			// Success is whatever parseJsonObj returns; on false, the header is read from the same
			// shared instance right afterwards.
			if(TaskReplyResponse.instance().parseJsonObj(response)){
				listener.requestSuccess(uniqueID);
			}else{
				HeaderInfoResponse header = TaskReplyResponse.instance().getHeaderInfo();
				// A null header yields an empty code and an empty message.
				listener.requestFaield(uniqueID, header == null ? "" : header.getErrorCode(), header == null ? "" : header.getErrorMsg());
			}
        }
		
		 @Override
	        public void onFailure(int statusCode, Throwable throwable,JSONObject errorResponse){
	            if (listener instanceof IRequestResultListener) {
	            	// HTTP failures report the status code as text, plus the throwable's message
	            	// or an empty string if there is no throwable.
	            	listener.requestFaield(uniqueID, String.valueOf(statusCode), throwable == null ? "" : throwable.getMessage());
	            }
	        }
	}
}
