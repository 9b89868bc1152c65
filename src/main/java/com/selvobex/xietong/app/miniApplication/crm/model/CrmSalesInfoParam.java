/*
 * Builds the request parameter map for the top-sales query of one shop on one date.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class CrmSalesInfoParam implements IRequestParam
{
    private long sellerID;  //店铺ID
    private String date;    //日期
    
    public CrmSalesInfoParam()
    {
        // A fresh object sends seller id "0" and a null date.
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
        map.put("m", "mobileCrmTopSale");
        // The id is formatted as a plain decimal string, so 12345 becomes "12345".
        map.put("sellerId", String.format("%d", sellerID)); //店铺id  
        // A null date is stored as a null value, which the HashMap accepts.
        map.put("saleDate", date);
        
        return map;
    }

}
