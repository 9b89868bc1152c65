/*
 * Carries one page of task-list data: a total count, a list of flat TaskListEntity rows and,
 * separately, a list of Tasks database beans. Each part is stored and returned as given through
 * plain getters and setters, with no copying, checking or link between them. A caller fills
 * whichever parts it needs and reads back the same list objects.
 */
package com.selvobex.xietong.app.task.model;

import com.selvobex.xietong.database.bean.Tasks;

import java.util.List;

public class TaskCollectionResult {
    /**
     * Set independently of taskList; nothing here ties it to the list size, so a total of 50 can
     * sit beside a page of 20 rows.
     */
    private int total;

    /**
     * Held by reference: the list passed to setTaskList is the one getTaskList returns, so later
     * changes to it by either side show up in both.
     */
    private List<TaskListEntity> taskList;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTaskList(List<TaskListEntity> taskList) {
        this.taskList = taskList;
    }

    /**
     * Returns whatever was last set, or 0 if setTotal was never called.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Returns null until setTaskList is called.
     */
    public List<TaskListEntity> getTaskList() {
        return taskList;
    }

    /**
     * One task row. Every identifier, including id, projectId, groupId and companyId, is kept as a
     * String, and the status, flag and counter fields are kept as int. An int field never set
     * reads 0 and a String field reads null.
     */
    public static class TaskListEntity {
        private String replyAbstract;
        private String operatorUserIcon;
        private int operationStatus;
        private String projectType;
        private String projectId;
        private String operatorUserId;
        private int sortNum;
        private String operatorUserNick;
        private String sign;
        private String id;
        private int deletedFlag;
        private String groupId;
        private String title;
        private String distributeUserId;
        private int starFlag;
        private int read;
        private String companyId;
        private String distributeUserNick;
        /**
         * Stored as text exactly as set; no date parsing or format check happens here.
         */
        private String dueDate;
        private String createUserId;

        public void setReplyAbstract(String replyAbstract) {
            this.replyAbstract = replyAbstract;
        }

        public void setOperatorUserIcon(String operatorUserIcon) {
            this.operatorUserIcon = operatorUserIcon;
        }

        public void setOperationStatus(int operationStatus) {
            this.operationStatus = operationStatus;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setOperatorUserId(String operatorUserId) {
            this.operatorUserId = operatorUserId;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setOperatorUserNick(String operatorUserNick) {
            this.operatorUserNick = operatorUserNick;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDeletedFlag(int deletedFlag) {
            this.deletedFlag = deletedFlag;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDistributeUserId(String distributeUserId) {
            this.distributeUserId = distributeUserId;
        }

        public void setStarFlag(int starFlag) {
            this.starFlag = starFlag;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setDistributeUserNick(String distributeUserNick) {
            this.distributeUserNick = distributeUserNick;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getReplyAbstract() {
            return replyAbstract;
        }

        public String getOperatorUserIcon() {
            return operatorUserIcon;
        }

        public int getOperationStatus() {
            return operationStatus;
        }

        public String getProjectType() {
            return projectType;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getOperatorUserId() {
            return operatorUserId;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getOperatorUserNick() {
            return operatorUserNick;
        }

        public String getSign() {
            return sign;
        }

        public String getId() {
            return id;
        }

        public int getDeletedFlag() {
            return deletedFlag;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getTitle() {
            return title;
        }

        public String getDistributeUserId() {
            return distributeUserId;
        }

        public int getStarFlag() {
            return starFlag;
        }

        public int getRead() {
            return read;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getDistributeUserNick() {
            return distributeUserNick;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getCreateUserId() {
            return createUserId;
        }
    }

    /**
     * Explicitly null until setParseModelTaskList is called, so readers must handle null as well
     * as an empty list; it is unrelated to taskList and total.
     */
    private List<Tasks> parseModelTaskList = null;

    public List<Tasks> getParseModelTaskList() {
        return parseModelTaskList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setParseModelTaskList(List<Tasks> parseModelTaskList) {
        this.parseModelTaskList = parseModelTaskList;
    }
}
