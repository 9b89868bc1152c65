/*
 * Single-method callback that a TopicObserver registers to receive TopicTrigger events.
 */
package com.selvobex.xietong.util;

public interface TopicTriggerListener {
	/**
	 * 触发事件
	 * 
	 * @param trigger
	 */
	public void onTopicTrigger(TopicTrigger trigger);
}
