/*
 * Sends a task status update as a POST to mobileTask.htm and reports the outcome to an
 * IRequestResultListener, tagged with an id chosen by the caller. setParameter must run before
 * request, because request reads the stored param and the inner handler reads the listener and the
 * id. Replies go through the shared UpdateTaskStatuResponse, whose boolean result decides between
 * requestSuccess and requestFaield.
 */
package com.selvobex.xietong.app.task.alertTaskStatus.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuParam;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuResponse;

import org.json.JSONObject;

public class UpdateTaskStatuService implements IService {
    private long uniqueID = 0;
    private UpdateTaskStatuParam param = null;
    private IRequestResultListener listener = null;

    @Override
    public int request() {
        return HttpUtil.post("mobileTask.htm", param.parseData2Map(), new FinishTaskServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        // The cast throws ClassCastException if any other IRequestParam type is passed in.
        this.param = (UpdateTaskStatuParam) param;
        this.listener = listener;
    }

    public class FinishTaskServiceListener extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject obj) {
            // instanceof is false for a null listener, so no callback is made when no listener was
            // set.
            if (listener instanceof IRequestResultListener) {
                if (UpdateTaskStatuResponse.instance().parseJsonObj(obj)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    HeaderInfoResponse responInfo = UpdateTaskStatuResponse.instance().getHeaderInfo();
                    // The error code and message fall back to empty strings when the reply carried
                    // no header, as with a null reply.
                    listener.requestFaield(uniqueID, responInfo == null ? "" : responInfo.getErrorCode(), responInfo == null ? "" : responInfo.getErrorMsg());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e, JSONObject errResponse) {
            if (listener instanceof IRequestResultListener) {
                listener.requestFaield(uniqueID, String.valueOf(statusCode), e == null ? "" : e.getMessage());
            }
        }
    }

}
