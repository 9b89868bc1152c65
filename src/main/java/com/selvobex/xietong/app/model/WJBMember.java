/*
 * Plain holder pairing one WJBUser with one WJBDept; both stay null until their setters are
 * called.
 */
package com.selvobex.xietong.app.model;

public class WJBMember {
	private WJBUser user;

	private WJBDept dept;

	public WJBDept getDept() {
		return dept;
	}

	public void setDept(WJBDept dept) {
		this.dept = dept;
	}

	public WJBUser getUser() {
		return user;
	}

	public void setUser(WJBUser user) {
		this.user = user;
	}

}
