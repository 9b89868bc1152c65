/*
 * Sends a file-post request with the given param and reports a ToPostFileResult to the response
 * listener. It passes null as the response-data handler, so this scene does no reshaping of its
 * own.
 */
package com.selvobex.xietong.app.task.detail.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.detail.model.toReply.ToPostFileParam;
import com.selvobex.xietong.app.task.detail.model.toReply.ToPostFileResult;

public class ToPostFileNetScene extends BaseNetScene<ToPostFileParam, ToPostFileResult> {



	@Override
	public void dataHandle(ToPostFileParam param, ResponseListener<ToPostFileResult> responseListener) {
		requestNetWork(param, responseListener, null);
	}


}
