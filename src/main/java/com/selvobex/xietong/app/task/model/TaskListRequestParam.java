/*
 * Describes a paged task-list request: it supplies form fields, a relative URL path, a priority of
 * NONE and a time value of 0 through the RequestParam interface.
 */
package com.selvobex.xietong.app.task.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class TaskListRequestParam implements RequestParam {
    private int pageNo;
    private int pageSize;
    private long projectId;
    private long taskType;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getTaskType() {
        return taskType;
    }

    public void setTaskType(long taskType) {
        this.taskType = taskType;
    }

    @Override
    public Map<String, String> parseData2Map() {
        // A fresh HashMap is built on each call, with every value as a string. For example, with
        // type 3, pageNo 2 and pageSize 20, it holds the fixed m and mobile entries plus type "3",
        // pageNo "2" and pageSize "20".
        Map<String, String> map = new HashMap<>();
        map.put("m", "queryDiffTypeTaskList");
        map.put("type", String.valueOf(getTaskType()));
        map.put("pageNo", String.valueOf(getPageNo()));
        map.put("pageSize", String.valueOf(getPageSize()));
        map.put("mobile", "true");
        return map;
    }

    @Override
    public String getUrlDomain() {
        // Returned as a relative path with no leading slash.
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
