/*
 * Holds the result of the project ID and sign lookup in one shared, lazily created instance, which
 * ProjectIDAndSignService resets and then fills from each reply. When the reply's code check
 * passes, parseJsonObj copies sign, id and projectOwnerId into it. Otherwise it parses the reply
 * into a HeaderInfoResponse, and callers read the error code and message from that.
 */
package com.selvobex.xietong.app.project.projectAndTribe.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ProjectIDAndSignResponseParam extends BaseResponseDataParse {

    private static ProjectIDAndSignResponseParam instance;

    // 响应头信息
    private HeaderInfoResponse headerInfoResponse;

    private String sign;

    private long id;

    private long projectOwnerId;

    public static ProjectIDAndSignResponseParam getInstance() {
        if (instance == null) {
            instance = new ProjectIDAndSignResponseParam();
        }
        return instance;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectOwnerId() {
        return projectOwnerId;
    }

    public void setProjectOwnerId(long projectOwnerId) {
        this.projectOwnerId = projectOwnerId;
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        initData();

        // A null reply is logged and counts as a failed parse, and the header object is left as it
        // was.
        if (response == null) {
            LogD.output("Exception: response is null");
            return false;
        }

        if (checkRespCode(response)) {
            {
                // A key missing from the reply keeps its earlier value, which
                // ProjectIDAndSignService sets to an empty sign, id -1 and owner 0 before each
                // request.
                if (response.has("sign")) {
                    setSign(response.optString("sign"));
                }

                if (response.has("id")) {
                    setId(response.optLong("id"));
                }

                if (response.has("projectOwnerId")) {
                    setProjectOwnerId(response.optLong("projectOwnerId"));
                }

                return true;
            }
        } else {
            // On a failed code check, a new header object replaces any earlier one, so the caller
            // reads this reply's error code and message.
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);
        }

        return false;
    }
}
