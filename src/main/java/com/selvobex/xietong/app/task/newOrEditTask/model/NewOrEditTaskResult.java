/*
 * Carries the task id and result that a create-or-modify task request returns, both kept as plain
 * strings.
 */
package com.selvobex.xietong.app.task.newOrEditTask.model;

/**
 * 新建或修改任务返回结果实体对象
 */
public class NewOrEditTaskResult {

	private String taskId;
	private String result;
	
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public String getTaskId() {
		return taskId;
	}
	public String getResult() {
		return result;
	}

}
