/*
 * Sends a create-or-modify task request through the shared BaseNetScene flow, with
 * NewOrEditTaskParam as input and NewOrEditTaskResult as the typed response.
 */
package com.selvobex.xietong.app.task.newOrEditTask.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.newOrEditTask.model.NewOrEditTaskParam;
import com.selvobex.xietong.app.task.newOrEditTask.model.NewOrEditTaskResult;

public class NewOrEditTaskNetScene extends BaseNetScene<NewOrEditTaskParam, NewOrEditTaskResult> {

	@Override
	public void dataHandle(NewOrEditTaskParam param, ResponseListener<NewOrEditTaskResult> responseListener) {
		// Passing null instead of a NetworkResponseDataHandler skips the onResponseDataHandler
		// step that TaskCollectionsNetScene supplies.
		requestNetWork(param, responseListener, null);
	}

}
