/*
 * Plain holder for a project's user list result: the project user id, title, project id and the
 * list of users. ProjectUserListInfoNetScene replaces list entries in place, so the list it is
 * given must support set.
 */
package com.selvobex.xietong.app.project.projectUserStrList.model;

import com.selvobex.xietong.database.bean.User;

import java.util.List;

public class ProjectUserListInfoResult {

    private String projectUserId;
    private String title;
    private String projectId;
    private List<User> userList;

    public void setProjectUserId(String projectUserId) {
        this.projectUserId = projectUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public String getProjectUserId() {
        return projectUserId;
    }

    public String getTitle() {
        return title;
    }

    public String getProjectId() {
        return projectId;
    }

    public List<User> getUserList() {
        return userList;
    }
}
