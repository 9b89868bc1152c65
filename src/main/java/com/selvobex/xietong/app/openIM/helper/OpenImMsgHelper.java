/*
 * Sends text or custom messages through the OpenIM SDK to a single user or a tribe. The
 * sendMessage overloads form a chain: content plus type becomes a YWMessage, the purveyor and
 * target id become a conversation, and the last overload sends it and reports to an optional
 * IRequestResultListener. Custom messages get the type's label in brackets as their summary, and
 * the type's number is appended to their JSON as msgType.
 */
package com.selvobex.xietong.app.openIM.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;

public class OpenImMsgHelper {

	/**
	 * Chooses whether the target id names a user (P2P_MSG) or a tribe (TRIBE_MSG); both the
	 * conversation lookup and custom message creation switch on it.
	 */
	public static enum MsgPurveyor {
		P2P_MSG(0), TRIBE_MSG(1);

		private int msgPurveyorIndex = 0;

		MsgPurveyor(int msgPurveyorIndex) {
			this.msgPurveyorIndex = msgPurveyorIndex;
		}

		public int getMsgPurveyorIndex() {
			return msgPurveyorIndex;
		}

	}

	/**
	 * msgType is the number written into custom message JSON and msgSummary is the label shown in
	 * brackets; for example FILE gives the summary "[文件]" and "msgType":2.
	 */
	public static enum CustomMsgType {
		MSG_STRING(-99, "文本消息"), 
		MSG_ERROR(-1, "不支持的消息类型"), 
		TASK(0, "任务"), 
		TABLE(1, "表格"), 
		FILE(2, "文件"),
		SHAKE(3, "抖动窗口");

		private int msgType = 0;
		private String msgSummary = "";

		CustomMsgType(int msgType, String msgSummary) {
			this.msgType = msgType;
			this.msgSummary = msgSummary;
		}

		public int getMsgType() {
			return msgType;
		}

		public String getMsgSummary() {
			return msgSummary;
		}

	}

	public static void sendMessage(String msgString, long targetUserID, MsgPurveyor msgPurveyor) {
		// Sends plain text with no listener, so the outcome is not reported.
		sendMessage(msgString, CustomMsgType.MSG_STRING, msgPurveyor, targetUserID, null);
	}

	public static void sendMessage(String msgContent, CustomMsgType customMsgType, MsgPurveyor msgPurveyor,
			long targetID, IRequestResultListener resultListener) {

		YWMessage sendMsg = null;

		// MSG_STRING sends msgContent as plain text; every other type treats it as a JSON object
		// to extend.
		if (customMsgType == CustomMsgType.MSG_STRING) {
			sendMsg = createStringMessage(msgContent);
		} else {
			sendMsg = createCustomMessage(msgContent, customMsgType, msgPurveyor);
		}

		sendMessage(sendMsg, msgPurveyor, targetID, resultListener);

	}

	public static void sendMessage(YWMessage sendMsg, MsgPurveyor msgPurveyor, long targetID,
			IRequestResultListener resultListener) {

		YWConversationCreater conversationCreater = OpenIMLoginHelper.getInstance().getIMKit()
				.getConversationService().getConversationCreater();
		YWConversation conversation = null;

		// A null msgPurveyor makes this switch throw NullPointerException.
		switch (msgPurveyor) {
		case P2P_MSG:
			conversation = conversationCreater.createConversationIfNotExist(String.valueOf(targetID));
			break;
		case TRIBE_MSG:
			conversation = conversationCreater.createTribeConversation(targetID);
			break;
		default:
			break;
		}

		// conversation must be non-null here, since the next overload calls getMessageSender on
		// it.
		sendMessage(sendMsg, conversation, resultListener);
	}

	public static void sendMessage(YWMessage sendMsg, YWConversation conversation, final IRequestResultListener resultListener) {

		// 120 is passed to the SDK sender as given. Callbacks reach the listener as
		// requestSuccess(100) or requestFaield(-100, errorCode, errorMsg), and progress is
		// ignored.
		conversation.getMessageSender().sendMessage(sendMsg, 120, new IWxCallback() {

			@Override
			public void onSuccess(Object... results) {
				if (resultListener != null) {
					resultListener.requestSuccess(100);
				}
			}
			@Override
			public void onProgress(int progress) {
			}
			@Override
			public void onError(int errorCode, String errorMsg) {
				if (resultListener != null) {
					resultListener.requestFaield(-100, String.valueOf(errorCode), errorMsg);
				}
			}

		});

	}

	/***
	 * 创建一个openIM string类型消息
	 * 
	 * @param word
	 * @return
	 */
	public static YWMessage createStringMessage(String word) {
		YWMessage sendMsg ;
		sendMsg = YWMessageChannel.createTextMessage(word);
		return sendMsg;
	}

	/***
	 * 根据自定义json的格式,生成相应的openIm自定义消息
	 * 
	 * @param msgContent
	 * @param msgPurveyor
	 */
	public static YWMessage createCustomMessage(String msgContent, CustomMsgType customMsgType, MsgPurveyor msgPurveyor) {
		YWMessage ywCustomMsg = null;

		YWMessageBody ywCustomMsgBody = createCustomMessageBody(msgContent, customMsgType);


		switch (msgPurveyor) {
		case P2P_MSG:
			ywCustomMsg = YWMessageChannel.createCustomMessage(ywCustomMsgBody);
			break;
		case TRIBE_MSG:
			ywCustomMsg = YWMessageChannel.createTribeCustomMessage(ywCustomMsgBody);
			break;
		default:
			break;
		}

		return ywCustomMsg;
	}

	/***
	 * 组装一个新的openIm 自定义消息的消息正文,需要在json数据中添加消息类型
	 * 
	 * 
	 * @param msgJson
	 * @param customMsgType
	 *            消息类型
	 * @return 返回消息正文类型的数据
	 */
	private static YWMessageBody createCustomMessageBody(String msgJson, CustomMsgType customMsgType) {

		YWMessageBody messageBody = new YWMessageBody();
		messageBody.setSummary("[" + customMsgType.getMsgSummary() + "]");
		messageBody.setContent(insertMsgTypeToMsgJson(msgJson, customMsgType));
		return messageBody;

	}

	/***
	 * 将自定义消息类型,作为openIM自定义消息的json格式的一项插入到待发送的消息的json数据中,
	 * 
	 * @param msgJson
	 *            待发送的消息的json
	 * @param customMsgType
	 *            自定义消息
	 * @return 返回 已经被插入自定义消息类型项 的json
	 */
	private static String insertMsgTypeToMsgJson(String msgJson, CustomMsgType customMsgType) {

		StringBuffer taskStringBuffer = new StringBuffer(msgJson);
		// Inserts before the last character, so msgJson must be non-empty and end with its closing
		// brace: {"id":7} with TASK becomes {"id":7,"msgType":0}.
		taskStringBuffer.insert(taskStringBuffer.length() - 1, "," + "\"msgType\"" + ":" + customMsgType.getMsgType());

		return taskStringBuffer.toString();
	}

	
	
}
