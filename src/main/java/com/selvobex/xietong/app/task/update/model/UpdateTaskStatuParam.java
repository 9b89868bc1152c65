/*
 * Builds the form fields for a task status update request: setters fill the identifiers and the
 * status, and parseData2Map turns them into string pairs plus a fixed "m" entry. Unset ids are
 * sent as 0 and operationStatus as -1.
 */
package com.selvobex.xietong.app.task.update.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class UpdateTaskStatuParam implements IRequestParam {

	
	private long companyId = 0;
	private int deleteFlag = 0;
	/**
	 * Starts at -1, so a status that was never set is sent as -1 rather than 0.
	 */
	private int operationStatus = -1;
	private long projectId = 0;
	private long taskId = 0;
	private long userId = 0;
	
	@Override
	public Map<String, String> parseData2Map() {

		Map<String, String> map = new HashMap<String, String>();
		
		this.put(map, "m", "mobileSetTask");
		
		this.put(map, "companyId", this.getCompanyId());
		this.put(map, "deleteFlag", this.getDeleteFlag());
		this.put(map, "operationStatus", this.getOperationStatus());
		this.put(map, "projectId", this.getProjectId());
		this.put(map, "taskId", this.getTaskId());
		this.put(map, "userId", this.getUserId());

		return map;
	}
	
	private void put(Map<String, String> map, String key, long value){
		this.put(map, key, String.valueOf(value));
	}
	
	private void put(Map<String, String> map, String key, int value){
		this.put(map, key, String.valueOf(value));
	}
	
	/**
	 * Skips the entry when the key or the value is null; the numeric overloads route here but
	 * never pass null.
	 */
	private void put(Map<String, String> map, String key, String value){
		if(key != null && value != null)
			map.put(key, value);
	}


	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public int getOperationStatus() {
		return operationStatus;
	}

	public void setOperationStatus(int operationStatus) {
		this.operationStatus = operationStatus;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	

}
