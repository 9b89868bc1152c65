/*
 * Builds a "mobileTaskDetail" request and names its own endpoint, priority and time through the
 * RequestParam methods. The keys match GetTaskDetailParam, but projectId and taskId are boxed
 * here. So an unset project or task id comes out differently from an unset company or user id.
 */
package com.selvobex.xietong.app.task.detail.model.replyDetail;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务详情参数: the task with its replies, read list and attachments, for mobileTaskDetail.htm.
 */
public class TaskDetailParam implements RequestParam {
    private long companyId;
    private int pageIndex;
    private int pageSize;
    /**
     * Boxed, unlike companyId and userId, so it can hold null.
     */
    private Long projectId;
    private Long taskId;
    private long userId;
    private String md5Sign;

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "mobileTaskDetail");
        map.put("companyId", String.valueOf(companyId));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // For a null projectId or taskId, String.valueOf takes the Object overload and sends the
        // text "null". An unset companyId or userId instead sends "0".
        map.put("projectId", String.valueOf(projectId));
        map.put("taskId", String.valueOf(taskId));
        map.put("userId", String.valueOf(userId));
        map.put("md5Sign", md5Sign);
        return map;
    }

    @Override
    public String getUrlDomain() {
        // The endpoint is fixed here instead of being passed by the caller.
        return "mobileTaskDetail.htm";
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
