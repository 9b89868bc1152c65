/*
 * Sends the project-by-openimId request and reports the outcome to an IRequestResultListener,
 * tagged with the caller's uniqueID. setParameter must run before request, because request reads
 * the stored param and the response handler reads the stored listener and ID. Replies are parsed
 * into the shared ProjectIDAndSignResponseParam instance, and callers read that instance after
 * requestSuccess.
 */
package com.selvobex.xietong.app.project.projectAndTribe.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignRequestParam;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class ProjectIDAndSignService implements IService {

    private long uniqueID;

    private IRequestResultListener listener;

    private ProjectIDAndSignRequestParam param;

    @Override
    public int request() {
        // Resets the shared result to -1, 0 and an empty sign, so that fields missing from the
        // next reply do not carry over from an earlier request.
        ProjectIDAndSignResponseParam.getInstance().setId(-1);
        ProjectIDAndSignResponseParam.getInstance().setProjectOwnerId(0);
        ProjectIDAndSignResponseParam.getInstance().setSign("");
        // Returns whatever HttpUtil.post returns, and the reply arrives later through
        // ProjectInfoResponseListener.
        return HttpUtil.post("mobileProject.htm", param.parseData2Map(), new ProjectInfoResponseListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.listener = listener;
        // The cast throws ClassCastException when param is not a ProjectIDAndSignRequestParam.
        this.param = (ProjectIDAndSignRequestParam) param;
    }

    private class ProjectInfoResponseListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // The listener is told of success only on a successful parse; a response whose code
            // fails the check is reported as a failure with its error header.
            if (ProjectIDAndSignResponseParam.getInstance().parseJsonObj(response)) {
                listener.requestSuccess(uniqueID);
            } else {
                HeaderInfoResponse headInfo = ProjectIDAndSignResponseParam.getInstance().getHeaderInfoResponse();
                // If no header object exists, for example after a null reply on the first request,
                // the code -100 and a generic error message are sent instead.
                listener.requestFaield(uniqueID, headInfo != null ? headInfo.getErrorCode() : "-100", headInfo != null ? headInfo.getErrorMsg() : "未知的错误");
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
            // A transport failure passes its numeric error code as a string, and errorResponse is
            // not read.
            listener.requestFaield(uniqueID, String.valueOf(errorCode),
                    e != null ? e.getMessage() : "未知的错误");
        }
    }
}
