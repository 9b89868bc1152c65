/*
 * Builds the form fields for deleting a task. The method name comes from the caller through setM.
 * The four ids are primitive longs and are sent as decimal text.
 */
package com.selvobex.xietong.app.task.delete.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务删除参数 for mobileTask.htm; the caller sets m ("mobileTaskDelete").
 */
public class TaskDeleteRequestParam implements IRequestParam {

    private String m;
    private long companyId;
    private long userId;
    private long taskId;
    private long projectId;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        // m has no default, so it is sent as null unless setM ran first.
        map.put("m", m);
        // Because the ids are primitives, an unset id goes out as "0", for example taskId "0", and
        // never as "null".
        map.put("companyId", String.valueOf(companyId));
        map.put("userId", String.valueOf(userId));
        map.put("taskId", String.valueOf(taskId));
        map.put("projectId", String.valueOf(projectId));
        return map;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
}
