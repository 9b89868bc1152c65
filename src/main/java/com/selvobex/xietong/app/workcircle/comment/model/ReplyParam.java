/*
 * Builds the form for one of two topic actions. When zanType holds anything other than -1, it
 * sends mobileZan with zanType; otherwise it sends mobileReTopic with content. topicId is sent in
 * both cases. The private put overloads turn numbers into strings and skip a null key or value.
 */
package com.selvobex.xietong.app.workcircle.comment.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class ReplyParam implements IRequestParam {

    private long topicId = 0;
    /**
     * -1 marks the value as unset, and setting it back to -1 switches the form to the
     * mobileReTopic branch.
     */
    private int zanType = -1;
    private String content = null;

    public ReplyParam() {
        super();

    }

    public Map<String, String> parseData2Map() {

        Map<String, String> map = new HashMap<String, String>();

        put(map, "topicId", getTopicId());
        // Example: with zanType 2 the form is m=mobileZan, zanType=2 and topicId, and content is
        // left out even if it was set.
        if (getZanType() != -1) {
            put(map, "m", "mobileZan");
            put(map, "zanType", getZanType());
        } else {
            put(map, "m", "mobileReTopic");
            put(map, "content", getContent());
        }

        return map;
    }

    /**
     * 用于向Map装入long、int等非字符型数据的方法
     * 
     * @param map
     * @param key
     * @param value
     */
    private void put(Map<String, String> map, String key, long value) {
        put(map, key, String.valueOf(value));
    }

    private void put(Map<String, String> map, String key, int value) {
        put(map, key, String.valueOf(value));
    }

    /**
     * A null content is left out of the map instead of being stored as null, so a reply with no
     * text sends only topicId and m.
     */
    private void put(Map<String, String> map, String key, String value) {
        if ((key != null) && (value != null))
            map.put(key, value);
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getZanType() {
        return zanType;
    }

    public void setZanType(int zanType) {
        this.zanType = zanType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
