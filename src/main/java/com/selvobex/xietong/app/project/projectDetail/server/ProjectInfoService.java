/*
 * Sends the project user list request and reports its outcome to a listener under the caller's id.
 * setParameter must run before request, since request reads the stored parameter. The reply
 * handler fills the shared ProjectInfoResponseParam before it calls requestSuccess or
 * requestFaield.
 */
package com.selvobex.xietong.app.project.projectDetail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.projectDetail.model.ProjectInfoRequestParam;
import com.selvobex.xietong.app.project.projectDetail.model.ProjectInfoResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class ProjectInfoService implements IService{
    private long uniqueID;
    private IRequestResultListener listener;
    private ProjectInfoRequestParam param;
    @Override
    public int request() {
        // Posts the parameter map to "mobileProject.htm" through the five-argument HttpUtil.post
        // overload and returns whatever int that call gives.
        return HttpUtil.post(null, "mobileProject.htm",param.parseData2Map(),new ProjectInfoResponseListener(),true);
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID=uniqueID;
        this.listener=listener;
        // The cast throws ClassCastException when any other IRequestParam type is passed.
        this.param=(ProjectInfoRequestParam)param;
    }
    private class ProjectInfoResponseListener extends JsonHttpResponseHandler{
        @Override
        public void onSuccess(JSONObject response) {
            // The listener is told of success only after the shared instance holds the new data,
            // so it can read that data at once; otherwise it gets the parsed error header.
            if(ProjectInfoResponseParam.getInstance().parseJsonObj(response)){
                listener.requestSuccess(uniqueID);
            } else {
                // The header is null when the reply itself was null, so a fixed code "-100" and a
                // fixed message stand in.
                HeaderInfoResponse headInfo = ProjectInfoResponseParam.getInstance().getHeaderInfo();
                listener.requestFaield(uniqueID, headInfo != null ? headInfo.getErrorCode() : "-100", headInfo != null ? headInfo.getErrorMsg() : "未知的错误类型");
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
            // Transport failures pass the status code as text, and an empty message when no
            // throwable is given.
            listener.requestFaield(uniqueID, String.valueOf(statusCode), e == null ? "" : e.getMessage());
        }
    }
}
