/*
 * Pairs a department id with a user id, both strings; the no-arg constructor leaves both null.
 */
package com.selvobex.xietong.database.bean;

/**
 * Links one user to one department. Rows have no key.
 */
public class DeptUser {
    private String deptId;
    private String userId;

    public DeptUser() {
    }

    /**
     * Department comes first, then user; both are strings, so swapped arguments still compile.
     */
    public DeptUser(String deptId, String userId) {
        this.deptId = deptId;
        this.userId = userId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
