/*
 * Builds the form fields for a "mobileTaskDetail" request. It uses the same seven keys as
 * TaskDetailParam, but keeps every id in a primitive field. parseData2Map turns the numbers into
 * decimal text and passes the caller's signature through unchanged.
 */
package com.selvobex.xietong.app.task.detail.model.modelV2;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取任务详情参数: "mobileTaskDetail" on mobileTaskDetail.htm. md5Sign is the caller's
 * md5Sign("taskId_companyId_projectId").
 */
public class GetTaskDetailParam implements IRequestParam {

    /**
     * companyId, projectId, taskId and userId are primitives, so an unset one is sent as "0".
     */
    private long companyId;
    private int pageIndex;
    private int pageSize;
    private long projectId;
    private long taskId;
    private long userId;
    /**
     * Already-computed signature text. This class does not build or check it.
     */
    private String md5Sign;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "mobileTaskDetail");
        map.put("companyId", String.valueOf(companyId));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("projectId", String.valueOf(projectId));
        map.put("taskId", String.valueOf(taskId));
        map.put("userId", String.valueOf(userId));
        // Sent as set. If setMd5Sign was never called, the value is null.
        map.put("md5Sign", md5Sign);
        return map;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }
}
