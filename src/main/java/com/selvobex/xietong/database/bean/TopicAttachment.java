/*
 * Holds one attachment row of a topic, with every field as text, linked to its topic only through
 * topicId. Topics.getAttachment loads these rows through TopicAttachmentDao by that id. Being
 * Serializable, the list can be written out along with a topic.
 */
package com.selvobex.xietong.database.bean;

import java.io.Serializable;

/**
 * One file or image of a topic. filesize is the size in bytes, kept as text.
 */
public class TopicAttachment implements Serializable {
    /**
     * Text key of the attachment, unlike the Long ids of replies and likes.
     */
    private String id;
    private String topicId;
    private String images;
    private String filename;
    private String filesize;
    private String suffix;

    public TopicAttachment() {
    }

    public TopicAttachment(String id) {
        this.id = id;
    }

    /**
     * Sets every field in one call; all six arguments are strings, so a swapped pair still
     * compiles.
     */
    public TopicAttachment(String id, String topicId, String images, String filename, String filesize, String suffix) {
        this.id = id;
        this.topicId = topicId;
        this.images = images;
        this.filename = filename;
        this.filesize = filesize;
        this.suffix = suffix;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /** Ties this attachment to its topic: only the topic's id is kept, in topicId. */
    public void setTopics(Topics topics) {
        // A null topic clears the link instead of throwing, and the row then matches no topic's
        // query.
        topicId = topics == null ? null : topics.getId();
    }
}
