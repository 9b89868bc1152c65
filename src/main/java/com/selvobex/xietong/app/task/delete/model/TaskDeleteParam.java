/*
 * Builds a "mobileTaskDelete" request and also names its own endpoint, priority and time through
 * the RequestParam methods. The caller sets the four ids, and parseData2Map builds a new map from
 * them on each call.
 */
package com.selvobex.xietong.app.task.delete.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除任务参数 for mobileTask.htm ("mobileTaskDelete").
 */
public class TaskDeleteParam implements RequestParam {
    private Long taskId;
    private Long projectId;
    private String userId;
    private String companyId;

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "mobileTaskDelete");
        // taskId and projectId are boxed Longs. String.valueOf on a null Long takes the Object
        // overload and yields the text "null", not "0".
        map.put("taskId", String.valueOf(taskId));
        map.put("projectId", String.valueOf(projectId));
        // userId and companyId are already text and pass through unchanged.
        map.put("userId", userId);
        map.put("companyId", companyId);
        return map;
    }

    @Override
    public String getUrlDomain() {
        // The endpoint is fixed by the class, not by a setter.
        return "mobileTask.htm";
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
