/*
 * Describes the proUserList request for one project: m is proUserList and projectId is the stored
 * long in decimal, sent to mobileProject.htm with priority NONE and request time 0.
 */
package com.selvobex.xietong.app.project.projectUserStrList.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class ProjectUserListInfoParam implements RequestParam {

    private long projectId;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("m", "proUserList");
        // A projectId that was never set is sent as 0.
        paramMap.put("projectId", String.valueOf(projectId));
        return paramMap;
    }

    @Override
    public String getUrlDomain() {
        return "mobileProject.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
}
