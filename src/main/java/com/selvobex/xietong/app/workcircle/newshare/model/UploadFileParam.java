/*
 * Holds one file upload (its Base64 content, name and type, plus the topic and attachment ids) and
 * turns it into an m=upload body for mobileTopic.htm. It is sent at IMMEDIATE priority, while
 * NewTopicParam uses HIGH.
 */
package com.selvobex.xietong.app.workcircle.newshare.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class UploadFileParam implements RequestParam {
    private String fileBase64;
    private String fileName;
    private String type;
    private String attachmentId;
    private String topicId;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(String type) {

        this.type = type;
    }

    public String getFileBase64() {
        return fileBase64;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    /**
     * Reported through getRequetTime, so RequestParam callers read the value set by
     * setRequestUniqueId.
     */
    private long requestUniqueId;


    @Override
    public long getRequetTime() {
        return requestUniqueId;
    }

    public void setRequestUniqueId(long requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }

    @Override
    public Map<String, String> parseData2Map() {
        // A fresh map is built on each call, and fields that were never set go in as null values.
        Map<String ,String> map = new HashMap<>();
        map.put("m","upload");
        map.put("fileBase64",fileBase64);
        map.put("fileName",fileName);
        map.put("type",type);
        map.put("topicId",topicId);
        map.put("attachmentId",attachmentId);
        return map;
    }


    @Override
    public String getUrlDomain() {
        return "mobileTopic.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.IMMEDIATE;
    }

}
