/*
 * Sends the version check to the server and reports the outcome to a listener, tagged with a
 * caller-supplied id. setParameter must run before request, because request reads the stored
 * UpdateRequest and the inner handler reads the listener and id. When a reply arrives, the handler
 * parses it into the shared UpdateResponse and calls requestSuccess or requestFaield. Transport
 * failures go straight to requestFaield with the status code.
 */
package com.selvobex.xietong.app.upgrade.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.upgrade.model.UpdateRequest;
import com.selvobex.xietong.app.upgrade.model.UpdateResponse;

import org.json.JSONObject;

import java.util.Map;

public class UpdateService implements IService {

    private long uniqueID;

    private UpdateRequest param;
    private IRequestResultListener listener;

    public void setParameter(long paramLong, IRequestResultListener listener,
            IRequestParam param) {
        this.uniqueID = paramLong;
        this.listener = listener;
        // The cast throws ClassCastException if any IRequestParam other than an UpdateRequest is
        // passed.
        this.param = (UpdateRequest) param;
    }

    @Override
    public int request() {

        final UpdateServiceListener listener = new UpdateServiceListener();
        Map<String, String> map = param.parseData2Map();
        // The request result is whatever HttpUtil.post returns for this form posted to
        // checkIn.htm.
        return HttpUtil.post("checkIn.htm", map, listener);

    }

    private class UpdateServiceListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject jsonObj) {

            if (UpdateResponse.getInstance().parseJsonObj(jsonObj)) {
                listener.requestSuccess(uniqueID);
            } else {
                HeaderInfoResponse hir = UpdateResponse.getInstance()
                        .getHeaderInfoResponse();
                // When no header was parsed, this falls back to code "-100" and a generic
                // unknown-error message.
                listener.requestFaield(uniqueID,
                        hir != null ? hir.getErrorCode() : "-100",
                        hir != null ? hir.getErrorMsg() : "未知的错误");
            }

        }

        @Override
        public void onFailure(int statuecode, Throwable e, JSONObject data) {

            // Reports the status code as the error code and the exception's simple class name as
            // the message.
            listener.requestFaield(uniqueID, String.valueOf(statuecode),
                    e != null ? e.getClass().getSimpleName() : "未知的错误");
        }

    }

}
