/*
 * Parses a sales-ranking JSON response into a list of SalesData, or, when the response code check
 * fails, into a header error object. It is reached through a lazily created shared instance, so
 * each parseJsonObj call overwrites the list and header that earlier callers may still read.
 * Parsing always starts by resetting state with initData, then reads the "SaleMapList" array
 * element by element, copying only the fields present.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmSalesInfoResponse extends BaseResponseDataParse
{

    /**
     * One ranked item; any field absent from its JSON object keeps its default of 0, 0.0 or null.
     */
    public static class SalesData
    {
        public long            itemID;
        public String          itemName;
        public long            tradeNum;
        public double          price;
        public double          tradePayment;
        public long            index;
        public String          imageURL;

        public long getItemID() {
            return itemID;
        }

        public void setItemID(long itemID) {
            this.itemID = itemID;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public long getTradeNum() {
            return tradeNum;
        }

        public void setTradeNum(long tradeNum) {
            this.tradeNum = tradeNum;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getTradePayment() {
            return tradePayment;
        }

        public void setTradePayment(double tradePayment) {
            this.tradePayment = tradePayment;
        }

        public long getIndex() {
            return index;
        }

        public void setIndex(long index) {
            this.index = index;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }
        
        
        @Override
        public String toString()
        {
            String info;

            info = "SalesData{" + 
                   "itemID=" + itemID + 
                   ", itemName='" + itemName + '\'' + 
                   ", tradeNum=" + tradeNum + 
                   ", price=" + price + 
                   ", tradePayment=" + tradePayment + 
                   ", index=" + index + 
                   ", imageURL='" + imageURL + '\'' + 
                   '}';
            return info;
        }
    }

    /**
     * One shared parser across the app, created on first request.
     */
    private static CrmSalesInfoResponse instance = null;
    
    private LinkedList<SalesData> listSales;
    private HeaderInfoResponse headerInfoResponse;
    
    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized CrmSalesInfoResponse instance() 
    {
        if (null == instance) {
            instance = new CrmSalesInfoResponse();
        }
        return instance;
    }
    
    
    public LinkedList<SalesData> getListSales() {
        return listSales;
    }

    public void setListSales(LinkedList<SalesData> listSales) {
        this.listSales = listSales;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse)
    {
        this.headerInfoResponse = headerInfoResponse;
    }
    
    
    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }
    
    
    /**
     * Replaces, rather than clears, the list and header, so a list a caller got earlier stays as
     * it was.
     */
    @Override
    public void initData()
    {
        listSales = new LinkedList<SalesData>();
        headerInfoResponse = new HeaderInfoResponse();
    }

    /**
     * Returns true only for a passing response code with no JSON error. A null response or a
     * failing code returns false; with a failing code the header is parsed from the response. A
     * passing response without "SaleMapList" returns true with an empty list. Example:
     * {"SaleMapList":[{"itemId":5,"price":9.5}]} yields one SalesData with itemID 5, price 9.5,
     * the other numbers 0 and the strings null, and returns true.
     */
    @Override
    public boolean parseJsonObj(JSONObject response)
    {
        boolean flag = false;
        // Called before the null check, so even a null response leaves an empty list and fresh
        // header.
        initData();
        if (null == response) {
            return flag;
        }
        
        if (!checkRespCode(response)) {
            
            // Header Parse:
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);
            
        } else {    
            try {
                if (response.has("SaleMapList")) {
                    
                    JSONArray jsonArray = response.getJSONArray("SaleMapList");
                    if(jsonArray == null)
                    {
                        LogD.output("Warning: No Data!");
                        return flag;
                    }
                    // A JSONException partway through stops parsing and returns false, but items
                    // added before it stay in listSales.
                    for(int i =0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        if(jsonObj != null)
                        {
                            SalesData salesdata = new SalesData();
                            // Each key is tested with has before it is read, so a missing key
                            // leaves the default instead of throwing; a present key of the wrong
                            // type still throws.
                            if(jsonObj.has("itemId"))
                            {
                                salesdata.itemID = jsonObj.getLong("itemId");
                            }
                            if(jsonObj.has("itemName"))
                            {
                                salesdata.itemName = new String(jsonObj.getString("itemName"));
                            }
                            if(jsonObj.has("tradeNum"))
                            {
                                salesdata.tradeNum = jsonObj.getLong("tradeNum");
                            }
                            if(jsonObj.has("price"))
                            {
                                salesdata.price = jsonObj.getDouble("price");
                            }
                            if(jsonObj.has("tradePayment"))
                            {
                                salesdata.tradePayment = jsonObj.getDouble("tradePayment");
                            }
                            if(jsonObj.has("index"))
                            {
                                salesdata.index = jsonObj.getLong("index");
                            }
                            if(jsonObj.has("image"))
                            {
                                salesdata.imageURL = new String(jsonObj.getString("image"));
                            }
                            
                            listSales.add(salesdata);
                        }
                    }
                }
                // Reached when the array key is absent or every element was read.
                flag = true;
            } catch (JSONException e) {
                LogD.output("Exception:"+e.getMessage());
            }
        }
        
        return flag;
    }

}
