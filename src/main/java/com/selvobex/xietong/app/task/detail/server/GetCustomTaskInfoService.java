/*
 * Posts a request to customTask.htm and relays the outcome to a result listener tagged with the
 * caller's unique ID. The caller must call setParameter before request, because request reads the
 * stored param and the nested handler reads the stored listener and ID when the response arrives.
 * On a response, the GetCustomTaskInfoResponse instance parses the JSON, and the listener then
 * gets either success or a header error code and message.
 */
package com.selvobex.xietong.app.task.detail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoResponse;

import org.json.JSONObject;

/**
 * 请求每个应用的详情
 */
public class GetCustomTaskInfoService implements IService {
    private long uniqueID = 0;
    private GetCustomTaskInfoParam param = null;
    private IRequestResultListener listener = null;

    @Override
    public int request() {
        // Builds the form data from the param's map and hands a new response handler to
        // HttpUtil.post, returning its int result unchanged; if param is still null, this line
        // throws.
        return HttpUtil.post("customTask.htm", param.parseData2Map(), new GetCustomTaskInfoServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.param = (GetCustomTaskInfoParam) param;
        this.listener = listener;
    }

    public class GetCustomTaskInfoServiceListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // instanceof is false for a null listener, so a service set up without a listener
            // ignores the response.
            if (listener instanceof IRequestResultListener) {
                if (GetCustomTaskInfoResponse.instance().parseJsonObj(response)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    HeaderInfoResponse headerInfoResponse = GetCustomTaskInfoResponse.instance().getHeaderInfo();
                    listener.requestFaield(uniqueID,
                            headerInfoResponse == null ? "" : headerInfoResponse.getErrorCode(),
                            headerInfoResponse == null ? "" : headerInfoResponse.getErrorMsg()
                    );
                }
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable error, JSONObject errorResponse) {
            if (listener instanceof IRequestResultListener) {
                listener.requestFaield(uniqueID,
                        String.valueOf(errorCode),
                        error == null ? "" : error.getMessage()
                );
            }
        }
    }

}
