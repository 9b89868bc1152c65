/*
 * Department holding a name that can be set but is never read back here.
 */
package com.selvobex.xietong.app.model;

/**
 * 部门信息
 */
public class WJBDept {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
