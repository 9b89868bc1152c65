/*
 * Builds a "queryDiffTypeTaskList" request where only the paging comes from the caller. The type
 * "-1" and mobile "true" are fixed text in parseData2Map.
 */
package com.selvobex.xietong.app.task.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 星标任务列表参数: the starred tasks of the logged-in user, paged from 1. Same list call as
 * TaskListRequestParam with its star code (-1) as the type.
 */
public class TaskCollectionsParam implements RequestParam {
    private int pageNo;
    private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "queryDiffTypeTaskList");
        // The type code is a literal, so this class always asks for the same list type.
        map.put("type", "-1");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Sent as the string "true", not as a boolean.
        map.put("mobile", "true");
        return map;
    }

    @Override
    public String getUrlDomain() {
        // Same endpoint as TribeTaskListRequestParam; the "m" value differs.
        return "rest/task/list.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }
}
