/*
 * Sends a task-add request by posting the request parameters as a map to "mobileTask.htm", then
 * reports the outcome to a listener tagged with the caller's uniqueID. setParameter must be called
 * before request, because request reads param and the handler reads listener and uniqueID.
 * Successful HTTP replies are parsed by the shared TaskAddResponseParam instance. When it reports
 * failure, the error code and message come from its header info, or empty strings if that is null.
 */
package com.selvobex.xietong.app.task.add.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.add.model.TaskAddRequestParam;
import com.selvobex.xietong.app.task.add.model.TaskAddResponseParam;

import org.json.JSONObject;

public class TaskAddService implements IService {

    private long uniqueID;
    private IRequestResultListener listener;
    private TaskAddRequestParam param;

    @Override
    public int request() {

        // Returns whatever HttpUtil.post returns for this call.
        return HttpUtil.post("mobileTask.htm",param.parseData2Map(),new TaskAddListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {

        this.uniqueID = uniqueID;
        this.listener = listener;
        // Throws ClassCastException if the given param is any other IRequestParam type.
        this.param = (TaskAddRequestParam) param;
    }

    public class TaskAddListener extends JsonHttpResponseHandler{

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Results land in the shared singleton, so the listener reads them from there after
            // requestSuccess.
            if(TaskAddResponseParam.getInstance().parseJsonObj(jsonObject)){
                listener.requestSuccess(uniqueID);
            }else{
                HeaderInfoResponse errorInfo = TaskAddResponseParam.getInstance().getHeaderInfo();
                listener.requestFaield(uniqueID,
                        errorInfo == null ? "" : errorInfo.getErrorCode(),
                        errorInfo == null ? "" : errorInfo.getErrorMsg());
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable throwable, JSONObject jsonObject) {
            // The instanceof test is false for a null listener, so no callback is attempted in
            // that case.
            if(listener instanceof  IRequestResultListener){
                // The HTTP error code is passed as text, for example 500 becomes "500".
                listener.requestFaield(uniqueID,String.valueOf(errorCode),throwable == null ? "" : throwable.getMessage());
            }
        }
    }
}
