/*
 * Holds one task record with twenty main fields, shares a static table of text labels for
 * operation status codes, and keeps deprecated alias fields. Each alias getter returns its alias
 * when it is set and otherwise its main field: taskId for id, designateUserId and
 * designateUserNick for distributeUserId and distributeUserNick, and operatorId for
 * operatorUserId. Each alias setter also copies a non-null value into the main field. The main
 * setters never touch the aliases, so the order in which a caller uses the two sets of setters
 * decides what each getter returns.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Tasks implements Serializable{
    /**
     * Legacy alias of id, read first by getTaskId; writing a non-null value through setTaskId also
     * overwrites id.
     */
    private Long taskId;

    /**
     * designateUserId and designateUserNick alias distributeUserId and distributeUserNick in the
     * same way taskId aliases id.
     */
    private Long designateUserId;

    private String designateUserNick;

    /**
     * The map is static, so every instance and caller shares it. Because it is public and
     * non-final, a put or a reassignment anywhere changes the labels every later lookup sees.
     */
    public static Map<Integer, String> operationStatusCodeMap = new HashMap<Integer, String>();
    private Long id;
    private Long projectId;
    private String title;
    private String replyAbstract;
    /**
     * dueDate, gmtCreate and finishDate are kept as Strings, and this class neither parses nor
     * checks their format.
     */
    private String dueDate;
    private Integer read;
    private Integer receipt;
    private Long distributeUserId;
    private String distributeUserNick;
    private Long operatorUserId;
    private String operatorUserNick;
    private String gmtCreate;
    private String finishDate;
    private Integer taskType;
    private Long createUserId;
    private String sign;
    private Integer projectType;
    /**
     * A code to look up in operationStatusCodeMap; a value outside 0 to 3, or null, has no entry,
     * so get returns null.
     */
    private Integer operationStatus;
    private Long voiceFile;
    private Integer starFlag;

    private String projectTitle;

    /**
     * Aliases operatorUserId the same way taskId aliases id.
     */
    private Long operatorId;

    private Integer operatorReadStatus;

    static {
        // Runs once when the class is initialized, before any instance exists, so the four labels
        // are there for the first lookup; putting an existing code again replaces its label.
        operationStatusCodeMap.put(0, "待处理");
        operationStatusCodeMap.put(1, "已完成");
        operationStatusCodeMap.put(2, "处理中");
        operationStatusCodeMap.put(3, "暂停中");
    }

    public Tasks() {
    }

    /**
     * Sets the twenty main fields only. taskId, designateUserId, designateUserNick, operatorId,
     * projectTitle and operatorReadStatus stay null, so the alias getters return their main fields
     * until their own setters run.
     */
    public Tasks(Long id, Long projectId, String title, String replyAbstract, String dueDate, Integer read, Integer receipt, Long distributeUserId, String distributeUserNick, Long operatorUserId, String operatorUserNick, String gmtCreate, String finishDate, Integer taskType, Long createUserId, String sign, Integer projectType, Integer operationStatus, Long voiceFile, Integer starFlag) {
        this.id = id;
        this.projectId = projectId;
        this.title = title;
        this.replyAbstract = replyAbstract;
        this.dueDate = dueDate;
        this.read = read;
        this.receipt = receipt;
        this.distributeUserId = distributeUserId;
        this.distributeUserNick = distributeUserNick;
        this.operatorUserId = operatorUserId;
        this.operatorUserNick = operatorUserNick;
        this.gmtCreate = gmtCreate;
        this.finishDate = finishDate;
        this.taskType = taskType;
        this.createUserId = createUserId;
        this.sign = sign;
        this.projectType = projectType;
        this.operationStatus = operationStatus;
        this.voiceFile = voiceFile;
        this.starFlag = starFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReplyAbstract() {
        return replyAbstract;
    }

    public void setReplyAbstract(String replyAbstract) {
        this.replyAbstract = replyAbstract;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public Integer getReceipt() {
        return receipt;
    }

    public void setReceipt(Integer receipt) {
        this.receipt = receipt;
    }

    public Long getDistributeUserId() {
        return distributeUserId;
    }

    public void setDistributeUserId(Long distributeUserId) {
        this.distributeUserId = distributeUserId;
    }

    public String getDistributeUserNick() {
        return distributeUserNick;
    }

    public void setDistributeUserNick(String distributeUserNick) {
        this.distributeUserNick = distributeUserNick;
    }

    public Long getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(Long operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOperatorUserNick() {
        return operatorUserNick;
    }

    public void setOperatorUserNick(String operatorUserNick) {
        this.operatorUserNick = operatorUserNick;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getProjectType() {
        return projectType;
    }

    public void setProjectType(Integer projectType) {
        this.projectType = projectType;
    }

    public Integer getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(Integer operationStatus) {
        this.operationStatus = operationStatus;
    }

    public Long getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(Long voiceFile) {
        this.voiceFile = voiceFile;
    }

    public Integer getStarFlag() {
        return starFlag;
    }

    public void setStarFlag(Integer starFlag) {
        this.starFlag = starFlag;
    }

    @Deprecated
    public Long getTaskId() {
        // Falls back to id only while taskId is null. Because setId never clears taskId, after
        // setTaskId(5) then setId(7), getId returns 7 but getTaskId still returns 5.
        return taskId==null?id:taskId;
    }
    @Deprecated
    public void setTaskId(Long taskId) {
        // A non-null value is written to both fields. Null clears only taskId and leaves id as it
        // is, so after setTaskId(null) getTaskId falls back to the current id.
        this.taskId = taskId;
        if (taskId!=null){
            this.id=taskId;
        }
    }

    @Deprecated
    public Long getDesignateUserId() {
        // Returns distributeUserId whenever designateUserId is null, with the same stale-alias
        // behaviour as getTaskId after setDistributeUserId.
        return designateUserId==null?distributeUserId:designateUserId;
    }

    @Deprecated
    public void setDesignateUserId(Long designateUserId) {
        // Copies a non-null value into distributeUserId; null clears only the alias.
        this.designateUserId = designateUserId;
        if (designateUserId!=null){
            this.distributeUserId=designateUserId;
        }
    }

    @Deprecated
    public String getDesignateUserNick() {
        // Returns distributeUserNick whenever designateUserNick is null.
        return designateUserNick==null?distributeUserNick:designateUserNick;
    }

    @Deprecated
    public void setDesignateUserNick(String designateUserNick) {
        this.designateUserNick = designateUserNick;
        if (designateUserNick!=null){
            this.distributeUserNick=designateUserNick;
        }
    }

    @Deprecated
    public String getProjectTitle() {
        return projectTitle;
    }

    @Deprecated
    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    @Deprecated
    public Long getOperatorId() {
        // Returns operatorUserId while operatorId is null. setOperatorUserId does not clear
        // operatorId, so an older alias value still wins over a newer operatorUserId.
        return operatorId==null? operatorUserId:operatorId;
    }

    @Deprecated
    public void setOperatorId(Long operatorId) {
        // Copies a non-null value into operatorUserId; null clears only the alias.
        this.operatorId = operatorId;
        if (operatorId!=null){
            this.operatorUserId=operatorId;
        }
    }

    /**
     * Neither constructor sets operatorReadStatus and toString does not print it.
     */
    public Integer getOperatorReadStatus() {
        return operatorReadStatus;
    }

    public void setOperatorReadStatus(Integer operatorReadStatus) {
        this.operatorReadStatus = operatorReadStatus;
    }

    /**
     * Prints the raw alias fields taskId, designateUserId and designateUserNick, not their
     * getters' fallbacks, so they show null when only the main fields are set. voiceFile,
     * starFlag, projectTitle, operatorId and operatorReadStatus are not printed.
     */
    @Override
    public String toString() {
        return "Tasks{" +
                "id=" + id +
                ", projectId=" + projectId +
                ", title='" + title + '\'' +
                ", replyAbstract='" + replyAbstract + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", read=" + read +
                ", receipt=" + receipt +
                ", distributeUserId=" + distributeUserId +
                ", distributeUserNick='" + distributeUserNick + '\'' +
                ", operatorUserId=" + operatorUserId +
                ", operatorUserNick='" + operatorUserNick + '\'' +
                ", gmtCreate='" + gmtCreate + '\'' +
                ", finishDate='" + finishDate + '\'' +
                ", taskType=" + taskType +
                ", createUserId=" + createUserId +
                ", sign='" + sign + '\'' +
                ", projectType=" + projectType +
                ", operationStatus=" + operationStatus +
                ", taskId=" + taskId +
                ", designateUserId=" + designateUserId +
                ", designateUserNick='" + designateUserNick + '\'' +
                '}';
    }
}
