/*
 * Posts the tribe task request to "mobileTask.htm" and reports the outcome to a listener, tagged
 * with the uniqueID given in setParameter. setParameter must run first, because request reads
 * param and the callback reads listener and uniqueID. A JSON reply is parsed into the shared
 * TribeTaskResponseParam instance; a good reply code calls requestSuccess, and anything else calls
 * requestFaield with the header's code and message. A transport failure reports the HTTP status
 * code and the throwable's message instead.
 */
package com.selvobex.xietong.app.openIM.task.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.openIM.task.model.TribeTaskRequestParam;
import com.selvobex.xietong.app.openIM.task.model.TribeTaskResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

/**
 * 群组内的任务
 * 
 */
public class TribeTaskService implements IService {

    /**
     * Passed back unchanged on every callback so the caller can tell which request finished.
     */
    private long                    uniqueID;
    private IRequestResultListener  listener;
    private TribeTaskRequestParam   param;

    /**
     * 发送请求
     */
    @Override
    public int request() {
        // Returns whatever HttpUtil.post returns; the outcome arrives later through
        // TribeTaskServiceListener.
        return HttpUtil.post("mobileTask.htm", param.parseData2Map(), new TribeTaskServiceListener());
    }

    /**
     * 在request()前必须调用此函数
     * 
     * @param uniqueID
     *            uniqueID
     * @param listener
     *            请求回调
     * @param param
     *            请求参数
     */
    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.listener = listener;
        // Any other IRequestParam type makes this cast throw ClassCastException.
        this.param = (TribeTaskRequestParam) param;
    }

    private class TribeTaskServiceListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            if (TribeTaskResponseParam.getInstance().parseJsonObj(response)) {
                listener.requestSuccess(uniqueID);
            } else {
                HeaderInfoResponse headerInfoResponse = TribeTaskResponseParam.getInstance()
                        .getHeaderInfoResponse();

                // The header is only null when the response itself was null, since every other
                // failed parse sets it; in that case the fallback "-100" and the generic message
                // are sent.
                listener.requestFaield(uniqueID,
                        headerInfoResponse != null ? headerInfoResponse.getErrorCode() : "-100",
                        headerInfoResponse != null ? headerInfoResponse.getErrorMsg() : "未知的错误");
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
            listener.requestFaield(uniqueID, String.valueOf(statusCode),
                    throwable != null ? throwable.getMessage() : "未知的错误");
        }

    }

}
