/*
 * Carries the id list returned when offline ids are downloaded; the list reference is stored and
 * returned as given.
 */
package com.selvobex.xietong.app.boot.getPrepareId.model;

import java.util.List;

/**
 * 下载离线ID的返回结果
 */
public class GetPrepareIdResponse {

	private List<String> idList;

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}
}
