/*
 * Describes the request for one project's task counts per status. Callers set projectId and md5,
 * and the request layer then reads parseData2Map, getUrlDomain, getRequestPriority and
 * getRequetTime to build a call to taskList.htm.
 */
package com.selvobex.xietong.app.task.statistics.model.taskEveryStatusCount;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class TaskEveryStatusCountParam implements RequestParam{

    private String projectId;
    private String md5;

    /**
     * Builds a new map on each call with the fixed m value staticTaskCount and source mobile. A
     * projectId or md5 that was never set goes in as a null value, since HashMap accepts nulls.
     */
    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "staticTaskCount");
        map.put("projectId", projectId);
        map.put("md5", md5);
        map.put("source", "mobile");
        return map;
    }

    @Override
    public String getUrlDomain() {
        return "taskList.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
