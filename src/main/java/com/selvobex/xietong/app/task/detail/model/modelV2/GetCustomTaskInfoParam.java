/*
 * Builds a "getCustomTaskInfo" request from a project id and a task id, both sent as decimal text.
 */
package com.selvobex.xietong.app.task.detail.model.modelV2;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义任务详情参数: "getCustomTaskInfo" on customTask.htm; the answer carries taskColList and
 * custom.
 */
public class GetCustomTaskInfoParam implements IRequestParam {

    private long projectId;
    private long taskId;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "getCustomTaskInfo");
        // Both ids are primitives, so an unset id goes out as "0".
        map.put("projectId", String.valueOf(projectId));
        map.put("taskId", String.valueOf(taskId));
        return map;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
