/*
 * Serializable user record holding profile, pinyin, VoIP account and company fields behind plain
 * getters and setters. Identity is by userId. equals and hashCode both use it, so two objects with
 * the same userId count as one user in sets and maps even if id or other fields differ. Objects of
 * other types fall back to Object identity.
 */
package com.selvobex.xietong.app.model;

import java.io.Serializable;

public class WJBUser implements Serializable{
	/**
	 * The numeric id is not part of equals or hashCode; two records with different ids but the
	 * same userId compare equal.
	 */
	private long id;

	private String workNick;// 用户昵称
	private String fullPinyin;// 全拼
	private String userIcon;// 用户头像
	private String voipAccount;// 容联账号
	private String shortPinyin;// 简拼
	private String type;// 用户类型
	private String subToken;// 容联sip token
	private String sign;// 用户签名
	private String orgId;// 公司id
	private String userId;
	private String email;
	private String departmentsName;//用户所在的部门名称
	private String subAccountSid;
	private String name;
	private String dateCreated;
	private String companyId;
	private String voipPwd;
	private String notifyTimes;
	private String lastModifyTime;
	private int count;//用于标记是否为组标记

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getWorkNick() {
		return workNick;
	}

	public void setWorkNick(String workNick) {
		this.workNick = workNick;
	}

	public String getFullPinyin() {
		return fullPinyin;
	}

	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getShortPinyin() {
		return shortPinyin;
	}

	public void setShortPinyin(String shortPinyin) {
		this.shortPinyin = shortPinyin;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSubAccountSid() {
		return subAccountSid;
	}

	public void setSubAccountSid(String subAccountSid) {
		this.subAccountSid = subAccountSid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}

	public String getNotifyTimes() {
		return notifyTimes;
	}

	public void setNotifyTimes(String notifyTimes) {
		this.notifyTimes = notifyTimes;
	}

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDepartmentsName() {
		return departmentsName;
	}

	public void setDepartmentsName(String departmentsName) {
		this.departmentsName = departmentsName;
	}

	/**
	 * Compares only userId strings: two users with userId "u1" but different names and ids are
	 * equal. getUserId() on this object is called without a null check, so this object's userId
	 * must be set before it is compared with another WJBUser.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof WJBUser){
			WJBUser u = (WJBUser) o;
			return getUserId().equals(u.getUserId());
		}
		// For any other type Object.equals applies, which is true only for the same instance.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Uses the userId hash so equal users land in the same hash bucket; a HashSet given two
		// users with userId "u1" keeps one. With a null userId it falls back to the identity hash
		// code.
		return userId != null ? userId.hashCode() : super.hashCode();
	}
}
