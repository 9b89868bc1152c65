/*
 * Data bean for a table with a goal and a running sum. Every field can be null, the amounts
 * included. Besides getters and setters it has empty, id-only and all-field constructors, and a
 * check that no field is set.
 */
package com.selvobex.xietong.database.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A shared table (a target with a goal and the sum reached so far), as the server sends it and
 * as it is kept in BNTABLE_INFO.
 */
public class BNTableInfo implements Serializable {
    /**
     * Ids are kept as strings, so no numeric parsing happens here.
     */
    private String id;
    private String createUserId;
    private String title;
    private String projectId;
    private String projectTitle;
    private String sign;
    /**
     * Double rather than double, so a goal that was not sent stays null; unboxing a null into a
     * double throws.
     */
    private Double goal;
    /**
     * Also boxed; check both this and the goal for null before computing progress from them.
     */
    private Double currentSum;
    private String targetName;
    private String target;
    private String sellerId;
    private String sellerNick;
    private String startDate;
    private String endDate;
    /**
     * This and the next three fields hold pinyin forms of the title and project title; only the
     * setters and the full constructor fill them.
     */
    private String titleFullPinyin;
    private String titleShortPinyin;
    private String projectTitleFullPinyin;
    private String projectTitleShortPinyin;

    /**
     * Leaves every field null, so isNullOfAllField is true until something is set.
     */
    public BNTableInfo() {
    }

    /**
     * Sets only the id; isNullOfAllField is then false.
     */
    public BNTableInfo(String id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order; since all are strings or boxed numbers, any of them may be
     * null.
     */
    public BNTableInfo(String id, String createUserId, String title, String projectId, String projectTitle, String sign, Double goal, Double currentSum, String targetName, String target, String sellerId, String sellerNick, String startDate, String endDate, String titleFullPinyin, String titleShortPinyin, String projectTitleFullPinyin, String projectTitleShortPinyin) {
        this.id = id;
        this.createUserId = createUserId;
        this.title = title;
        this.projectId = projectId;
        this.projectTitle = projectTitle;
        this.sign = sign;
        this.goal = goal;
        this.currentSum = currentSum;
        this.targetName = targetName;
        this.target = target;
        this.sellerId = sellerId;
        this.sellerNick = sellerNick;
        this.startDate = startDate;
        this.endDate = endDate;
        this.titleFullPinyin = titleFullPinyin;
        this.titleShortPinyin = titleShortPinyin;
        this.projectTitleFullPinyin = projectTitleFullPinyin;
        this.projectTitleShortPinyin = projectTitleShortPinyin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * May return null, not 0.0, when no goal was set.
     */
    public Double getGoal() {
        return goal;
    }

    public void setGoal(Double goal) {
        this.goal = goal;
    }

    /**
     * May return null when no sum was set; 0.0 here means a real zero.
     */
    public Double getCurrentSum() {
        return currentSum;
    }

    public void setCurrentSum(Double currentSum) {
        this.currentSum = currentSum;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Null unless set or passed to the full constructor.
     */
    public String getTitleFullPinyin() {
        return titleFullPinyin;
    }

    public void setTitleFullPinyin(String titleFullPinyin) {
        this.titleFullPinyin = titleFullPinyin;
    }

    public String getTitleShortPinyin() {
        return titleShortPinyin;
    }

    public void setTitleShortPinyin(String titleShortPinyin) {
        this.titleShortPinyin = titleShortPinyin;
    }

    public String getProjectTitleFullPinyin() {
        return projectTitleFullPinyin;
    }

    public void setProjectTitleFullPinyin(String projectTitleFullPinyin) {
        this.projectTitleFullPinyin = projectTitleFullPinyin;
    }

    public String getProjectTitleShortPinyin() {
        return projectTitleShortPinyin;
    }

    public void setProjectTitleShortPinyin(String projectTitleShortPinyin) {
        this.projectTitleShortPinyin = projectTitleShortPinyin;
    }

    /**
     * True when no field is set, as for a table parsed from an empty JSON object. Not sent in
     * JSON.
     */
    @JSONField(serialize = false)
    public boolean isNullOfAllField() {
        // Checks every field for null and stops at the first one that is set. A table with only
        // goal = 0.0, or a title of "", counts as set, because these are values and not null.
        return id == null && createUserId == null && title == null && projectId == null
                && projectTitle == null && sign == null && goal == null && currentSum == null
                && targetName == null && target == null && sellerId == null && sellerNick == null
                && startDate == null && endDate == null && titleFullPinyin == null
                && titleShortPinyin == null && projectTitleFullPinyin == null
                && projectTitleShortPinyin == null;
    }
}
