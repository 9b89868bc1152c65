/*
 * Sends a task-delete POST to mobileTask.htm and reports the outcome to a listener under a request
 * ID. setParameter must run before request, because request reads the stored param and the
 * callback reads the stored listener and ID. A successful HTTP reply is parsed into the shared
 * TaskDeleteResponseParam: a body with a result key counts as success, and any other body is read
 * as an error code and message. An HTTP failure reports the status code and the throwable's
 * message.
 */
package com.selvobex.xietong.app.task.delete.server;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteRequestParam;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteResponseParam;

import org.json.JSONObject;

/**
 * 功能：任务删除.
 * 请求方式：post
 * 参数：详见TaskDeleteRequestParam类
 * 返回数据：详见TaskDeleteResponseParam类
 */
@Deprecated
public class TaskDeleteService implements IService {

    private long uniqueID;
    private IRequestResultListener listener;
    private TaskDeleteRequestParam param;

    @Override
    public int request() {
        // http请求
        return HttpUtil.post("mobileTask.htm", param.parseData2Map(), new TaskDeleteListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.listener = listener;
        // The cast throws ClassCastException if an IRequestParam of another type is passed.
        this.param = (TaskDeleteRequestParam) param;
    }

    /**
     * 请求回调.
     */
    public class TaskDeleteListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            if (TaskDeleteResponseParam.getInstance().parseJsonObj(response)) {
                listener.requestSuccess(uniqueID);
            } else {
                // A body without a result key is mapped onto RequestErrorModel with fastjson to
                // get its errorCode and errorMsg.
                RequestErrorModel errorModel = JSON.parseObject(response.toString(), RequestErrorModel.class);
                listener.requestFaield(uniqueID, errorModel.getErrorCode(), errorModel.getErrorMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
            // The instanceof test is false for a null listener, so nothing is reported then.
            if (listener instanceof IRequestResultListener) {
                // A null throwable gives an empty message instead of null.
                listener.requestFaield(uniqueID, String.valueOf(statusCode), throwable == null ? "" : throwable.getMessage());
            }
        }
    }
}
