package com.selvobex.xietong.app.messagePolling.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.messagePolling.model.MessageNotifyParam;
import com.selvobex.xietong.app.messagePolling.model.MessageNotifyResponse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

/**
 * 消息推送服务接口
 *
 */
@Deprecated
public class MessageNotifyService implements IService {

    private long uniqueID = 0;
    private MessageNotifyParam param = null;
    private IRequestResultListener listener = null;

    @Override
    public int request() {
        // The method name is changed between posts, so each map is built right after its own set.
        param.setUrlMethod("unReadStatistics");
        HttpUtil.post("mobileTopic.htm", param.parseData2Map(), new ProjectServiceListener());

        param.setUrlMethod("taskCount");
        return HttpUtil.post("mobileTask.htm", param.parseData2Map(), new ProjectServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.listener = listener;
        // The param must be a MessageNotifyParam, otherwise this cast throws ClassCastException.
        this.param = (MessageNotifyParam) param;
    }


    public class ProjectServiceListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // This check is false when listener is null, so a missing listener gets no callback.
            if (listener instanceof IRequestResultListener) {
                // 服务器返回且交易成功
                if (MessageNotifyResponse.instance().parseJsonObj(response)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    HeaderInfoResponse header = MessageNotifyResponse.instance().getHeaderInfo();
                    String errorCode = "";
                    String errorMsg = "";
                    if (null != header) {
                        errorCode = header.getErrorCode();
                        errorMsg = header.getErrorMsg();
                    }
                    listener.requestFaield(uniqueID, errorCode, errorMsg);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error, JSONObject response) {
            if (listener instanceof IRequestResultListener) {
                String errorMsg = "";
                if (null != error) {
                    errorMsg = error.getMessage();
                }
                // The HTTP status code is passed as the error code.
                listener.requestFaield(uniqueID, String.valueOf(statusCode), errorMsg);
            }
        }
    }
}
