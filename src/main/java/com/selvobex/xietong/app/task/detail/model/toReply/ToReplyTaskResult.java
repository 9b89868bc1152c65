/*
 * Holds the server's record of a posted reply: its id, its content, the company, project and task
 * it belongs to, who created and who last changed it, a deleted flag and timestamps. Each field
 * sits behind a plain getter and setter. The ids are Strings here, while ToReplyTaskParam sends
 * taskId and projectId as longs, so comparing them needs a conversion.
 */
package com.selvobex.xietong.app.task.detail.model.toReply;

public class ToReplyTaskResult {
    private String id;
    private String content;
    /**
     * Typed Object, like gmtModified, so whatever value is set is kept as-is, and callers must
     * check its type before casting.
     */
    private Object userName;
    private String companyId;
    private String createByUserId;

    /**
     * Primitive, so a record built without calling setDeletedFlag reads as 0.
     */
    private int deletedFlag;
    private String modifiedByUserId;
    private String projectId;

    private String taskId;
    private String gmtCreate;

    private Object gmtModified;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreateByUserId(String createByUserId) {
        this.createByUserId = createByUserId;
    }

    public void setDeletedFlag(int deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public void setModifiedByUserId(String modifiedByUserId) {
        this.modifiedByUserId = modifiedByUserId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(Object gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Object getUserName() {
        return userName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCreateByUserId() {
        return createByUserId;
    }

    public int getDeletedFlag() {
        return deletedFlag;
    }

    public String getModifiedByUserId() {
        return modifiedByUserId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public Object getGmtModified() {
        return gmtModified;
    }
}
