/*
 * Parses the reply to a topic action into one shared instance. parseJsonObj first clears the
 * stored header. If checkRespCode rejects the reply, it records the error details in a new
 * HeaderInfoResponse; otherwise it succeeds only when the result field equals "ok". A null reply
 * is logged and returns false with no header set.
 */
package com.selvobex.xietong.app.workcircle.comment.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ReplyResponse extends BaseResponseDataParse {

    private final static String RESULT_OK = "ok";

    private static ReplyResponse instance = null;

    private HeaderInfoResponse headerInfo = null;

    private ReplyResponse() {

    }

    public synchronized static ReplyResponse instance() {
        if (instance == null) {
            instance = new ReplyResponse();
        }
        return instance;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public void initData() {
        setHeaderInfo(null);
    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObj) {
        boolean success = false;
        HeaderInfoResponse headerInfo = null;
        // Clearing first means getHeaderInfo is non-null only when the latest parse failed the
        // response code check.
        initData();

        if (jsonObj == null) {
            LogD.output("Exception: response is null");
        } else if (!checkRespCode(jsonObj)) {
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(jsonObj);
            setHeaderInfo(headerInfo);
        } else {

            if (jsonObj.has("result")) {
                // A missing result key, or any value other than "ok", leaves success false without
                // setting a header.
                success = RESULT_OK.equals(jsonObj.optString("result"));
            }

        }

        return success;
    }

}
