/*
 * Observer contract: listeners register, the main activity is removed, and TopicTrigger events are
 * broadcast.
 */
package com.selvobex.xietong.util;

import com.selvobex.xietong.app.MainActivity;

public interface TopicObserver {
	public void registerTopicObserver(TopicTriggerListener triggerTopicListener);
	public void removeTopicObserver(MainActivity mainActivity);
	public void notifyTopicbserver(TopicTrigger trigger);
}
