/*
 * Builds the form fields for a task edit that carries a receipt flag. The caller picks the method
 * name through setM, and parseData2Map sends the numeric fields as decimal text and the two text
 * fields unchanged. Unlike TaskAddRequestParam, operatorUserId is a number here.
 */
package com.selvobex.xietong.app.task.receipt.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务回执参数 for mobileTask.htm; the caller sets m ("mobileTaskEdit") and receipt 1/0.
 */
public class ReceiptRequestParam implements IRequestParam {

	/**
	 * The method name has no default; it is sent as null until set.
	 */
	private String m;
	private long companyId;
	private long projectId;
	private long taskId;
	private String content;
	private String dueDate;
	private long userId;
	/**
	 * A long here, so an unset operator goes out as "0", not null.
	 */
	private long operatorUserId;
	/**
	 * Sent as its decimal text, so 1 becomes "1" and 0 (also the unset value) becomes "0".
	 */
	private int receipt;

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<>();
		map.put("m", m);
		map.put("companyId", String.valueOf(companyId));
		map.put("projectId", String.valueOf(projectId));
		map.put("taskId", String.valueOf(taskId));
		// content and dueDate pass through unchanged and may be null.
		map.put("content", content);
		map.put("dueDate", dueDate);
		map.put("userId", String.valueOf(userId));
		map.put("operatorUserId", String.valueOf(operatorUserId));
		map.put("receipt", String.valueOf(receipt));
		return map;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setOperatorUserId(long operatorUserId) {
		this.operatorUserId = operatorUserId;
	}

	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}
}
