/*
 * Plain holder for the combined table query: a result string, a sort-order JSON string, the
 * private tables and the project list, each with a getter and a setter. A separate TableListEntity
 * list is filled only through setTableEntityList. Nothing is checked or copied, so each getter
 * returns exactly what was set, or null if nothing was.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import java.util.List;

/**
 * @Description: 综合表查询返回结果
 */

public class ComprehensiveTableListResult {

    private String result;
    /**
     * The sort order is kept as unparsed text, and no method here reads its contents.
     */
    private String sortNumberJson;

    private List<PrivateTablesEntity> privateTables;
    private List<ProjectListEntity> projectList;


    /**
     * Not derived from privateTables or projectList. It stays null until setTableEntityList is
     * called, and it holds the entity type that the row holder's setData displays.
     */
    private List<TableListEntity> tableEntityList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setSortNumberJson(String sortNumberJson) {
        this.sortNumberJson = sortNumberJson;
    }

    public void setPrivateTables(List<PrivateTablesEntity> privateTables) {
        this.privateTables = privateTables;
    }

    public void setProjectList(List<ProjectListEntity> projectList) {
        this.projectList = projectList;
    }

    public String getResult() {
        return result;
    }

    public String getSortNumberJson() {
        return sortNumberJson;
    }

    public List<PrivateTablesEntity> getPrivateTables() {
        return privateTables;
    }

    public List<ProjectListEntity> getProjectList() {
        return projectList;
    }

    public List<TableListEntity> getTableEntityList() {
        return tableEntityList;
    }

    public void setTableEntityList(List<TableListEntity> tableEntityList) {
        this.tableEntityList = tableEntityList;
    }

    /**
     * One private table: id, sign, title, preview, editor nick, project id, modify date and
     * creator id as strings, with currentSum and goal as ints.
     */
    public static class PrivateTablesEntity {

        private String sign;
        private String id;
        private String title;
        private String preview;
        private String modifyUserNick;
        private String projectId;
        private String modifyDate;
        /**
         * currentSum and goal are whole numbers here, while the latest and other table parsers
         * read keys with the same names as doubles into BNTableInfo.
         */
        private int currentSum;
        private int goal;
        private String createUserId;

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setModifyUserNick(String modifyUserNick) {
            this.modifyUserNick = modifyUserNick;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setCurrentSum(int currentSum) {
            this.currentSum = currentSum;
        }

        public void setGoal(int goal) {
            this.goal = goal;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getSign() {
            return sign;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPreview() {
            return preview;
        }

        public String getModifyUserNick() {
            return modifyUserNick;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public int getCurrentSum() {
            return currentSum;
        }

        public int getGoal() {
            return goal;
        }

        public String getCreateUserId() {
            return createUserId;
        }
    }

    /**
     * One project in the list: id, title, an md5Sign string and a member count.
     */
    public static class ProjectListEntity {

        private String id;
        private String title;
        private String md5Sign;
        /**
         * An int that is 0 until setProjectUserNumbers is called.
         */
        private int projectUserNumbers;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMd5Sign(String md5Sign) {
            this.md5Sign = md5Sign;
        }

        public void setProjectUserNumbers(int projectUserNumbers) {
            this.projectUserNumbers = projectUserNumbers;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMd5Sign() {
            return md5Sign;
        }

        public int getProjectUserNumbers() {
            return projectUserNumbers;
        }
    }
}
