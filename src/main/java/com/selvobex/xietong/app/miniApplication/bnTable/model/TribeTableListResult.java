/*
 * Holds the result of a table listing as two lists: the raw table records as TribeTableListEntity
 * beans, and a separate list of TableListEntity display rows. Both lists start as null and are
 * only filled through their setters. The nested entity is a plain getter and setter bean for one
 * table's fields.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import java.util.List;

public class TribeTableListResult {

	/** 所有表格列表 */
	private List<TribeTableListEntity> tableList;
	/**
	 * This class never fills it, so it stays null until setTableEntityList is called.
	 */
	private List<TableListEntity> tableEntityList; 

	public void setTableList(List<TribeTableListEntity> tableList) {
		this.tableList = tableList;
	}

	public List<TribeTableListEntity> getTableList() {
		return tableList;
	}

	public List<TableListEntity> getTableEntityList() {
		return tableEntityList;
	}

	public void setTableEntityList(List<TableListEntity> tableEntityList) {
		this.tableEntityList = tableEntityList;
	}



	/**
	 * One table record. Its strings stay null and currentSum and goal stay 0.0 until their setters
	 * are called.
	 */
	public static class TribeTableListEntity{
		private String preview;
		private String modifyUserNick;
		private String modifyDate;
		private String projectId;
		private String sign;
		private String id;
		private double currentSum;
		private double goal;
		private String title;
		private String createUserId;
		public void setSign(String sign) {
			this.sign = sign;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setPreview(String preview) {
			this.preview = preview;
		}
		public void setModifyUserNick(String modifyUserNick) {
			this.modifyUserNick = modifyUserNick;
		}
		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}
		public void setModifyDate(String modifyDate) {
			this.modifyDate = modifyDate;
		}
		public void setCurrentSum(double currentSum) {
			this.currentSum = currentSum;
		}
		public void setGoal(double goal) {
			this.goal = goal;
		}
		public void setCreateUserId(String createUserId) {
			this.createUserId = createUserId;
		}
		
		
		public String getSign() {
			return sign;
		}
		public String getId() {
			return this.id;
		}
		public String getTitle() {
			return title;
		}
		public String getPreview() {
			return preview;
		}
		public String getModifyUserNick() {
			return modifyUserNick;
		}
		public String getProjectId() {
			return projectId;
		}
		public String getModifyDate() {
			return modifyDate;
		}
		public double getCurrentSum() {
			return currentSum;
		}
		public double getGoal() {
			return goal;
		}
		public String getCreateUserId() {
			return createUserId;
		}
	}

}
