/*
 * Plain holder for a project's info: sign, id, owner and creator user ids, title and the list of
 * users, each set by whoever fills it. It does no parsing or checking. getUserList returns the
 * stored list itself, so any change made through that list shows in this object.
 */
package com.selvobex.xietong.app.project.projectInfo.model;

import com.selvobex.xietong.database.bean.User;

import java.util.List;

public class ProjectInfoResult {

    private String sign;
    private String id;
    private String projectOwnerUserId; // 项目负责人
    private String createUserId; // 项目创建人
    private String title;
    private List<User> userList;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectOwnerUserId(String projectOwnerUserId) {
        this.projectOwnerUserId = projectOwnerUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public String getSign() {
        return sign;
    }

    public String getId() {
        return id;
    }

    public String getProjectOwnerUserId() {
        return projectOwnerUserId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public List<User> getUserList() {
        return userList;
    }
}
