/*
 * Builds the same mobileSetTask form for mobileTask.htm as the status parameter used by the net
 * scene, but with numeric company and user ids, for the IRequestParam based service. parseData2Map
 * converts every value to decimal text through the overloaded put helpers, which drop any entry
 * whose key or value is null. deleteFlag has no setter, so it is always sent as 0.
 */
package com.selvobex.xietong.app.task.alertTaskStatus.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class UpdateTaskStatuParam implements IRequestParam {
    private long companyId = 0;
    private int deleteFlag = 0;
    /**
     * -1 is the value sent when no operation status has been set.
     */
    private int operationStatus = -1;
    private long projectId = 0;
    private long taskId = 0;
    private long userId = 0;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> params = new HashMap<>();
        put(params, "m", "mobileSetTask");
        put(params, "companyId", getCompanyId());
        put(params, "deleteFlag", getDeleteFlag());
        put(params, "operationStatus", getOperationStatus());
        put(params, "projectId", getProjectId());
        put(params, "taskId", getTaskId());
        put(params, "userId", getUserId());
        return params;
    }

    private void put(Map<String, String> params, String key, long value) {
        put(params, key, String.valueOf(value));
    }

    private void put(Map<String, String> params, String key, int value) {
        put(params, key, String.valueOf(value));
    }

    /**
     * Both numeric overloads reach this method with non-null text, so the null check only matters
     * for string values passed in directly.
     */
    private void put(Map<String, String> params, String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
