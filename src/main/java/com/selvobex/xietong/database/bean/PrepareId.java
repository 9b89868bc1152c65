/*
 * Wraps one nullable String, prepareId, behind a getter and setter; unlike Department, this class
 * is not Serializable.
 */
package com.selvobex.xietong.database.bean;

public class PrepareId {
    private String prepareId;

    public PrepareId() {
    }

    public PrepareId(String prepareId) {
        this.prepareId = prepareId;
    }

    public String getPrepareId() {
        return prepareId;
    }

    public void setPrepareId(String prepareId) {
        this.prepareId = prepareId;
    }
}
