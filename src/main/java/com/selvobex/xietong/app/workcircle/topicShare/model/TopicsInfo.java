package com.selvobex.xietong.app.workcircle.topicShare.model;

import com.selvobex.xietong.database.bean.Topics;

import java.util.List;

/**
 * One page of the topic feed: the cached page first, then the server's answer {topics:[...]}.
 */
public class TopicsInfo {

    private List<Topics> topics;

    public List<Topics> getTopics() {
        return topics;
    }

    public void setTopics(List<Topics> topics) {
        this.topics = topics;
    }
}
