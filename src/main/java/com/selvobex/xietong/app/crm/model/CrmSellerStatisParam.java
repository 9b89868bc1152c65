/*
 * Builds the request map for the sales statistics query: the method name, the logged-in user's id,
 * the seller id as decimal text, and the date.
 */
package com.selvobex.xietong.app.crm.model;

import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * crm销售统计请求参数封装类
 *
 */
public class CrmSellerStatisParam implements IRequestParam {
	private long sellerID = 0; //卖家id
	private String date = null;//日期参数
	
	/**
	 * 获取卖家Id
	 * @return
	 */
	public long getSellerID() {
		return sellerID;
	}
	
	/**
	 * 设置卖家Id
	 * @param sellerID
	 */
	public void setSellerID(long sellerID) {
		this.sellerID = sellerID;
	}
	
	/**
	 * 获取日期
	 * @return
	 */
	public String getDate() {
		return date;
	}
	
	/**
	 * 设置日期
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * 将数据以map的形式传给服务器
	 */
	@Override
	public Map<String,String> parseData2Map() {
		Map<String,String> map = new HashMap<String,String>();

		map.put("m", "mobileCrmStatis");
		// The user id is read when parseData2Map runs, not when the param is built, so it reflects
		// whoever is logged in at that moment.
		map.put("userId", LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID).toString());
		// An unset seller id is sent as "0"; an unset date maps saleDate to null.
		map.put("sellerId", String.format("%d", sellerID));
		map.put("saleDate", date);
		
		return map;
	}

}
