/*
 * Builds the form fields for a like or unlike request on a topic, which is sent to mobileTopic.htm
 * at normal priority. setTopics must be called before parseData2Map, because that method reads the
 * topic's id and like flag.
 */
package com.selvobex.xietong.app.workcircle.topicLike.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.database.bean.Topics;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞 请求参数
 */
public class ToLikeTopicParam implements RequestParam {

    private long requestUniqueId;
    private Topics topics;//话题


    public Topics getTopics() {
        return topics;
    }

    public void setTopics(Topics topics) {
        this.topics = topics;
    }

    @Override
    public long getRequetTime() {
        // Returns the value stored by setRequestUniqueId.
        return requestUniqueId;
    }

    /**
     * 设置请求的时间戳
     * @param uniqueID
     */
    public void setRequestUniqueId(long uniqueID) {
        requestUniqueId = uniqueID;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> param = new HashMap<>();
        param.put("m", "mobileZan");
        param.put("topicId", String.valueOf(topics.getId()));
        // zanType carries the topic's flag unchanged; ToLikeTopicNetScene treats "0" as cancelling
        // a like and any other value as liking.
        param.put("zanType", String.valueOf(topics.getZanFlag()));
        return param;
    }

    @Override
    public String getUrlDomain() {
        return "mobileTopic.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NORMAL;
    }

}
