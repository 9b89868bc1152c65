/*
 * Holds one colleague row: name, department, contact and pinyin fields, plus a local pick counter
 * that is kept beside the list data. Like the topic beans, it is Serializable.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;

/**
 * One colleague of the login user's company, filled by fastjson from "allUserList" and kept in
 * USER. section holds the user's department ids separated by commas.
 */
public class User implements Serializable {
    /**
     * Text key of the user. Topics keeps its userId as a Long, so comparing the two needs a
     * conversion.
     */
    private String id;
    private String workNick;
    private String userIcon;
    /**
     * For example "3,7" means departments 3 and 7; testing membership means splitting on the
     * commas.
     */
    private String section;
    /**
     * The department name is kept as given, apart from the ids in section.
     */
    private String deptName;
    /**
     * Both pinyin spellings of the name are stored; nothing here computes them.
     */
    private String fullNamePinyin;
    private String shortNamePinyin;
    private String email;
    private String mobile;
    private String companyId;
    /**
     * How often the user was picked here, counted by WJBUserSQLManager.addCommonlyUsedCount.
     */
    private Integer commonlyUsedCount;

    public User() {
    }

    public User(String id) {
        this.id = id;
    }

    /**
     * Takes eleven arguments in field order, ten of them strings, so a swapped pair compiles
     * silently.
     */
    public User(String id, String workNick, String userIcon, String section, String deptName, String fullNamePinyin, String shortNamePinyin, String email, String mobile, String companyId, Integer commonlyUsedCount) {
        this.id = id;
        this.workNick = workNick;
        this.userIcon = userIcon;
        this.section = section;
        this.deptName = deptName;
        this.fullNamePinyin = fullNamePinyin;
        this.shortNamePinyin = shortNamePinyin;
        this.email = email;
        this.mobile = mobile;
        this.companyId = companyId;
        this.commonlyUsedCount = commonlyUsedCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkNick() {
        return workNick;
    }

    public void setWorkNick(String workNick) {
        this.workNick = workNick;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getFullNamePinyin() {
        return fullNamePinyin;
    }

    public void setFullNamePinyin(String fullNamePinyin) {
        this.fullNamePinyin = fullNamePinyin;
    }

    public String getShortNamePinyin() {
        return shortNamePinyin;
    }

    public void setShortNamePinyin(String shortNamePinyin) {
        this.shortNamePinyin = shortNamePinyin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns null for a user whose count was never set, so unboxing the result directly can
     * throw.
     */
    public Integer getCommonlyUsedCount() {
        return commonlyUsedCount;
    }

    public void setCommonlyUsedCount(Integer commonlyUsedCount) {
        this.commonlyUsedCount = commonlyUsedCount;
    }
}
