package com.selvobex.xietong.app.openIM;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.selvobex.xietong.app.openIM.chatting.server.ChattingCustomAdvice;
import com.selvobex.xietong.app.openIM.conversation.ConversationListCustomAdviceSample;

/**
 * 自定义UI示例
 * 
 */
public class CustomUISampleHelper {
	/**
	 * 自定义界面样式初始化
	 */
	public static void initCustomUI() {
		// 自定义聊天窗口显示相关的信息
		AdviceBinder.blindAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT,
				ChattingCustomAdvice.class);

		// 自定义会话列表显示相关的信息
		AdviceBinder.blindAdvice(
				PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT,
				ConversationListCustomAdviceSample.class);
	}
}
