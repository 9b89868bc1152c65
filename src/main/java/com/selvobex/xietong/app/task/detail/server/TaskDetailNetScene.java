/*
 * Fetches a task's details and reshapes the result for the logged-in user before returning it.
 * dataHandle passes this scene as the response handler, and onResponseDataHandler then walks every
 * reply. It adds read and not-read people to replies the user wrote, and it splits the flat
 * attachment list by reply. Finally, if the user distributed the task, the task's own read status
 * is copied from the read-status entry whose reply ID is the string "null". Reply IDs are matched
 * as strings, so a numeric ID 42 matches an entry with reply ID "42".
 */
package com.selvobex.xietong.app.task.detail.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailParam;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult.AttachListEntity;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult.ReadListEntity;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskReplyDetail;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailNetScene extends BaseNetScene<TaskDetailParam, TaskDetailsResult>
		implements BaseNetScene.NetworkResponseDataHandler<TaskDetailsResult> {
	@Override
	public void dataHandle(TaskDetailParam param, ResponseListener<TaskDetailsResult> responseListener) {
		requestNetWork(param, responseListener, this);
	}

	@Override
	public TaskDetailsResult onResponseDataHandler(TaskDetailsResult responseData) {
		// Only the first task in the task map is used, and an empty map throws here.
		Tasks taskInfo = responseData.getTaskMap().get(0);
		List<TaskReplyDetail> taskReplyDetailList = responseData.getReplyMapList();
		List<ReadListEntity> taskReadStatusList = responseData.getReadList();
		List<AttachListEntity> attachmentInfoList = responseData.getAttachList();
		PreferencesService preferencesService = new PreferencesService(AppGlobal.getInstance().getContext());
		// The login user ID is read once from preferences and is compared below as a string
		// against numeric user IDs.
		String loginUserId = preferencesService.getUserLoginInfo().getUserId();
		for (int i = 0; i < taskReplyDetailList.size(); i++) {
			TaskReplyDetail taskReplyDetail = taskReplyDetailList.get(i);
			handleReplyReadStatus(taskReadStatusList, loginUserId, taskReplyDetail);
			handleAttachmentList(taskReplyDetail, attachmentInfoList);
		}
		responseData.setReplyMapList(taskReplyDetailList);
		setTaskReadStatus(taskInfo, taskReadStatusList, loginUserId);
		return responseData;
	}

	protected void setTaskReadStatus(Tasks taskInfo, List<ReadListEntity> taskReadStatusList, String loginUserId) {
		// Only the task's distributor gets the operator read status, and only the first matching
		// entry counts.
		if (loginUserId.equals("" + taskInfo.getDistributeUserId())) {
			if (taskReadStatusList != null && taskReadStatusList.size() != 0) {
				// 回复ID为"null"的记录是任务本身的阅读状态
				for (ReadListEntity taskReadStatus : taskReadStatusList) {
					if ("null".equals(taskReadStatus.getReplyId())) {
						taskInfo.setOperatorReadStatus(taskReadStatus.getRelatedPeopleRead());
						break;
					}
				}
			}
		}
	}

	protected void handleReplyReadStatus(List<ReadListEntity> taskReadStatusList,
	                                     String loginUserId,
	                                     TaskReplyDetail taskReplyDetail) {
		if (loginUserId.equals("" + taskReplyDetail.getCreateByUserId())) {
			toSetReplyReadStatus(taskReplyDetail, taskReadStatusList);
		}
	}

	protected void toSetReplyReadStatus(TaskReplyDetail taskReplyDetail, List<ReadListEntity> taskReadStatusList) {
		long replyId = taskReplyDetail.getReplyId();
		if (taskReadStatusList != null && taskReadStatusList.size() != 0) {
			List<ReadListEntity> oneTaskReadStatusList = new ArrayList<>();
			List<ReadListEntity> oneTaskNotReadStatusList = new ArrayList<>();
			for (ReadListEntity taskReadStatus : taskReadStatusList) {
				// Entries for this reply with relatedPeopleRead 0 go to the not-read list and
				// entries with 1 go to the read list; any other value goes to neither list.
				if (taskReadStatus.getReplyId().equals("" + replyId)
						&& taskReadStatus.getRelatedPeopleRead() == 0) {
					oneTaskNotReadStatusList.add(taskReadStatus);
				}
				if (taskReadStatus.getReplyId().equals("" + replyId)
						&& taskReadStatus.getRelatedPeopleRead() == 1) {
					oneTaskReadStatusList.add(taskReadStatus);
				}
			}
			// When no entry matches this reply, both lists become null rather than empty; when the
			// whole status list is empty, the reply is left unchanged.
			if (oneTaskReadStatusList.size() == 0
					&& oneTaskNotReadStatusList.size() == 0) {
				oneTaskReadStatusList = null;
				oneTaskNotReadStatusList = null;
			}
			taskReplyDetail.setReadPeople(oneTaskReadStatusList);
			taskReplyDetail.setNotReadPeople(oneTaskNotReadStatusList);
		}
	}

	public void handleAttachmentList(TaskReplyDetail taskReplyDetail, List<AttachListEntity> attachmentInfoList) {
		// A null or empty attachment list leaves the reply's attachments as they were; otherwise
		// every reply gets a list, which is empty if none of the attachments match it.
		if (attachmentInfoList != null && attachmentInfoList.size() != 0) {
			List<AttachListEntity> attachmentInfoListReturn = new ArrayList<AttachListEntity>();
			for (AttachListEntity attachmentInfo : attachmentInfoList) {
				if (attachmentInfo.getReplyId().equals(String.valueOf(taskReplyDetail.getReplyId()))) {
					attachmentInfoListReturn.add(attachmentInfo);
				}
			}
			taskReplyDetail.setAttachListEntityList(attachmentInfoListReturn);
		}
	}
}
