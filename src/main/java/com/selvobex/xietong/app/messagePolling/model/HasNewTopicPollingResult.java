package com.selvobex.xietong.app.messagePolling.model;

/**
 * All counts are kept as the server's strings. Only isHasWorkCircleNewShare converts one of them.
 */
public class HasNewTopicPollingResult {
    private String topicNum;
    private String replyNum;//讨论回复数
    private String notiftNum;
    private String unReadTopicCount;//最新工作分享数
    private String newMsg;

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setNotiftNum(String notiftNum) {
        this.notiftNum = notiftNum;
    }

    public void setUnReadTopicCount(String unReadTopicCount) {
        this.unReadTopicCount = unReadTopicCount;
    }

    public void setNewMsg(String newMsg) {
        this.newMsg = newMsg;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getNotiftNum() {
        return notiftNum;
    }

    public String getUnReadTopicCount() {
        return unReadTopicCount;
    }

    public String getNewMsg() {
        return newMsg;
    }

    /**
     * unReadTopicCount must hold a decimal integer, for example "3" gives true and "0" gives
     * false. Null or non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public boolean isHasWorkCircleNewShare() {
        return Integer.valueOf(unReadTopicCount) > 0;
    }
}
