/*
 * Sends a project create-or-edit request and reports the outcome to a listener. setParameter must
 * run before request, since request reads the stored parameters. request posts the parameter map
 * and returns the value of HttpUtil.post. The inner handler parses the reply through the shared
 * ProjectCreateResponseParam instance and calls the listener with the stored id.
 */
package com.selvobex.xietong.app.project.create.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.create.model.ProjectCreateRequestParam;
import com.selvobex.xietong.app.project.create.model.ProjectCreateResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ProjectCreateService implements IService {

    private IRequestResultListener listener;

    private long uniqueID;
    private ProjectCreateRequestParam param;

    @Override
    public int request() {
        return HttpUtil.post("editProj.htm", param.parseData2Map(),new ProjectCreateHandler());
    }

    @Override
    public void setParameter(long uniqueId, IRequestResultListener l,
                             IRequestParam param) {
        this.uniqueID = uniqueId;
        this.listener = l;
        // The cast throws ClassCastException if any other IRequestParam implementation is passed.
        this.param = (ProjectCreateRequestParam) param;
    }

    private class ProjectCreateHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            LogD.output(" edit or Create Project success Response: " + response);

            if (ProjectCreateResponseParam.getInstance().parseJsonObj(response)) {
                listener.requestSuccess(uniqueID);
            } else {
                // The header is read from the same shared instance that parseJsonObj just filled;
                // it is null only when the reply itself was null, and then the fixed code "-998"
                // and a fallback message are reported.
                HeaderInfoResponse  headerInfoResponse = ProjectCreateResponseParam.getInstance().getHeaderInfoResponse();
                listener.requestFaield(uniqueID,
                        headerInfoResponse != null ? headerInfoResponse.getErrorCode() : "-998",
                        headerInfoResponse != null ? headerInfoResponse.getErrorMsg() : "未知的错误");
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e,
                              JSONObject errorResponse) {
            LogD.output(" edit or Create Project failed Response: "+" errorCode："+statusCode+"  Throwable "+(e!=null? e.getCause() : "未知错误类型") +"   errorResponse  " +(errorResponse!=null ? errorResponse.toString() : "  未知的错误类型"));
            // Transport failures report the HTTP status code as the error code and the throwable's
            // message, or a fallback text when there is no throwable.
            listener.requestFaield(uniqueID, String.valueOf(statusCode),
                    e!=null ? e.getMessage() : "未知的错误");

        }
    }

}
