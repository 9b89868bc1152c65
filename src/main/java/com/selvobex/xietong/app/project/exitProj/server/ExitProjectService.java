/*
 * Sends a project exit request and reports success or failure to a listener. It posts to the same
 * endpoint as project create-or-edit, and the "m" value in ExitProjectRequestParam selects the
 * action. setParameter must be called first, and the inner handler parses the reply through the
 * shared ExitProjectResponseParam instance.
 */
package com.selvobex.xietong.app.project.exitProj.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.exitProj.model.ExitProjectRequestParam;
import com.selvobex.xietong.app.project.exitProj.model.ExitProjectResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ExitProjectService implements IService {

    private IRequestResultListener listener;

    private long uniqueID;
    private ExitProjectRequestParam param;

    @Override
    public int request() {
        // A new handler is created for each request, but it reads uniqueID and listener only when
        // the reply arrives, so calling setParameter again before then changes which id and
        // listener it reports to.
        return HttpUtil.post("editProj.htm", param.parseData2Map(),new ProjectCreateHandler());
    }

    @Override
    public void setParameter(long uniqueId, IRequestResultListener l,
                             IRequestParam param) {
        this.uniqueID = uniqueId;
        this.listener = l;
        this.param = (ExitProjectRequestParam) param;
    }

    private class ProjectCreateHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            LogD.output(" edit or Create Project success Response: " + response);

            if (ExitProjectResponseParam.getInstance().parseJsonObj(response)) {
                listener.requestSuccess(uniqueID);
            } else {
                // Header info is null only when the reply was null; in that case "-998" and a
                // fallback message are reported.
                HeaderInfoResponse headerInfoResponse = ExitProjectResponseParam.getInstance().getHeaderInfoResponse();
                listener.requestFaield(uniqueID, 
                		headerInfoResponse!=null? headerInfoResponse.getErrorCode() :"-998",
                				headerInfoResponse!=null? headerInfoResponse.getErrorMsg() :"未知的错误");
            }
        }
        @Override
        public void onFailure(int statusCode, Throwable e,
                              JSONObject errorResponse) {
            LogD.output(" edit or Create Project failed Response: "+" errorCode："+statusCode+"  Throwable "+(e!=null? e.getCause() : "未知错误类型") +"   errorResponse  " +(errorResponse!=null ? errorResponse.toString() : "  未知的错误类型"));
            // The HTTP status code becomes the error code; the log line shows the throwable's
            // cause while the listener receives its message.
            listener.requestFaield(uniqueID, String.valueOf(statusCode),
                    e!=null ? e.getMessage() : "未知的错误");
            
        }
    }

}
