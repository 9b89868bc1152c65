/*
 * Holds the fields of a create-or-modify task request and turns them into the flat string map that
 * is posted to "mobileTask.htm". Callers fill it through the setters, then the request code reads
 * parseData2Map, getUrlDomain, getRequestPriority and getRequetTime. Priority is fixed at NONE and
 * request time at 0, so only the field values differ between requests.
 */
package com.selvobex.xietong.app.task.newOrEditTask.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建或修改任务请求参数对象
 */
public class NewOrEditTaskParam implements RequestParam{

	private String m;
	private long taskId;
	private String projectId;
	private String content;
	private String dueDate;
	private String operatorUserId;
	private String userId;
	private String companyId;
	
	@Override
	public Map<String, String> parseData2Map() {
		
		// A new map is built on each call, so setter changes made later show up only in the next
		// call. Unset string fields go in as null values, which HashMap accepts.
		Map<String,String> param = new HashMap<String, String>();
		param.put("m", m);
		// taskId is a primitive long, so an unset id is sent as "0" rather than left out.
		param.put("taskId", String.valueOf(taskId));
		param.put("projectId", projectId);
		param.put("content", content);
		param.put("dueDate", dueDate);
		param.put("operatorUserId", operatorUserId);
		param.put("userId", userId);
		param.put("companyId", companyId);
		
		return param;
	}

	@Override
	public String getUrlDomain() {
		// This is the same endpoint that ReceiptService posts to, so the server tells the two
		// kinds of request apart by the map contents.
		return "mobileTask.htm";
	}

	@Override
	public RequestPriority getRequestPriority() {
		return RequestPriority.NONE;
	}

	@Override
	public long getRequetTime() {
		return 0;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setOperatorUserId(String operatorUserId) {
		this.operatorUserId = operatorUserId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getOperatorUserId() {
		return operatorUserId;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getUserId() {
		return userId;
	}

	public String getM() {
		return m;
	}

	public String getContent() {
		return content;
	}

	public String getCompanyId() {
		return companyId;
	}

	public long getTaskId() {
		return taskId;
	}
	
	

}
