/*
 * Carries the inputs for setting a topic's status and flattens them into form parameters for
 * mobileTask.htm under the method name mobileSetTask. The constructor gives every field a default,
 * so a request built without setters sends zero ids, an operationStatus of -1 and empty company
 * and user ids. The request layer reads the endpoint, the priority and the request time through
 * the RequestParam overrides.
 */
package com.selvobex.xietong.app.task.alertTaskStatus.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置话题状态 参数
 */
public class AlertTaskStatusParam implements RequestParam {
    private long taskId;                //话题ID
    private long projectId;            //项目ID
    private int operationStatus;    //操作状态
    private String companyId;        // 企业ID
    private String userId;            //用户ID

    /**
     * Strings start empty rather than null, so companyId and userId map to "" unless a setter
     * replaces them.
     */
    public AlertTaskStatusParam() {
        this.taskId = 0;
        this.projectId = 0;
        this.operationStatus = -1;
        this.companyId = "";
        this.userId = "";
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "mobileSetTask");
        params.put("companyId", getCompanyId());
        params.put("operationStatus", String.valueOf(getOperationStatus()));
        params.put("projectId", String.valueOf(getProjectId()));
        params.put("taskId", String.valueOf(getTaskId()));
        params.put("userId", getUserId());
        // deleteFlag has no backing field and is always sent as "0".
        params.put("deleteFlag", "0");
        return params;
    }

    @Override
    public String getUrlDomain() {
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


    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
