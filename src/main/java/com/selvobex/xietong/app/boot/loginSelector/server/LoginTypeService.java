/*
 * Sends the login-type request and reports the outcome to a result listener. setParameter must be
 * called before request, because request reads param and the response handler reads listener and
 * uniqueID. On a network success the JSON is parsed into the shared LoginTypeResponseParam. A true
 * parse reports success; otherwise the stored header's error code and message are reported. A
 * network failure reports the numeric error code.
 */
package com.selvobex.xietong.app.boot.loginSelector.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.boot.loginSelector.model.LoginTypeRequestParam;
import com.selvobex.xietong.app.boot.loginSelector.model.LoginTypeResponseParam;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

public class LoginTypeService implements IService {

    private IRequestResultListener listener;
    private LoginTypeRequestParam param;
    private long uniqueID;



    @Override
    public int request() {

        // Returns the int given by HttpUtil.post. The form fields come from param, so calling this
        // before setParameter throws NullPointerException.
        return HttpUtil.post("checkIn.htm",param.parseData2Map(), new LoginResponseListener());
    }


    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener,
                             IRequestParam param) {

        this.uniqueID = uniqueID;
        this.listener = listener;
        // The cast needs a LoginTypeRequestParam; any other IRequestParam type throws
        // ClassCastException here.
        this.param = (LoginTypeRequestParam) param;
    }

    private class LoginResponseListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {

            // Parsing into the singleton makes the login type readable by other code through
            // LoginTypeResponseParam.getInstance.
            if(LoginTypeResponseParam.getInstance().parseJsonObj(response)) {

                listener.requestSuccess(uniqueID);
            }
            else {

                HeaderInfoResponse headerInfo = LoginTypeResponseParam.getInstance().getHeaderInfoResponse();
                // When parsing failed without a header, as with a null response, the fixed code
                // "-998" and the message "unknown error" are reported instead.
                listener.requestFaield(uniqueID, headerInfo != null ? headerInfo.getErrorCode() : "-998",
                        headerInfo != null ? headerInfo.getErrorMsg() : "unknown error");
            }
        }

        @Override
        public void onFailure(final int errorCode, Throwable error, JSONObject errorResponse) {

            // errorCode is passed on as its decimal string. A null Throwable gives "unknown error"
            // as the message.
            listener.requestFaield(uniqueID,String.valueOf(errorCode), error != null ? error.getMessage() : "unknown error");
        }
    }
}
