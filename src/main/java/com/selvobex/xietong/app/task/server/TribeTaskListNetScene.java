/*
 * Sends a tribe task list request through BaseNetScene. The response is parsed into the same
 * TaskResponseParam type that TaskListNetScene uses.
 */
package com.selvobex.xietong.app.task.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.model.TribeTaskListRequestParam;

public class TribeTaskListNetScene extends BaseNetScene<TribeTaskListRequestParam, TaskResponseParam> {

	@Override
	public void dataHandle(TribeTaskListRequestParam param,
			ResponseListener<TaskResponseParam> responseListener) {
		// Passing null means no response data handler step, so the response is not post-processed
		// here.
		requestNetWork(param, responseListener, null);
		
	}
}
