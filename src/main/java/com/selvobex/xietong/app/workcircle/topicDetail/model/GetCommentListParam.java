/*
 * Builds the request for one topic with a page of its comments. All six fields should be set
 * before parseData2Map. Numbers are sent as decimal strings.
 */
package com.selvobex.xietong.app.workcircle.topicDetail.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题详情(含评论列表)参数: "mobileRetopicList" on mobileTopic.htm. md5Sign is the caller's
 * md5Sign("companyId_topicId").
 */
public class GetCommentListParam implements IRequestParam {

    /**
     * Boxed, so an unset id is sent as the text "null", because String.valueOf receives a null
     * object.
     */
    private Long companyId;
    /**
     * An unset pageNo or pageSize goes out as "0".
     */
    private int pageNo;
    private int pageSize;
    private long topicId;
    private Long userId;
    private String md5Sign;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "mobileRetopicList");
        map.put("companyId", String.valueOf(companyId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("topicId", String.valueOf(topicId));
        map.put("userId", String.valueOf(userId));
        // Put in as-is, so an unset sign leaves a null value in the map.
        map.put("md5Sign", md5Sign);
        return map;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }
}
