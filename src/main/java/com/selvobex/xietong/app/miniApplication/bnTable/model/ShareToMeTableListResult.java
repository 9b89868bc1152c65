/*
 * Plain holder for the shared-table query: a result string and a list of ShareTablesEntity as
 * received, plus a TableListEntity list that the caller sets on its own through
 * setTableEntityList. Nothing is checked or copied, so each getter returns exactly what was set,
 * or null when no setter was called.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import java.util.List;

/**
 * @Description: 分享表查询返回结果
 */

public class ShareToMeTableListResult {

    private String result;
    private List<ShareTablesEntity> shareTables;

    /**
     * Kept apart from shareTables, and nothing in this class derives one list from the other.
     */
    private List<TableListEntity> tableEntityList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setShareTables(List<ShareTablesEntity> shareTables) {
        this.shareTables = shareTables;
    }

    public String getResult() {
        return result;
    }

    public List<ShareTablesEntity> getShareTables() {
        return shareTables;
    }

    public List<TableListEntity> getTableEntityList() {
        return tableEntityList;
    }

    public void setTableEntityList(List<TableListEntity> tableEntityList) {
        this.tableEntityList = tableEntityList;
    }

    /**
     * One shared table: ids, title, preview, editor nick, modify date and sign as strings, plus
     * the mergeCell and colWidth strings and three int fields.
     */
    public static class ShareTablesEntity {

        /**
         * mergeCell and colWidth are opaque text here, and no method reads their contents.
         */
        private String mergeCell;
        private String id;
        private String colWidth;
        private String title;
        private String preview;
        private String modifyUserNick;
        private String projectId;
        private String modifyDate;
        private String sign;
        /**
         * currentSum and goal are ints, as in PrivateTablesEntity.
         */
        private int currentSum;
        private int goal;
        /**
         * createUserId is an int here but a String in PrivateTablesEntity, so values from the two
         * classes need converting before they can be compared.
         */
        private int createUserId;

        public void setMergeCell(String mergeCell) {
            this.mergeCell = mergeCell;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setColWidth(String colWidth) {
            this.colWidth = colWidth;
        }

        public void setGoal(int goal) {
            this.goal = goal;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSign(String sign) {
            this.sign = sign;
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

        public void setCurrentSum(int currentSum) {
            this.currentSum = currentSum;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public String getMergeCell() {
            return mergeCell;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public String getColWidth() {
            return colWidth;
        }

        public int getGoal() {
            return goal;
        }

        public String getId() {
            return id;
        }

        public String getSign() {
            return sign;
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

        public int getCurrentSum() {
            return currentSum;
        }

        public int getCreateUserId() {
            return createUserId;
        }
    }
}
