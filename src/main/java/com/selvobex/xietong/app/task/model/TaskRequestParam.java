/*
 * Holds the fields of a general task request and flattens them into a string form map. The caller
 * picks the server method through m. Every other field is sent whether or not it was set, except
 * projectId.
 */
package com.selvobex.xietong.app.task.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class TaskRequestParam implements IRequestParam {
    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    /**
     * Sent under "m" as is; if never set, the map holds a null value there, which HashMap accepts.
     */
    private String m;
    private int pageNo;
    private int pageSize;
    private long projectId;
    private long taskType;
    private long companyId;
    private long userId;
    private int deleteFlag;
    private int operationStatus;
    private int requestType;
    private int taskId;

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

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
        // Unset numeric fields go out as "0", since int and long default to zero. For example,
        // with only m, pageNo 1 and pageSize 20 set, companyId, userId, taskId and the rest all
        // read "0".
        Map<String, String> map = new HashMap<>();
        map.put("m", getM());
        map.put("type", String.valueOf(getTaskType()));
        map.put("pageNo", String.valueOf(getPageNo()));
        map.put("pageSize", String.valueOf(getPageSize()));
        map.put("mobile", "true");
        map.put("companyId", String.valueOf(companyId));
        map.put("userId", String.valueOf(userId));
        map.put("deleteFlag", String.valueOf(deleteFlag));
        map.put("operationStatus", String.valueOf(operationStatus));
        map.put("requestType", String.valueOf(requestType));
        map.put("taskId", String.valueOf(taskId));
        // projectId is the only optional key: 0 leaves it out entirely, while 42 adds projectId
        // "42".
        if (getProjectId() != 0) {
            map.put("projectId", String.valueOf(getProjectId()));
        }

        return map;
    }
}
