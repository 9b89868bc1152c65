/*
 * Sends a task list request through BaseNetScene, with TaskListRequestParam as input and
 * TaskResponseParam as the response type.
 */
package com.selvobex.xietong.app.task.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskListRequestParam;
import com.selvobex.xietong.app.task.model.TaskResponseParam;

public class TaskListNetScene extends BaseNetScene<TaskListRequestParam, TaskResponseParam> {

	@Override
	public void dataHandle(TaskListRequestParam param,
			ResponseListener<TaskResponseParam> responseListener) {
		// No response data handler is given, so there is no onResponseDataHandler step here.
		requestNetWork(param, responseListener, null);
	}
}
