/*
 * Sends a task-reply request with the given param and reports a ToReplyTaskResult to the response
 * listener. It passes null as the response-data handler, so this scene does no reshaping of its
 * own.
 */
package com.selvobex.xietong.app.task.detail.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.detail.model.toReply.ToReplyTaskParam;
import com.selvobex.xietong.app.task.detail.model.toReply.ToReplyTaskResult;

public class ToReplyTaskNetScene extends BaseNetScene<ToReplyTaskParam, ToReplyTaskResult> {



	@Override
	public void dataHandle(ToReplyTaskParam param, ResponseListener<ToReplyTaskResult> responseListener) {
		requestNetWork(param, responseListener, null);
	}


}
