/*
 * Keeps one process-wide stack of open activities: they are pushed by callers and popped to finish
 * them, with the last pushed on top. It also holds a separate reference to the open IM chat
 * screen.
 */
package com.selvobex.xietong.component;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用内Activity栈管理
 */
public class ActivityManager {

	private static ActivityManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	/** 当前打开的IM聊天界面 */
	private Activity wxChattingActvity;

	private ActivityManager() {
	}

	public static synchronized ActivityManager Instance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束并移除栈顶Activity
	 */
	public void popActivity() {
		if (!activityStack.isEmpty()) {
			popActivity(activityStack.lastElement());
		}
	}

	public void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity already finishing is not finished again, and removing one not on the
			// stack does nothing, so popping the same activity twice is harmless.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void popAllActivity() {
		// Each pass removes the top, so the loop ends once the stack is empty; activities finish
		// newest first.
		while (!activityStack.isEmpty()) {
			popActivity(activityStack.lastElement());
		}
	}

	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public Activity getWxChattingActvity() {
		return wxChattingActvity;
	}

	public void setWxChattingActvity(Activity wxChattingActvity) {
		this.wxChattingActvity = wxChattingActvity;
	}
}
