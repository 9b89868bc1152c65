/*
 * Parses the JSON reply of a task status update into a boolean and keeps the error header of the
 * last failed reply. Every caller shares one instance, so a caller should read getHeaderInfo right
 * after parseJsonObj, before another reply is parsed.
 */
package com.selvobex.xietong.app.task.alertTaskStatus.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class UpdateTaskStatuResponse extends BaseResponseDataParse {
    private static UpdateTaskStatuResponse instance = null;
    private HeaderInfoResponse headerInfo = null;


    private UpdateTaskStatuResponse() {
        super();
    }

    /**
     * 这是一个单例
     */
    public static synchronized UpdateTaskStatuResponse instance() {
        if (instance == null) {
            instance = new UpdateTaskStatuResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        setHeaderInfo(null);
    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObj) {
        boolean reslut = false;
        // Clearing the header first stops the error from an earlier call from staying visible
        // after a success or a null reply.
        initData();
        if (jsonObj == null) {
            LogD.output("Exception: response is null");
        } else {
            if (!checkRespCode(jsonObj)) {
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(jsonObj);
                setHeaderInfo(headerInfo);
            } else {
                // optBoolean yields false when success is missing or is not a boolean, so a
                // passing response code alone does not count as success.
                reslut = jsonObj.optBoolean("success");
            }
        }
        return reslut;

    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse responseInfo) {
        this.headerInfo = responseInfo;
    }
}
