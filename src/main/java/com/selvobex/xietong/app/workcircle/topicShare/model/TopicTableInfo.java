/*
 * A plain bean filled and read through its getters and setters, for example by a JSON library
 * mapping keys of the same names. Nothing here checks or links the fields. Strings are null until
 * set, and numbers are 0.0.
 */
package com.selvobex.xietong.app.workcircle.topicShare.model;

/**
 * A table card as sent in a chat message (JSON): its id, title, project and target progress.
 */
public class TopicTableInfo {

    /**
     * The ids are kept as strings, as they appear in the message.
     */
    private String id;
    private String title;
    private String projectId;
    private String sign;
    /**
     * goal and currentSum are plain doubles with no rounding, so a missing value reads as 0.0
     * rather than null.
     */
    private double goal;
    private double currentSum;
    /**
     * Like the other strings, this stays null when the message lacks the key.
     */
    private String targetName;
    private String sellerNick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public double getCurrentSum() {
        return currentSum;
    }

    public void setCurrentSum(double currentSum) {
        this.currentSum = currentSum;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }
}
