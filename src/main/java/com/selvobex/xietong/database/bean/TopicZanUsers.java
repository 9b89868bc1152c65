/*
 * Holds one like on a topic and the user who gave it, with that user's nick and avatar copied in.
 * Topics.getZanUsers loads these rows through TopicZanUsersDao by topicId.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;

/**
 * One like on a topic. The id is a local row id unless the server sends one.
 */
public class TopicZanUsers implements Serializable {
    /**
     * Boxed, so it can stay null until a row id is assigned.
     */
    private Long id;
    private String topicId;
    private String userId;
    private String nick;
    private String avatar;
    /**
     * Time of the like, kept as text.
     */
    private String gmtCreate;

    public TopicZanUsers() {
    }

    public TopicZanUsers(Long id) {
        this.id = id;
    }

    /**
     * Unlike the reply and attachment beans, this class has no setTopics, so only topicId sets the
     * link.
     */
    public TopicZanUsers(Long id, String topicId, String userId, String nick, String avatar, String gmtCreate) {
        this.id = id;
        this.topicId = topicId;
        this.userId = userId;
        this.nick = nick;
        this.avatar = avatar;
        this.gmtCreate = gmtCreate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
