/*
 * Describes one row of the table list with fixed values: id, titles, sign, an optional project id
 * and the entity kind. There are no setters, so a row can only change by building a new one.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

/**
 * @Description: 表格列表里的一项（分享文件夹、群文件夹或表格）
 */

public class TableListEntity {

    private String id;
    private String title;
    private String subTitle;
    private String sign;
    private String projectId;
    private TableEntityEnum entityTypeEnum;

    public TableListEntity(String id, String title, String subTitle, String sign, TableEntityEnum entityTypeEnum) {
        // Rows without a project keep projectId null.
        this(id, title, subTitle, sign, null, entityTypeEnum);
    }

    public TableListEntity(String id, String title, String subTitle, String sign, String projectId, TableEntityEnum entityTypeEnum) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.sign = sign;
        this.projectId = projectId;
        this.entityTypeEnum = entityTypeEnum;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSign() {
        return sign;
    }

    public String getProjectId() {
        return projectId;
    }

    public TableEntityEnum getEntityTypeEnum() {
        return entityTypeEnum;
    }

    /**
     * A quoted JSON string "<type>_<id>", so that a list's toString is the JSON array the
     * sort request sends and ComprehensiveTableListNetScene reads back (id after the last "_").
     */
    @Override
    public String toString() {
        // entityTypeEnum must be set, since its description starts the string; for id 42 the
        // result is that description, an underscore and 42, inside double quotes.
        return "\"" + entityTypeEnum.getTypeDesc() + "_" + id + "\"";
    }
}
