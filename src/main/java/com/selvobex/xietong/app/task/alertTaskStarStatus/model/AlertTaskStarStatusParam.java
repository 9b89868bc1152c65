/*
 * Holds the inputs for a request that sets a star state and turns them into the string form
 * parameters sent to rest/task/list.htm under the method name updateTaskReadRel. Callers fill the
 * fields through the setters. The request layer then reads the map, the endpoint, the priority and
 * the request time through the RequestParam overrides.
 */
package com.selvobex.xietong.app.task.alertTaskStarStatus.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目,话题设置星状态 参数
 */
public class AlertTaskStarStatusParam implements RequestParam {
    private long id;                 // 话题ID
    private long projectId;         // 项目ID
    private String sign;
    private int starFlag;           // 星状态

    @Override
    public Map<String, String> parseData2Map() {
        // Numeric fields are sent as decimal text, so an id that was never set goes out as "0".
        // The sign field is put as it stands, including null if it was never set.
        Map<String, String> params = new HashMap<>();
        params.put("m", "updateTaskReadRel");
        params.put("id", String.valueOf(id));
        params.put("projectId", String.valueOf(projectId));
        params.put("sign",sign);
        params.put("starFlag", String.valueOf(starFlag));
        return params;
    }

    @Override
    public String getUrlDomain() {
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getStarFlag() {
        return starFlag;
    }

    public void setStarFlag(int starFlag) {
        this.starFlag = starFlag;
    }

}
