/*
 * Posts a topic request to mobileTopic.htm and reports the outcome, tagged with uniqueID, to an
 * IRequestResultListener. setParameter must come before request, which reads param to build the
 * form map. The shared TopicResponse instance parses each successful reply. When parsing fails,
 * its header supplies the error code and message.
 */
package com.selvobex.xietong.app.workcircle.topicShare.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicParam;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;

import org.json.JSONObject;

public class TopicService implements IService {
    private long uniqueID = 0;
    private TopicParam param = null;
    private IRequestResultListener listener = null;

    @Override
    public int request() {
        return HttpUtil.post("mobileTopic.htm", param.parseData2Map(), new TopicServiceListener());
    }

    @Override
    public void setParameter(long poUniqueID, IRequestResultListener poListener, IRequestParam poRequestParam) {
        uniqueID = poUniqueID;
        param = (TopicParam) poRequestParam;
        listener = poListener;
    }

    public class TopicServiceListener extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            // instanceof is false for a null listener, so with none set the reply is dropped
            // unparsed.
            if (listener instanceof IRequestResultListener) {
                if (TopicResponse.instance().parseJsonObj(response)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    HeaderInfoResponse headerInfo = TopicResponse.instance().getHeaderInfo();
                    // A null header means parsing threw rather than the code being rejected, so
                    // both fields are sent as empty strings.
                    listener.requestFaield(uniqueID, headerInfo == null ? "" : headerInfo.getErrorCode(), headerInfo == null ? "" : headerInfo.getErrorMsg());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
            if (listener instanceof IRequestResultListener) {
                // The HTTP status becomes the error code, so 500 is sent as "500", with the
                // throwable's message or an empty string.
                listener.requestFaield(uniqueID, String.valueOf(statusCode), throwable == null ? "" : throwable.getMessage());
            }
        }
    }
}
