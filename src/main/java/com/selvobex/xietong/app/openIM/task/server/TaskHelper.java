/*
 * Sends a task over IM to the other people on it. sendCommand2IM marks the task and works out its
 * recipients. For each recipient it calls sendTask2IM, which sends the task serialized to JSON as
 * a custom message, and then sendAMessage2IM, which sends the given text as a plain message. Both
 * open or create a one-to-one conversation keyed by the recipient's id through the kit from
 * LoginSampleHelper, so an IM login must happen first. Sending is asynchronous and failures are
 * only logged.
 */
package com.selvobex.xietong.app.openIM.task.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.helper.CustomMessageHelper;
import com.selvobex.xietong.app.openIM.login.LoginSampleHelper;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

public class TaskHelper {

	/**
	 * 向任务的指派人和执行人（自己除外）发送任务消息和文本消息
	 */
	public static void sendCommand2IM(TaskResponseParam.TaskEnty task, String txt) {
		// Set before any send so every serialized copy carries it; the caller's task object is
		// changed as well.
		task.setTaskType(4);
		LoginResponse selfUserInfo = WJBDataManager.getLoginResponseInfo();
		long myID = selfUserInfo.getId();
		LogD.output("myID " + myID + ";DesignateUserId " + task.getDesignateUserId() + ";OperatorUserId " + task.getOperatorUserId());
		List<Long> list = new ArrayList<>();
		// The recipients are the designator and the operator, leaving out the current user. If
		// both roles are the same other user, that id is added only once.
		if (task.getDesignateUserId() != myID) {
			list.add(task.getDesignateUserId());
		}
		if (task.getOperatorUserId() != myID && !list.contains(task.getOperatorUserId())) {
			list.add(task.getOperatorUserId());
		}
		// Ids of zero or less are skipped. Example: myID 5, designator 5, operator 8 gives the
		// list [8], and user 8 receives the task message followed by the text message.
		for (Long l : list) {
			if (l > 0) {
				LogD.output("targetIDs " + l);
				sendTask2IM(task, l);
				sendAMessage2IM(l, txt);
			}
		}
	}

	public static void sendTask2IM(final TaskResponseParam.TaskEnty task, long targetID) {
		// Serializes the task as it is at this moment, so fields set earlier, such as the task
		// type, become part of the payload.
		String taskJson = JSON.toJSONString(task);
		LogD.output("taskJson > " + taskJson);
		YWMessage message = CustomMessageHelper.createCustomMessage(taskJson);
		IYWConversationService conversationService = LoginSampleHelper.getInstance().getIMKit().getConversationService();
		YWConversation conversation = conversationService.getConversationCreater().createConversationIfNotExist(String.valueOf(targetID));
		conversation.getMessageSender().sendMessage(message, 120, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				LogD.output("删除任务发送自定义消息成功");
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int arg0, String msg) {
				LogD.output("发送自定义消息失败 i = " + arg0 + "    s=" + msg);
			}
		});
	}

	public static void sendAMessage2IM(long targetID, String txt) {
		IYWConversationService conversationService = LoginSampleHelper.getInstance().getIMKit().getConversationService();
		YWConversation conversation = conversationService.getConversationCreater().createConversationIfNotExist(String.valueOf(targetID));

		YWMessage msg = YWMessageChannel.createTextMessage(txt);
		conversation.getMessageSender().sendMessage(msg, 120, new IWxCallback() {
			@Override
			public void onSuccess(Object... objects) {
				LogD.output("发送消息成功");
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				LogD.output("发送消息失败 i = " + code + "    s=" + info);
			}
		});
	}
}
