/*
 * Parses the server reply to a project exit request into one shared instance. parseJsonObj resets
 * the fields, then records error header info when the base class's response-code check fails. When
 * the check passes it stores the "result" value and returns true. A null reply returns false and
 * leaves no header info.
 */
package com.selvobex.xietong.app.project.exitProj.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ExitProjectResponseParam extends BaseResponseDataParse {


    private String success;
    private HeaderInfoResponse headerInfoResponse;

    /**
     * 单例模式
     */
    private static ExitProjectResponseParam instance;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized ExitProjectResponseParam getInstance() {
        if (instance == null) {
            instance = new ExitProjectResponseParam();
        }
        return instance;
    }



    @Override
    public void initData() {
        success = "error";
        headerInfoResponse = null;
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean result = false;
        initData();

        if (null == response) {
            LogD.output("Exception: response is null");

        } else if (!super.checkRespCode(response)) {
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);
        } else {
            // success is always overwritten on this path; optString yields an empty string when
            // "result" is missing.
            setSuccess(response.optString("result"));
            result = true;
        }

        return result;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }
}
