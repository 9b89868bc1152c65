/*
 * Posts the member info request to mobileUserInfo.htm and reports the outcome to an
 * IRequestResultListener under the caller's uniqueID. setParameter must be called first, because
 * request reads the stored MembersRequestParam and the handler reads the stored listener and ID.
 * Replies are parsed into the shared MemberResponseParam instance. Unlike ProjectIDAndSignService,
 * request does not reset that instance before sending.
 */
package com.selvobex.xietong.app.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.model.MemberResponseParam;
import com.selvobex.xietong.app.model.MembersRequestParam;

import org.json.JSONObject;

public class MemberService implements IService {

    private long uniqueID;
    private IRequestResultListener listener;
    private MembersRequestParam param;


    @Override
    public int request() {
        return HttpUtil.post("mobileUserInfo.htm", param.parseData2Map(), new MemberServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param) {
        this.uniqueID = uniqueID;
        this.listener = listener;
        // The cast throws ClassCastException when param is not a MembersRequestParam.
        this.param = (MembersRequestParam) param;
    }

    private class MemberServiceListener extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // The reply is parsed into the shared MemberResponseParam instance; the listener gets
            // success when parsing returns true and the parsed error header otherwise.
            if (MemberResponseParam.getInstance().parseJsonObj(response)) {
                listener.requestSuccess(uniqueID);
            } else {
                HeaderInfoResponse headInfo = MemberResponseParam.getInstance().getHeaderInfoResponse();
                // If no header object exists, the code -100 and a generic error message are sent
                // instead.
                listener.requestFaield(uniqueID, headInfo != null ? headInfo.getErrorCode() : "-100", headInfo != null ? headInfo.getErrorMsg() : "未知的错误类型");
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
            // The instanceof check is false only when listener is null, so in that case a
            // transport failure is not reported; a null Throwable gives an empty message.
            if (listener instanceof IRequestResultListener) {
                listener.requestFaield(uniqueID, String.valueOf(errorCode), e == null ? "" : e.getMessage());
            }
        }
    }
}
