package com.selvobex.xietong.util;

/**
 * 触发ID
 */
public enum TopicTriggerID {
	// 新消息通知
	New_Message_Notify
}
