/*
 * Sends a request built from an AllProjectRequestParam through HttpUtil.post and hands the reply
 * to a private JsonHttpResponseHandler. setParameter must run before request(), because request()
 * reads the param field to build the form map. The ID and listener are stored alongside it for the
 * handler to use.
 */
package com.selvobex.xietong.app.project.allProjectDetail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.allProjectDetail.model.AllProjectRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class AllProjectService implements IService {
	private long uniqueID;
	private IRequestResultListener listener;
	private AllProjectRequestParam param;

	@Override
	public int request() {
		String url = null;
		return HttpUtil.post(null, url, param.parseData2Map(), new AllProjectServiceListener(),
				true);
	}

	@Override
	public void setParameter(long uniqueID, IRequestResultListener listener,
			IRequestParam param) {
		this.uniqueID = uniqueID;
		this.listener = listener;
		// The cast throws ClassCastException if the caller passes any other IRequestParam type.
		this.param = (AllProjectRequestParam) param;
	}

	/**
	 * As an inner class, the handler can reach the outer uniqueID and listener fields.
	 */
	private class AllProjectServiceListener extends JsonHttpResponseHandler {

		@Override
		public void onSuccess(JSONObject response) {

		}

		@Override
		public void onFailure(int errorCode, Throwable e,
				JSONObject errorResponse) {
		}

	}
}
