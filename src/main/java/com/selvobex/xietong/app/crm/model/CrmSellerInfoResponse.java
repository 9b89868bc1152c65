/*
 * Parses the seller-list JSON reply into Seller objects held by one shared, lazily created
 * instance. Each parseJsonObj call first resets the list and the error header. When the response
 * code check fails, the error header is filled from the same object instead. Otherwise each entry
 * of SellerMapList becomes one Seller. getTypeString turns a seller's numeric type into a platform
 * label for display.
 */
package com.selvobex.xietong.app.crm.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * crm卖家列表请求响应结果数据封装类
 *
 */
public class CrmSellerInfoResponse extends BaseResponseDataParse {
	
	/**
	 * 卖家列表内部类
	 */
	public static class Seller {
		/**
		 * Private, but the outer parser writes these fields directly; missing keys leave 0 or
		 * null.
		 */
		private long id;    // 卖家id
		private String nick; // 卖家昵称
		private long type;  // 卖家类别
		
		/**
		 * 获取卖家类别
		 * @return
		 */
		public long getType() {
			return type;
		}
		
		/**
		 * 设置卖家类别
		 * @param type
		 */
		public void setType(long type) {
			this.type = type;
		}
		
		/**
		 * 获取卖家昵称
		 * @return
		 */
		public String getNick() {
			return nick;
		}
		
		/**
		 * 设置卖家昵称
		 * @param nick
		 */
		public void setNick(String nick) {
			this.nick = nick;
		}
		
		/**
		 * 获取卖家id
		 * @return
		 */
		public long getId() {
			return id;
		}
		
		/**
		 * 设置卖家id
		 * @param id
		 */
		public void setId(long id) {
			this.id = id;
		}
		
		/**
		 * 获取卖家类型
		 * @return
		 */
		public String getTypeString() {
			String sellType = "未知";
			// The long is cast to int before the switch. Values with no case, such as 0, 9, 10 or
			// 17, keep "未知"; for example, type 8 gives "天猫".
			switch((int) this.type) {
			case 1: 
				sellType = "淘宝";
				break;
			case 2:
				sellType = "拍拍";
				break;
			case 3:
				sellType = "京东";
				break;
			case 4:
				sellType = "亚马逊";
				break;
			case 5:
				sellType = "一号店";
				break;
			case 6:
				sellType = "当当";
				break;
			case 7:
				sellType = "自建";
				break;
			case 8:
				sellType = "天猫";
				break;
			case 11:
				sellType = "微淘";
				break;
			case 12:
				sellType = "shopEx";
				break;
			case 13:
				sellType = "ecShop";
				break;
			case 14:
				sellType = "聚美优品";
				break;
			case 15:
				sellType = "数据中心";
				break;
			case 16:
				sellType = "千牛";
				break;
			}
			return sellType;
		}
		
		/**
		 * to String函数
		 */
		@Override
		public String toString() {
			return "Seller{" +
					"id=" + id +
					", nick='" + nick + '\'' +
					", type=" + type +
					'}';
		}
	}

	//单例模式
	private static CrmSellerInfoResponse instance = null;
	/**
	 * Synchronized lazy creation, so every caller shares the instance that the last parse filled.
	 */
	public static synchronized CrmSellerInfoResponse instance() {
		if (instance == null) {
			instance = new CrmSellerInfoResponse();
		}
		return instance;
	}

	/**
	 * Declared as a List, but the setter only accepts a LinkedList.
	 */
	private List<Seller> listSeller; //卖家列表

	private HeaderInfoResponse headerInfoResponse = null; //错误信息

	/**
	 * 设置卖家列表
	 * @param listSeller
	 */
	public void setListSeller(LinkedList<Seller> listSeller) {
		this.listSeller = listSeller;
	}

	/**
	 * 获取卖家列表
	 * @return
	 */
	public List<Seller> getListSeller() {
		return listSeller;
	}

	/**
	 * 设置错误代码就
	 * @param headerInfoResponse
	 */
	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}
	
	/**
	 * 获取错误代码
	 * @return
	 */
	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}
	
	/**
	 * 初始化函数
	 */
	@Override
	public void initData() {
		headerInfoResponse = new HeaderInfoResponse();
		listSeller = new LinkedList<Seller>();
	}

	/**
	 * 解析json数据
	 */
	@Override
	public boolean parseJsonObj(JSONObject jo) {
		boolean ret = false;
		// Reset happens before the null check, so a null input returns false with an empty list.
		initData();
		if (jo!=null) {
			// When the code check fails, only the header is parsed and false is returned with an
			// empty list.
			if (!checkRespCode(jo)) {
				headerInfoResponse = new HeaderInfoResponse();
				headerInfoResponse.parseJsonObj(jo);
				setHeaderInfoResponse(headerInfoResponse);	
			}else {
				try {
					// A reply without SellerMapList still returns true with an empty list.
					if(jo.has("SellerMapList")) {
						JSONArray ja = jo.getJSONArray("SellerMapList");
						if (ja==null) {
							LogD.output("Warning: No Data!");
							return ret;
						}
						
						for (int i=0; i<ja.length();i++) {
							JSONObject jot =ja.getJSONObject(i);
							
							if (jot!=null) {
								Seller info = new Seller();
								
								// Each key is optional. A value of the wrong type throws, which
								// stops the parse: earlier sellers stay in the list and false is
								// returned.
								if (jot.has("sellerId")) {
									info.id=jot.getLong("sellerId");
								}
								
								if (jot.has("sellerNick")) {
									info.nick=new String(jot.getString("sellerNick"));
								}
								
								if (jot.has("sellerType")) {
									info.type=jot.getLong("sellerType");
								}
								
								listSeller.add(info);
							}
						}
					}
					ret = true;
				}catch (JSONException e) {
					LogD.output("Exception:"+e.getMessage());
				}
			}
		}
		return ret;
	}
}
