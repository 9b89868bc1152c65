/*
 * Holds one department record in six nullable fields, five String and one Integer, set through
 * constructors or setters with no validation, derived values or toString override. Implementing
 * Serializable lets the object go through Java serialization.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;

public class Department implements Serializable{

    private String id;

    private String parentId;

    private String orgName;

    /**
     * fullNamePinyin and shortNamePinyin are stored separately from orgName and nothing here
     * derives them, so code that changes orgName must update both itself.
     */
    private String fullNamePinyin;

    private String shortNamePinyin;

    /**
     * As an Integer, nemberOfPeople may be null, and unboxing it to int without a check throws
     * NullPointerException.
     */
    private Integer nemberOfPeople;

    public Department() {
    }

    public Department(String id) {
        this.id = id;
    }

    /**
     * Five of the six parameters are Strings, so swapping two of them still compiles and stores
     * the values in the wrong fields.
     */
    public Department(String id, String parentId, String orgName, String fullNamePinyin, String shortNamePinyin, Integer nemberOfPeople) {
        this.id = id;
        this.parentId = parentId;
        this.orgName = orgName;
        this.fullNamePinyin = fullNamePinyin;
        this.shortNamePinyin = shortNamePinyin;
        this.nemberOfPeople = nemberOfPeople;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public Integer getNemberOfPeople() {
        return nemberOfPeople;
    }

    public void setNemberOfPeople(Integer nemberOfPeople) {
        this.nemberOfPeople = nemberOfPeople;
    }

}
