/*
 * Wraps a TopicReply as a normal-priority post to mobileTopic.htm that sends the mobileReTopic
 * method with the reply's topic id and content.
 */
package com.selvobex.xietong.app.workcircle.comment.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.database.bean.TopicReply;

import java.util.HashMap;
import java.util.Map;

public class TopicReplyParam implements RequestParam {

    public TopicReply topicReply;
    private long requestUniqueId;

    public TopicReply getTopicReply() {
        return topicReply;
    }

    public void setTopicReply(TopicReply topicReply) {
        this.topicReply = topicReply;
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NORMAL;
    }

    /**
     * Returns the id set through setRequestUniqueId, which is 0 until that setter runs.
     */
    @Override
    public long getRequetTime() {
        return requestUniqueId;
    }

    public void setRequestUniqueId(long requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }

    @Override
    public Map<String, String> parseData2Map() {

        Map<String, String> map = new HashMap<String, String>();

        map.put("m", "mobileReTopic");
        // topicReply must be set before parseData2Map runs, or this line throws
        // NullPointerException; the topic id goes into the map as the String that getTopicId
        // returns.
        map.put("topicId", topicReply.getTopicId());
        map.put("content", topicReply.getContent());

        return map;
    }

    @Override
    public String getUrlDomain() {
        return "mobileTopic.htm";
    }

}
