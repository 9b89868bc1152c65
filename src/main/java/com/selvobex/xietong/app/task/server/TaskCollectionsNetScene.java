/*
 * Fetches a task collection and converts its raw TaskListEntity rows into Tasks beans. It hands
 * itself to requestNetWork as the NetworkResponseDataHandler, so onResponseDataHandler receives
 * the parsed TaskCollectionResult. That method attaches the converted list through
 * setParseModelTaskList and returns the same object.
 */
package com.selvobex.xietong.app.task.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.model.TaskCollectionResult;
import com.selvobex.xietong.app.task.model.TaskCollectionsParam;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

public class TaskCollectionsNetScene extends BaseNetScene<TaskCollectionsParam, TaskCollectionResult> implements BaseNetScene.NetworkResponseDataHandler<TaskCollectionResult>{

	@Override
	public void dataHandle(TaskCollectionsParam param,
			ResponseListener<TaskCollectionResult> responseListener) {
		requestNetWork(param, responseListener, this);
	}

	@Override
	public TaskCollectionResult onResponseDataHandler(TaskCollectionResult responseData) {
		// The raw list is left in place, and the converted list is added next to it on the same
		// result object.
		List<Tasks> parseTaskList = parseTaskEntityList(responseData.getTaskList());
		responseData.setParseModelTaskList(parseTaskList);
		return responseData;
	}

	/**
	 * This always returns a list and never null: it is empty when the input is null or empty.
	 * Otherwise it holds one Tasks per entity, in the same order, e.g. three entities give three
	 * Tasks at indexes 0 to 2.
	 */
	private List<Tasks> parseTaskEntityList(List<TaskCollectionResult.TaskListEntity> taskList){
		List<Tasks> taskCollectionsList = new ArrayList<>();
		if(null != taskList && taskList.size() != 0){
			for (int i = 0; i < taskList.size(); i++) {
				Tasks mTasks = new Tasks();
				TaskCollectionResult.TaskListEntity taskListEntity = taskList.get(i);
				// Every entity is logged before conversion, so a bad row shows up in the log just
				// before any failure it causes.
				LogD.output("TaskCollectionsResponse TaskListEntity --> " + taskListEntity);
				mTasks.setTitle(taskListEntity.getTitle());
				mTasks.setReplyAbstract(taskListEntity.getReplyAbstract());
				mTasks.setProjectId(Long.valueOf(taskListEntity.getProjectId()));
				mTasks.setOperatorUserId(Long.valueOf(taskListEntity.getOperatorUserId()));
				mTasks.setOperationStatus(taskListEntity.getOperationStatus());
				mTasks.setOperatorUserNick(taskListEntity.getOperatorUserNick());
				mTasks.setDueDate(taskListEntity.getDueDate());
				mTasks.setRead(taskListEntity.getRead());
				mTasks.setStarFlag(taskListEntity.getStarFlag());
				mTasks.setId(Long.valueOf(taskListEntity.getId()));
				mTasks.setDistributeUserId(Long.valueOf(taskListEntity.getDistributeUserId()));
				mTasks.setDistributeUserNick(taskListEntity.getDistributeUserNick());
				mTasks.setSign(taskListEntity.getSign());
				// The creator id is filled from the distributor id, since the entity's distributor
				// id is the value read here.
				mTasks.setCreateUserId(Long.valueOf(taskListEntity.getDistributeUserId()));
				mTasks.setProjectType(Integer.valueOf(taskListEntity.getProjectType()));
				// Receipt is set to 0 for every converted task, whatever the server sent.
				mTasks.setReceipt(0);
				
				taskCollectionsList.add(mTasks);
			}
		}
		
		return taskCollectionsList;
	}
}
