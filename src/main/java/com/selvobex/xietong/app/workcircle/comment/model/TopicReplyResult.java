package com.selvobex.xietong.app.workcircle.comment.model;

/**
 * Answer of m=mobileReTopic. The reply is stored and shown before the request, so the answer is
 * only logged.
 */
public class TopicReplyResult {
}
