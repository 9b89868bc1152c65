package com.selvobex.xietong.app.workcircle.topicLike.model;

/**
 * Answer of m=mobileZan. The like is applied locally before the request, so the answer is only
 * logged.
 */
public class ToLikeResult {
}
