/*
 * Holds one record of six nullable String fields: tribeId, tribeName, tribeIcon, masterId and two
 * PingYing strings. They are set through constructors or setters with no checks, derived values or
 * toString override. Implementing Serializable lets the object go through Java serialization.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;

public class Wjbtribe implements Serializable{
    private String tribeId;
    private String tribeName;
    private String tribeIcon;
    private String masterId;
    /**
     * tribeFullPingYing and tribeFirstPingYing are stored separately from tribeName and nothing
     * here derives them, so code that changes tribeName must update both itself.
     */
    private String tribeFullPingYing;
    private String tribeFirstPingYing;

    public Wjbtribe() {
    }

    /**
     * Sets only tribeId; the other five fields stay null.
     */
    public Wjbtribe(String tribeId) {
        this.tribeId = tribeId;
    }

    /**
     * All six parameters are Strings, so passing two of them in the wrong order still compiles and
     * stores the values in the wrong fields without any error.
     */
    public Wjbtribe(String tribeId, String tribeName, String tribeIcon, String masterId, String tribeFullPingYing, String tribeFirstPingYing) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.tribeIcon = tribeIcon;
        this.masterId = masterId;
        this.tribeFullPingYing = tribeFullPingYing;
        this.tribeFirstPingYing = tribeFirstPingYing;
    }

    public String getTribeId() {
        return tribeId;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeIcon() {
        return tribeIcon;
    }

    public void setTribeIcon(String tribeIcon) {
        this.tribeIcon = tribeIcon;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getTribeFullPingYing() {
        return tribeFullPingYing;
    }

    public void setTribeFullPingYing(String tribeFullPingYing) {
        this.tribeFullPingYing = tribeFullPingYing;
    }

    public String getTribeFirstPingYing() {
        return tribeFirstPingYing;
    }

    public void setTribeFirstPingYing(String tribeFirstPingYing) {
        this.tribeFirstPingYing = tribeFirstPingYing;
    }
}
