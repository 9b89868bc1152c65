/*
 * Represents one chosen entry in the contact picker, either a user or a department. Type,
 * equality, hash and string form all follow one rule. If a department is set, the item is a
 * department item; otherwise it is a user item, and its identity is that object's id.
 */
package com.selvobex.xietong.app.me.memberInfo.model;

import android.text.TextUtils;

import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.User;

/**
 * 通讯录中被选中的一项：一个人（类型0）或一个部门（类型1）
 */
public class SelectListItem {

    private User user;
    private Department dept;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Department getDept() {
        return dept;
    }

    public void setDept(Department dept) {
        this.dept = dept;
    }

    /**
     * 0 = 人员，1 = 部门
     */
    public int getItemType() {
        // If both user and dept are set, the item counts as a department.
        return dept != null ? 1 : 0;
    }

    /**
     * 同类型且id相同即视为同一项（选中列表的查重和移除依赖于此）
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectListItem)) {
            return false;
        }
        SelectListItem other = (SelectListItem) o;
        if (getItemType() != other.getItemType()) {
            return false;
        }
        if (getItemType() == 1) {
            return TextUtils.equals(dept.getId(), other.dept.getId());
        }
        // User items match only when both sides have a user; ids are compared with
        // TextUtils.equals, so two null ids match.
        return user != null && other.user != null && TextUtils.equals(user.getId(), other.user.getId());
    }

    @Override
    public int hashCode() {
        // Uses the same id that equals compares, so items that are equal share a hash.
        String id = getItemType() == 1 ? dept.getId() : (user == null ? null : user.getId());
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return getItemType() == 1 ? "dept:" + dept.getId() : "user:" + (user == null ? null : user.getId());
    }
}
