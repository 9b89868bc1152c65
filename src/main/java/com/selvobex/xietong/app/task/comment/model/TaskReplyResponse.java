/*
 * Parses the JSON reply to a topic reply into a boolean through one shared instance, keeping the
 * error header when the response code check fails. Unlike the status response, a passing code
 * alone counts as success. initData resets only the header, so a caller should read getHeaderInfo
 * straight after parseJsonObj.
 */
package com.selvobex.xietong.app.task.comment.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.List;

import org.json.JSONObject;

public class TaskReplyResponse extends BaseResponseDataParse {
    private static TaskReplyResponse instance = null;
    private HeaderInfoResponse headerInfo = null;
    private long replyId = 0;
    private String content = null;
    private List<TaskReplyParam.FileInfo> fileInfoList = null;

    private TaskReplyResponse() {
        super();
    }

    public static synchronized TaskReplyResponse instance() {
        if (instance == null) {
            instance = new TaskReplyResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        headerInfo = null;
    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObj) {
        // Clearing the header first stops an error from an earlier reply from showing after a
        // success or a null reply.
        initData();
        boolean reslut = false;
        if (jsonObj == null) {
            LogD.output("Exception: response is null");
        } else {
            if (!checkRespCode(jsonObj)) {
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(jsonObj);
                setHeaderInfo(headerInfo);
            } else {
                reslut = true;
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
