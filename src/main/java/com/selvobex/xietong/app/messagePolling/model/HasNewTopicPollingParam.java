package com.selvobex.xietong.app.messagePolling.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the server's new-topic counts. The server compares its topics against lastTopicId.
 */
public class HasNewTopicPollingParam implements RequestParam {
    /**
     * Defaults to an empty string so the parameter map never carries null unless the setter is
     * given null.
     */
    private String lastTopicId = "";

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> params = new HashMap<String, String>();

        // "m" selects the server method within the topic/genTopic.htm endpoint.
        params.put("m", "myTopicCount");
        params.put("lastTopicId", lastTopicId);
        return params;
    }

    @Override
    public String getUrlDomain() {
        return "topic/genTopic.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }

    public String getLastTopicId() {
        return lastTopicId;
    }

    public void setLastTopicId(String lastTopicId) {
        this.lastTopicId = lastTopicId;
    }
}
