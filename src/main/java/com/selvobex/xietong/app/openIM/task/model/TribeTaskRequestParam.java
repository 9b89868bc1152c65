/*
 * Builds the form fields for a "queryListById" request from three numeric setters. parseData2Map
 * turns each number into decimal text next to the fixed method key.
 */
package com.selvobex.xietong.app.openIM.task.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 群组内的任务列表参数: "queryListById" on mobileTask.htm, the tasks of one project, paged from 1.
 */
public class TribeTaskRequestParam implements IRequestParam {

    private long projectId;
    private int pageIndex;
    private int pageSize;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "queryListById");
        // The fields are primitives, so any that were never set are sent as "0"; for example, a
        // caller that forgets setPageIndex sends pageIndex "0".
        map.put("projectId", String.valueOf(projectId));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
