package com.selvobex.xietong.app.workcircle.topicDetail.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

/**
 * 话题详情: process-wide singleton holding the last answer of "mobileRetopicList". The topic comes
 * under "topic" with the same keys as a feed entry (replyList, zanUsers, attachment, tableInfo...).
 * A deleted topic is answered with "result":"error", kept as the error flag.
 */
public class GetCommentListResponse extends BaseResponseDataParse {

    private static GetCommentListResponse instance = null;

    private HeaderInfoResponse headerInfo = null;
    private Topics topic = null;
    private String errorFlag = null;

    private GetCommentListResponse() {

    }

    public synchronized static GetCommentListResponse instance() {
        if (instance == null) {
            instance = new GetCommentListResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        headerInfo = null;
        topic = null;
        errorFlag = null;
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        // Cleared first, so a failed parse never leaves the topic of an earlier answer.
        initData();
        if (response == null) {
            LogD.output("Exception: response is null");
            return false;
        }
        errorFlag = response.optString("result", null);
        if (!checkRespCode(response)) {
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(response);
            return false;
        }
        JSONObject topicObj = response.optJSONObject("topic");
        if (topicObj == null) {
            return false;
        }
        topic = JSON.parseObject(topicObj.toString(), Topics.class);
        return true;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public Topics getTopic() {
        return topic;
    }

    public String getErrorFlag() {
        return errorFlag;
    }
}
