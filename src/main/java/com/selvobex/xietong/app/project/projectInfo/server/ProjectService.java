/*
 * Sends the project query request and reports its outcome to a listener under the caller's id.
 * setParameter must run before request. On a reply the handler parses into the shared
 * ProjectQueryResponseParam, so a listener told of success can read the sign from there at once.
 */
package com.selvobex.xietong.app.project.projectInfo.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.project.projectInfo.model.ProjectQueryRequestParam;
import com.selvobex.xietong.app.project.projectInfo.model.ProjectQueryResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class ProjectService implements IService {
    private long uniqueID;
    private IRequestResultListener listener;
    private ProjectQueryRequestParam param;
    @Override
    public int request() {
        // Uses the three-argument HttpUtil.post overload, unlike the project user list service,
        // and returns that call's int.
        return HttpUtil.post("mobileProject.htm",param.parseData2Map(),new ProjectQueryServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID=uniqueID;
        this.listener=listener;
        this.param=(ProjectQueryRequestParam)param;
    }
    private class ProjectQueryServiceListener extends JsonHttpResponseHandler{
        @Override
        public void onSuccess(JSONObject response) {
            if(ProjectQueryResponseParam.getInstance().parseJsonObj(response)){
                listener.requestSuccess(uniqueID);
            }else {
                // The header is null when the reply was null or lacked "sign", so a fixed code
                // "-998" and a fixed message stand in.
                HeaderInfoResponse headerInfo = ProjectQueryResponseParam.getInstance().getHeaderInfoResponse();
                listener.requestFaield(uniqueID, (headerInfo != null ? headerInfo.getErrorCode() : "-998"), (headerInfo != null ? headerInfo.getErrorMsg() : "未知的错误"));
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
            // When no throwable is given, the same fixed message as above is sent with the status
            // code.
            listener.requestFaield(uniqueID, String.valueOf(statusCode), (e != null ? e.getMessage() : "未知的错误"));
        }
    }
}
