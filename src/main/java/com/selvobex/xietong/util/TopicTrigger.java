/*
 * Mutable event payload pairing a TopicTriggerID with three numeric slots and one string slot; the
 * fields start as 0 and null, and the setters impose no checks.
 */
package com.selvobex.xietong.util;

/**
 * 触发类
 */
public class TopicTrigger {
	// 触发ID号
	private TopicTriggerID triggerID;
	private long lParam1; // 用于传递数值型参数1
	private long lParam2; // 用于传递数值型参数2
	private long lParam3; // 用于传递数值型参数3
	private String strParam; // 用于传递字符串型参数

	/**
	 * Null until setTriggerID is called, so receivers must handle a missing ID.
	 */
	public TopicTriggerID getTriggerID() {
		return triggerID;
	}

	public void setTriggerID(TopicTriggerID triggerID) {
		this.triggerID = triggerID;
	}

	public long getlParam1() {
		return lParam1;
	}

	public void setlParam1(long lParam1) {
		this.lParam1 = lParam1;
	}

	public long getlParam2() {
		return lParam2;
	}

	public void setlParam2(long lParam2) {
		this.lParam2 = lParam2;
	}

	public long getlParam3() {
		return lParam3;
	}

	public void setlParam3(long lParam3) {
		this.lParam3 = lParam3;
	}

	public String getStrParam() {
		return strParam;
	}

	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}
}
