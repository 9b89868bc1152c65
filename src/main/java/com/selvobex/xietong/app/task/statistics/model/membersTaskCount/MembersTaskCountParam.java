/*
 * Holds the project id and md5 for the per-member task statistics request sent to customTask.htm.
 * parseData2Map turns them into form parameters, together with a fixed "m" entry.
 */
package com.selvobex.xietong.app.task.statistics.model.membersTaskCount;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class MembersTaskCountParam implements RequestParam {
    private String projectId;
    private String md5;

    @Override
    public Map<String, String> parseData2Map() {
        // Unlike the increase-and-finish request, no days or mobile entries are added, and unset
        // fields go in as null values.
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("m", "customTaskStatic");
        requestMap.put("projectId", projectId);
        requestMap.put("md5", md5);
        return requestMap;
    }

    @Override
    public String getUrlDomain() {
        return "customTask.htm";
    }

    /**
     * Both the priority NONE and the request time 0 are fixed, and no setter changes them.
     */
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
