/*
 * Carries the fields of a new work-circle post and turns them into the request body for
 * mobileTopic.htm, with m set to mobileTopicNew, sent at HIGH priority. Callers fill it through
 * setters, and parseData2Map then reads the text fields as they stand and serializes the table
 * list with fastjson. NewTopicNetScene also reads topicId, the attachment list and the scope nicks
 * back from it to build the local copy of the post.
 */
package com.selvobex.xietong.app.workcircle.newshare.model;

import com.alibaba.fastjson.JSONArray;
import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.TopicAttachment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTopicParam implements RequestParam {
    private String topicId;
    private int type;
    private String content;
    private String reportTitle;
    private String atUserIds;
    private String subscribes;
    private List<BNTableInfo> tableInfo;
    private String deviceName;
    private List<TopicAttachment> attachmentList;
    /**
     * Starts as an empty string rather than null, and parseData2Map does not read it.
     */
    private String attachmentString = "";
    private String subscribesScropeNicks;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public String getSubscribes() {
        return subscribes;
    }

    public void setSubscribes(String subscribes) {
        this.subscribes = subscribes;
    }

    public List<BNTableInfo> getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(List<BNTableInfo> tableInfo) {
        this.tableInfo = tableInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public List<TopicAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<TopicAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getAttachmentString() {
        return attachmentString;
    }

    public void setAttachmentString(String attachmentString) {
        this.attachmentString = attachmentString;
    }

    public String getSubscribesScropeNicks() {
        return subscribesScropeNicks;
    }

    public void setSubscribesScropeNicks(String subscribesScropeNicks) {
        this.subscribesScropeNicks = subscribesScropeNicks;
    }

    /**
     * Returned by getRequetTime, so the value given to setRequestUniqueId is what RequestParam
     * callers see as the request time.
     */
    private long requestUniqueId;


    @Override
    public long getRequetTime() {
        return requestUniqueId;
    }

    public void setRequestUniqueId(long requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }

    /**
     * This is an instance field, not a local, so each parseData2Map call writes into and returns
     * this same map, and values from an earlier call stay until they are overwritten.
     */
    Map<String, String> map = new HashMap<>();

    @Override
    public Map<String, String> parseData2Map() {

        map.put("m", "mobileTopicNew");

        // Null fields are stored as null values, which HashMap accepts; type is always present as
        // its decimal string, and it is "0" if never set.
        map.put("topicId", topicId);
        map.put("reportTitle", reportTitle);
        map.put("type", String.valueOf(type));
        map.put("content", content);
        map.put("atUserIds", atUserIds);
        map.put("subscribes", subscribes);
        map.put("deviceName", deviceName);

        // tableInfo is sent as a JSON array string only when the list is non-null; an empty list
        // still becomes "[]".
        if (tableInfo != null) {
            String tableInfoString = JSONArray.toJSONString(tableInfo);
            map.put("tableInfo", tableInfoString);
        }

        return map;
    }

    @Override
    public String getUrlDomain() {
        return "mobileTopic.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.HIGH;
    }

}
