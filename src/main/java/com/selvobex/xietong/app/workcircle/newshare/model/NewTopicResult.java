package com.selvobex.xietong.app.workcircle.newshare.model;

/**
 * Answer of m=mobileTopicNew. The topic is already stored locally before it is sent, so the
 * answer carries nothing the app reads; it is only logged.
 */
public class NewTopicResult {
}
