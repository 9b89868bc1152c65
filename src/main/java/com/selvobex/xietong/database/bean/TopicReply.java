/*
 * Holds one reply row, tied to a topic by topicId and to its writer by userId, with nick and
 * avatar copied into the row. Topics.getReplyList loads these rows through TopicReplyDao by the
 * topic id, and Topics.resetReplyList forces the next call to query again.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;

/**
 * One comment on a topic.
 */
public class TopicReply implements Serializable {
    /**
     * A boxed Long, so a reply can have a null id before it is stored.
     */
    private Long id;
    private String topicId;
    private String userId;
    private String nick;
    private String avatar;
    private String content;
    /**
     * The date is kept as the text it was given in; nothing here parses it.
     */
    private String replyDate;

    public TopicReply() {
    }

    public TopicReply(Long id) {
        this.id = id;
    }

    /**
     * Argument order is id, topicId, userId, nick, avatar, content, replyDate; the six strings can
     * be swapped without a compile error.
     */
    public TopicReply(Long id, String topicId, String userId, String nick, String avatar, String content, String replyDate) {
        this.id = id;
        this.topicId = topicId;
        this.userId = userId;
        this.nick = nick;
        this.avatar = avatar;
        this.content = content;
        this.replyDate = replyDate;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    /** Ties this reply to its topic: only the topic's id is kept, in topicId. */
    public void setTopics(Topics topics) {
        // With null the reply is detached: topicId becomes null and no topic's reply query finds
        // it.
        topicId = topics == null ? null : topics.getId();
    }
}
