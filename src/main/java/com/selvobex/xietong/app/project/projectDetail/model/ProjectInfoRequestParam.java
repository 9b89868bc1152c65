/*
 * Holds the values of a project user list request and turns them into form fields for the post.
 * parseData2Map yields "m", which is "proUserList" unless setM changes it, and "projectId" as
 * decimal text, which is "0" when never set.
 */
package com.selvobex.xietong.app.project.projectDetail.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class ProjectInfoRequestParam implements IRequestParam {
    private String method="proUserList";
    private long projectId;

    public String getM() {
        return method;
    }

    public void setM(String method) {
        this.method = method;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String,String> map=new HashMap<>();
        map.put("m",method);
        map.put("projectId",String.valueOf(projectId));
        return map;
    }
}
