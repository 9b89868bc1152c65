/*
 * Builds the form fields for creating a task. The caller must choose the method name through setM,
 * because parseData2Map puts m as given and does not supply a default. The numeric ids become
 * decimal text, and the text fields pass through unchanged.
 */
package com.selvobex.xietong.app.task.add.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增任务参数 for mobileTask.htm; the caller sets m ("mobileTaskNew"). Keys follow TaskOpt.
 */
public class TaskAddRequestParam implements IRequestParam {

    /**
     * Method name sent under "m". It stays null until setM is called.
     */
    private String m;
    private long companyId;
    private long projectId;
    private String content;
    private String operatorUserId;
    private String dueDate;
    private long userId;
    private String voiceFile;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", m);
        // companyId, projectId and userId are primitives, so any that are unset go out as "0".
        map.put("companyId", String.valueOf(companyId));
        map.put("projectId", String.valueOf(projectId));
        map.put("content", content);
        // Unlike userId, operatorUserId is kept as text and sent exactly as the caller gave it. It
        // may also be null.
        map.put("operatorUserId", operatorUserId);
        map.put("dueDate", dueDate);
        map.put("userId", String.valueOf(userId));
        map.put("voiceFile", voiceFile);
        return map;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }
}
