/*
 * Describes the queryProjectById request: parseData2Map sends m and projectId, getUrlDomain names
 * mobileProject.htm, and priority and request time are fixed at NONE and 0. ProjectInfoNetScene
 * passes it to requestNetWork.
 */
package com.selvobex.xietong.app.project.projectInfo.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class ProjectInfoParam implements RequestParam {

    private String projectId;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("m", "queryProjectById");
        // projectId is put in the map exactly as stored, so an unset id maps to null.
        paramMap.put("projectId", projectId);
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

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
