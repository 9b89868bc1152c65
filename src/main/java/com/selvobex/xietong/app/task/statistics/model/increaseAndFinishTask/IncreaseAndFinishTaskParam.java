/*
 * Holds the settings for the increase-and-finish task statistics request on taskList.htm.
 * parseData2Map flattens them into string form parameters, together with fixed entries.
 */
package com.selvobex.xietong.app.task.statistics.model.increaseAndFinishTask;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class IncreaseAndFinishTaskParam implements RequestParam {
    private String projectId;
    private String md5;
    /**
     * 天数
     */
    private int days;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("m", "increOrFinishStatic");
        // projectId and md5 go in unchanged, and HashMap accepts null values, so an unset one is
        // stored as null.
        requestMap.put("projectId", projectId);
        requestMap.put("md5", md5);
        // days is turned into text, so if setDays was never called the default is sent as "0".
        requestMap.put("days", String.valueOf(days));
        requestMap.put("mobile", "yes");
        return requestMap;
    }

    @Override
    public String getUrlDomain() {
        return "taskList.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    /**
     * The request time is fixed at 0 and the priority at NONE, and no setter changes either.
     */
    @Override
    public long getRequetTime() {
        return 0;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getMd5() {
        return md5;
    }

    public int getDays() {
        return days;
    }
}
