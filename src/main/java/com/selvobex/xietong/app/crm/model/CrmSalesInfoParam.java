/*
 * Holds a seller id and a sale date and turns them into the request map for the top-sales query:
 * the method name, the seller id as decimal text, and the date.
 */
package com.selvobex.xietong.app.crm.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * crm销量查询请求参数封装类
 *
 */
public class CrmSalesInfoParam implements IRequestParam {
	private long sellerID = 0;               //卖家ID
	private String date = null;              //日期参数
	
	/**
	 * 获取卖家ID
	 * @return
	 */
	public long getSellerID() {
		return sellerID;
	}
	
	/**
	 * 设置卖家ID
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




	@Override
	public Map<String,String> parseData2Map() {
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("m", "mobileCrmTopSale");
		// An unset id is sent as "0".
		map.put("sellerId", String.format("%d", sellerID));
		// date stays null unless setDate was called, so saleDate can map to null.
		map.put("saleDate", date);
		
		return map;
	}
}
