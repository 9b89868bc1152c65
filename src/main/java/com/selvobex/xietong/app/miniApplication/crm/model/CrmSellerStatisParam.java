/*
 * Builds the request parameter map for the CRM statistics query of one shop on one date. The
 * logged-in user's id is read at the moment the map is built.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;

import java.util.HashMap;
import java.util.Map;

public class CrmSellerStatisParam implements IRequestParam
{
    private long sellerID;  //店铺ID
    private String date;    //日期
    
    public CrmSellerStatisParam()
    {
        // Unless set, the map carries seller id "0" and a null date.
        this.sellerID = 0;
        this.date = null;
    }
    
    
    public long getSellerID() {
        return sellerID;
    }



    public void setSellerID(long sellerID) {
        this.sellerID = sellerID;
    }



    public String getDate() {
        return date;
    }



    public void setDate(String date) {
        this.date = date;
    }



    @Override
    public Map<String, String> parseData2Map()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "mobileCrmStatis");
        // toString is called on whatever the login data manager returns, so there must be a
        // logged-in user id when the map is built or this line throws.
        map.put("userId", LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID).toString());  //用户id  
        
        // Formatted as a plain decimal string, for example 987 becomes "987".
        map.put("sellerId", String.format("%d", sellerID)); 
        map.put("saleDate", date);
        
        return map;
    }

}
