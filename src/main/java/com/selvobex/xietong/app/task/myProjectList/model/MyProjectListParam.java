/*
 * Describes the project-list request. The query map carries only "m" set to "myProjectList", and
 * the request goes to "project.htm" with RequestPriority.NONE and a request time of 0.
 */
package com.selvobex.xietong.app.task.myProjectList.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class MyProjectListParam implements RequestParam {
    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "myProjectList");
        return map;
    }

    @Override
    public String getUrlDomain() {
        return "project.htm";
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
