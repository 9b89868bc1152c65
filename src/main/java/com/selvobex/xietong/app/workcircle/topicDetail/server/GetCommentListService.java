/*
 * Posts a comment-list request to mobileTopic.htm and reports the outcome to a result listener
 * under a caller-supplied id. setParameter must run before request, because request reads the
 * stored parameter to build the form map. On success the inner handler parses the body into the
 * shared GetCommentListResponse instance, so callers read the parsed data from there after
 * requestSuccess.
 */
package com.selvobex.xietong.app.workcircle.topicDetail.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListParam;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListResponse;

import org.json.JSONObject;

public class GetCommentListService implements IService {

    private long uniqueID              = 0;
    private GetCommentListParam param = null;
    private IRequestResultListener  listener          = null;

    @Override
    public int request() {
        int requestId = - 1;
        // The id returned to the caller is whatever HttpUtil.post gives for this call.
        requestId = HttpUtil.post("mobileTopic.htm", param.parseData2Map(), new GetCommentListServiceListener());
        return requestId;
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.listener = listener;
        // The cast throws ClassCastException if a different IRequestParam type is passed in.
        this.param = (GetCommentListParam)param;
    }

    public class GetCommentListServiceListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // The instanceof test is false for a null listener, so nothing is reported when no
            // listener was set.
            if(listener instanceof IRequestResultListener) {
                if(GetCommentListResponse.instance().parseJsonObj(response)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    HeaderInfoResponse header = GetCommentListResponse.instance().getHeaderInfo();
                    // When parsing fails and no header info was parsed, empty strings are passed
                    // for both the error code and the message.
                    listener.requestFaield(uniqueID, header == null ? "" : header.getErrorCode(), header == null ? "" : header.getErrorMsg());
                }
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
            if(listener instanceof IRequestResultListener) {
                // Transport failures report the numeric code as text (for example 500 becomes
                // "500") and an empty message when no exception is given.
                listener.requestFaield(uniqueID, String.valueOf(errorCode), e == null ? "" : e.getMessage());
            }
        }
    }

}
