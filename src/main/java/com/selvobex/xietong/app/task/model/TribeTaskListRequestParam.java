/*
 * Builds a "findDiffTypeTask" request for one project. The caller supplies the project id, the
 * type code and the paging, and parseData2Map sends them all as decimal text. It names its
 * endpoint, priority and time itself.
 */
package com.selvobex.xietong.app.task.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目(群组)任务列表参数: the tasks of one project filtered by the tribe type code, paged from 1.
 */
public class TribeTaskListRequestParam implements RequestParam {
    private int pageNo;
    private int pageSize;
    private long projectId;
    /**
     * Sent under the key "type", not "taskType".
     */
    private long taskType;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setTaskType(long taskType) {
        this.taskType = taskType;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "findDiffTypeTask");
        // All four numbers are primitives, so unset ones are sent as "0"; for example, a missing
        // setTaskType gives type "0".
        map.put("projectId", String.valueOf(projectId));
        map.put("type", String.valueOf(taskType));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Fixed text, matching TaskCollectionsParam.
        map.put("mobile", "true");
        return map;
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
}
