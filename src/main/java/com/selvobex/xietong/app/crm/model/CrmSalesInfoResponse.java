/*
 * Parses the top-sales JSON reply into a list of SalesData held by one shared, lazily created
 * instance. Each parseJsonObj call first resets the list and the error header, so its result
 * replaces the previous one. When the response code check fails, the error header is filled from
 * the same object instead. Otherwise each entry of SaleMapList becomes one SalesData. The method
 * returns true only when the code check passes and no JSONException occurs.
 */
package com.selvobex.xietong.app.crm.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * crm销量信息请求响应结果数据封装类
 *
 */
public class CrmSalesInfoResponse extends BaseResponseDataParse{
	
	/**
	 * 单个商品的销量数据
	 */
	public static class SalesData {
		/**
		 * The parser writes these fields directly. A key missing from an entry leaves 0, 0.0 or
		 * null.
		 */
		public long itemID;           //商品ID
		public String itemName;       //商品名称
		public long tradeNum;         //销量
		public double price;          //单价（元）
		public double tradePayment;   //总价（元）
		public long index;            //排名
		public String imageURL;       //图片URL
		
		/**
		 * 获取商品Id
		 * @return
		 */
		public long getItemID() {
			return itemID;
		}
		
		/**
		 * 设置商品id
		 * @param itemID
		 */
		public void setItemID(long itemID) {
			this.itemID = itemID;
		}
		
		/**
		 * 获取商品名称
		 * @return
		 */
		public String getItemName() {
			return itemName;
		}
		
		/**
		 * 设置商品名称
		 * @param itemName
		 */
		public void setItemName(String itemName) {
			this.itemName = itemName;
		}
		
		/**
		 * 获取销量
		 * @return
		 */
		public long getTradeNum() {
			return tradeNum;
		}
		
		/**
		 * 设置销量
		 * @param tradeNum
		 */
		public void setTradeNum(long tradeNum) {
			this.tradeNum = tradeNum;
		}
		
		/**
		 * 获取价格
		 * @return
		 */
		public double getPrice() {
			return price;
		}
		
		/**
		 * 设置价格
		 * @param price
		 */
		public void setPrice(double price) {
			this.price = price;
		}
		
		/**
		 * 获取交易额
		 * @return
		 */
		public double getTradePayment() {
			return tradePayment;
		}
		
		/**
		 * 设置交易额
		 * @param tradePayment
		 */
		public void setTradePayment(double tradePayment) {
			this.tradePayment = tradePayment;
		}
		
		/**
		 * 获取排名
		 * @return
		 */
		public long getIndex() {
			return index;
		}
		
		/**
		 * 设置排名
		 * @param index
		 */
		public void setIndex(long index) {
			this.index = index;
		}
		
		/**
		 * 获取图片URl
		 * @return
		 */
		public String getImageURL() {
			return imageURL;
		}
		
		/**
		 * 设置图片URL
		 * @param imageURL
		 */
		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
		
		/**
		 * to String 函数
		 */
		@Override
		public String toString() {
			return "SalesData{" +
					"itemID=" + itemID +
					", itemName='" + itemName + '\'' +
					", tradeNum=" + tradeNum +
					", price=" + price +
					", tradePayment=" + tradePayment +
					", index=" + index +
					", imageURL='" + imageURL + '\'' +
					'}';
		}
	}
	
	//单例模式
	private static CrmSalesInfoResponse instance = null;
	/**
	 * Synchronized lazy creation, so all callers share one instance. A later parse puts in fresh
	 * lists, so a list obtained earlier keeps its old entries.
	 */
	public static synchronized CrmSalesInfoResponse instance() {
		if (instance == null) {
			instance = new CrmSalesInfoResponse();
		}
		return instance;
	}

	/**
	 * Null until initData or parseJsonObj has run once.
	 */
	private LinkedList<SalesData> listSales = null;       //销量列表

	private HeaderInfoResponse headerInfoResponse = null; //错误信息
	
	/**
	 * 获取销量列表
	 * @return
	 */
	public LinkedList<SalesData> getListSales() {
		return listSales;
	}
	
	/**
	 * 设置销量列表
	 * @param listSales
	 */
	public void setListSales(LinkedList<SalesData> listSales) {
		this.listSales = listSales;
	}
	
	/**
	 * 设置错误信息类
	 * @param headerInfoResponse
	 */
	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}
	
	/**
	 * 获取错误信息
	 * @return
	 */
	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void initData() {
		listSales = new LinkedList<SalesData>();
		headerInfoResponse = new HeaderInfoResponse();

	}

	@Override
	public boolean parseJsonObj(JSONObject jo) {
		boolean ret = false;
		// Reset happens before the null check, so a null input leaves an empty list and a blank
		// header and returns false.
		initData();
		if (jo!=null) {
			// When checkRespCode rejects the object, only the header is parsed from jo. The list
			// stays empty and false is returned.
			if (!checkRespCode(jo)) {
				headerInfoResponse = new HeaderInfoResponse();
				headerInfoResponse.parseJsonObj(jo);
				setHeaderInfoResponse(headerInfoResponse);	
			}else {
				try {
					// A reply without SaleMapList still counts as success: true with an empty
					// list.
					if(jo.has("SaleMapList")) {
						JSONArray ja = jo.getJSONArray("SaleMapList");
						if (ja==null) {
							LogD.output("Warning: No Data!");
							return ret;
						}
						
						// Entries are added in array order; the rank comes from the entry's
						// "index" key, not from its position.
						for (int i=0; i<ja.length();i++) {
							JSONObject jot =ja.getJSONObject(i);
							
							if (jot!=null) {
								SalesData data = new SalesData();
								
								// Every key is optional. A value of the wrong type makes the get
								// call throw, which ends the whole parse: entries added so far
								// stay in the list and false is returned. For example,
								// [{"itemId":5,"tradeNum":3}] yields one entry with itemID 5,
								// tradeNum 3, price 0.0 and itemName null.
								if (jot.has("itemId")) {
									data.itemID = jot.getLong("itemId");
								}
								
								if (jot.has("itemName")) {
									data.itemName = new String(jot.getString("itemName"));
								}
								
								if (jot.has("tradeNum")) {
									data.tradeNum = jot.getLong("tradeNum");
								}
								
								if (jot.has("price")) {
									data.price = jot.getDouble("price");
								}
								
								if (jot.has("tradePayment")) {
									data.tradePayment = jot.getDouble("tradePayment");
								}
								
								if (jot.has("index")) {
									data.index = jot.getLong("index");
								}
								
								if (jot.has("image")) {
									data.imageURL = new String(jot.getString("image"));
								}
								
								listSales.add(data);
							}
						}
					}
					// Reached only when every entry was read without an exception.
					ret = true;
				}catch (JSONException e) {
					LogD.output("Exception:"+e.getMessage());
				}
			}
		}
		return ret;
	}
}
