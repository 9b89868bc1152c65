/*
 * Serves a page of topics cache-first. dataHandle loads the page from TopicsSQLManager and gives
 * it to the listener through onStorageHandle. It then requests the network with this object as
 * handler. onResponseDataHandler replaces the cached rows with the fresh ones and reverses each
 * reply list. The methods share topicList, so dataHandle must run first.
 */
package com.selvobex.xietong.app.workcircle.topicShare.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.TopicsSQLManager;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicParam;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicsInfo;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.LogD;

import java.util.Collections;
import java.util.List;

public class TopicNetScene extends BaseNetScene<TopicParam, TopicsInfo> implements BaseNetScene.NetworkResponseDataHandler<TopicsInfo> {
    /**
     * Page loaded by the latest dataHandle call, kept so the network reply deletes exactly those
     * rows.
     */
    private List<Topics> topicList;

    @Override
    public void dataHandle(TopicParam param, ResponseListener<TopicsInfo> responseListener) {
        TopicsInfo topicsInfo = new TopicsInfo();
        topicList = TopicsSQLManager.getInstance().loadTopicsListByPage(param);
        LogD.output("loadTopicsListByPage = " + topicList);
        topicsInfo.setTopics(topicList);
        responseListener.onStorageHandle(topicsInfo);
        requestNetWork(param, responseListener, this);
    }

    @Override
    public TopicsInfo onResponseDataHandler(TopicsInfo response) {
        TopicsSQLManager.getInstance().deleteTopicList(topicList);
        LogD.output("List Topics = " + response.getTopics());
        TopicsSQLManager.getInstance().insertTopicsList(response.getTopics());
        // The reversal comes after insertion, so the database keeps replies in received order
        // while the returned object holds them reversed in place.
        sortTopicReplyListASC(response.getTopics());
        return response;
    }

    /**
     * 把每條動態的回復列表反序排列
     */
    private void sortTopicReplyListASC(List<Topics> topics) {
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                Topics topic = topics.get(i);
                Collections.reverse(topic.getReplyList());
            }
        }
    }
}
