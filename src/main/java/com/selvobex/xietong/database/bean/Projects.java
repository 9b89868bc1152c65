/*
 * Holds one project record as eight scalar fields plus a list of User objects. It can also build a
 * placeholder record with fixed values and format the scalar fields as text. Values are stored as
 * passed, with no validation. getDefaultInstance ignores the receiver's state and returns a fresh
 * object, so it can be called on any instance, even an empty one.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;
import java.util.List;

public class Projects implements Serializable{
    private String id;
    private String projectUserId;
    private String title;
    private String openimId;
    private String color;
    /**
     * star is a Boolean, so it can be null as well as true or false, and using it unchecked in a
     * condition throws NullPointerException when it is unset.
     */
    private Boolean star;
    private String md5Sign;
    private String companyId;
    private Integer type;

    /**
     * No constructor sets userList, and toString does not print it, so it stays null until
     * setUserList runs. The setter stores the caller's list reference itself, so later changes to
     * that list show up here.
     */
    private List<User> userList;

    public Projects() {
    }

    public Projects(String id) {
        this.id = id;
    }

    /**
     * Sets every field except userList, which stays null.
     */
    public Projects(String id, String projectUserId, String title, String openimId, String color, Boolean star, String md5Sign, String companyId, Integer type) {
        this.id = id;
        this.projectUserId = projectUserId;
        this.title = title;
        this.openimId = openimId;
        this.color = color;
        this.star = star;
        this.md5Sign = md5Sign;
        this.companyId = companyId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectUserId() {
        return projectUserId;
    }

    public void setProjectUserId(String projectUserId) {
        this.projectUserId = projectUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpenimId() {
        return openimId;
    }

    public void setOpenimId(String openimId) {
        this.openimId = openimId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getStar() {
        return star;
    }

    public void setStar(Boolean star) {
        this.star = star;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
    /**
     * Returns a new placeholder and leaves this object unchanged. id, projectUserId, openimId and
     * companyId become "0", star is false, md5Sign is empty, type is 0 and title is a fixed text.
     * color and userList are left null.
     */
    public Projects getDefaultInstance() {
        Projects mProject = new Projects();
        mProject.setId("0");
        mProject.setProjectUserId("0");
        mProject.setTitle("获取错误");
        mProject.setOpenimId("0");
        mProject.setStar(false);
        mProject.setMd5Sign("");
        mProject.setCompanyId("0");
        mProject.setType(0);
        return mProject;
    }

    /**
     * Prints the nine scalar fields with strings in quotes. A null string prints as 'null', which
     * looks the same as the literal text "null".
     */
    @Override
    public String toString() {
        return "Projects{" +
                "id='" + id + '\'' +
                ", projectUserId='" + projectUserId + '\'' +
                ", title='" + title + '\'' +
                ", openimId='" + openimId + '\'' +
                ", color='" + color + '\'' +
                ", star=" + star +
                ", md5Sign='" + md5Sign + '\'' +
                ", companyId='" + companyId + '\'' +
                ", type=" + type +
                '}';
    }
}
