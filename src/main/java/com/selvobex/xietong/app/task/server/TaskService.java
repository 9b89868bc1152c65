/*
 * Posts a task list request to "rest/task/list.htm" and reports the outcome to an
 * IRequestResultListener, tagged with uniqueID. setParameter must run before request, since
 * request and the private handler depend on the fields it sets. A successful reply is parsed into
 * the shared TaskResponseParam instance.
 */
package com.selvobex.xietong.app.task.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.model.TaskRequestParam;
import com.selvobex.xietong.app.task.model.TaskResponseParam;

import org.json.JSONObject;

public class TaskService implements IService {

	private TaskRequestParam param;
	private IRequestResultListener listener;
	private long uniqueID;

	@Override
	public int request() {
		// 发送http请求
		return HttpUtil.post("rest/task/list.htm",
				param.parseData2Map(), new TaskRequestListener());

	}

	@Override
	public void setParameter(long uniqueID,IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException unless param is a TaskRequestParam.
		this.param = (TaskRequestParam) param;
	}

	private class TaskRequestListener extends JsonHttpResponseHandler {

		/* 请求成功处理方法 */
		@Override
		public void onSuccess(JSONObject response) {
			// A reply that fails to parse produces no callback at all, neither success nor
			// failure.
			if (TaskResponseParam.getInstance().parseJsonObj(response)) {
				listener.requestSuccess(uniqueID);
			}
		}

		/* 请求失败处理方法 */
		@Override
		public void onFailure(int errorCode, Throwable e, JSONObject response) {
			// The message stays empty when the failure carries no throwable, so listeners always
			// get a non-null string.
			String errorMsg = "";
			if (e != null) {
				errorMsg = e.getMessage();
			}
			listener.requestFaield(uniqueID, String.valueOf(errorCode),
					errorMsg);
		}
	}
}
