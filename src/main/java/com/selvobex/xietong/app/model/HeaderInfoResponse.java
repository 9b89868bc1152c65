/*
 * Holds the error code, error message and pass/fail flag read from a response. parseJsonObj fills
 * all three from the JSON object, and the getters expose them afterwards.
 */
package com.selvobex.xietong.app.model;

import com.selvobex.xietong.util.LogD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本response信息
 */
public class HeaderInfoResponse extends BaseResponseDataParse {
    /**
     * Stays null when the response has no errorCode key.
     */
    private String errorCode = null;

    private String errorMsg = null;

    private boolean responResult = false;

    @Override
    public boolean parseJsonObj(JSONObject jsonObject) {
        boolean bRet = false;
        if (null == jsonObject) {
            LogD.output("response is null");
            return bRet;
        }

        try {
            // The flag comes from checkRespCode, so an errorCode of "000" or a missing errorCode
            // makes it true.
            setResponResult(checkRespCode(jsonObject));

            if (jsonObject.has("errorCode")) {
                setErrorCode(jsonObject.getString("errorCode"));
            }

            if (jsonObject.has("errorMsg")) {
                setErrorMsg(jsonObject.getString("errorMsg"));
            }

            // Returns true whenever the fields were read without a JSONException, even if
            // errorCode reports a failure. The request outcome is read from isResponResult.
            bRet = true;

        } catch (JSONException e) {
            LogD.output("Exception:" + e.getMessage());
        }

        return bRet;
    }

    @Override
    public void initData() {

    }

    public boolean isResponResult() {
        return responResult;
    }

    public void setResponResult(boolean responResult) {
        this.responResult = responResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
