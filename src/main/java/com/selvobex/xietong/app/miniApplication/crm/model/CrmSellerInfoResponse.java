/*
 * Parses a seller-list JSON response into Seller objects, or, when the response code check fails,
 * into a header error object. Access goes through a lazily created shared instance whose list and
 * header are replaced on every parseJsonObj call. Each Seller holds an id, a nickname and a
 * numeric type, and getTypeString turns that type into a display label.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmSellerInfoResponse extends BaseResponseDataParse
{

    /**
     * A shop entry; absent JSON keys leave the id and type at 0 and the nickname null.
     */
    public static class Seller
    {
        private long id;          //店铺Id
        private String nick;      //店铺名字
        private long type;        //店铺类型
        
        /**
         * Maps codes 1 to 8 and 11 to 16 to their labels; 0, 9, 10 and every other value give the
         * unknown label. The cast keeps only the low 32 bits, so a type of 4294967297 is read as
         * 1.
         */
        public String getTypeString()
        {
            String st;
            switch ((int)type)
            {
                case 1:
                    st = "淘宝";
                    break;
                case 2:
                    st = "拍拍";
                    break;
                case 3:
                    st = "京东";
                    break;
                case 4:
                    st = "亚马逊";
                    break;
                case 5:
                    st = "一号店";
                    break;
                case 6:
                    st = "当当";
                    break;
                case 7:
                    st = "自建";
                    break;
                case 8:
                    st = "天猫";
                    break;
                case 11:
                    st = "微淘";
                    break;
                case 12:
                    st = "shopEx";
                    break;
                case 13:
                    st = "ecShop";
                    break;
                case 14:
                    st = "聚美优品";
                    break;
                case 15:
                    st = "数据中心";
                    break;
                case 16:
                    st = "千牛";
                    break;
                default:
                    st = "未知";
                    break;
            }
            return st;
        }


        public long getId() {
            return id;
        }


        public void setId(long id) {
            this.id = id;
        }


        public String getNick() {
            return nick;
        }


        public void setNick(String nick) {
            this.nick = nick;
        }


        public long getType() {
            return type;
        }


        public void setType(long type) {
            this.type = type;
        }
        
        @Override
        public String toString()
        {
            String info;
            info = "Seller{" + "id=" + id + ", nick='" + nick + '\'' + ", type=" + type + '}';
            return info;
        }
    }

    
    /**
     * One shared parser across the app, created on first request.
     */
    private static CrmSellerInfoResponse instance = null;
    
    private HeaderInfoResponse headerInfoResponse;
    private List<Seller> listSeller;
    
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized CrmSellerInfoResponse instance() 
    {
        if (null == instance) {
            instance = new CrmSellerInfoResponse();
        }
        
        return instance;
    }

    
    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse)
    {
        this.headerInfoResponse = headerInfoResponse;
    }
    
    
    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }


    /**
     * Accepts only a LinkedList although the field and getter use List.
     */
    public void setListSeller(LinkedList<Seller> listSeller) {
        this.listSeller = listSeller;
    }

    public List<Seller> getListSeller() {
        return listSeller;
    }

    /**
     * Replaces both objects, so a list returned to a caller earlier is not cleared by a new parse.
     */
    @Override
    public void initData()
    {
        headerInfoResponse = new HeaderInfoResponse();
        listSeller = new LinkedList<Seller>();
    }

    /**
     * Returns true only for a passing response code with no JSON error. A null response or a
     * failing code returns false, and the failing case fills the header from the response. A
     * missing "SellerMapList" still returns true with an empty list. Example:
     * [{"sellerId":7,"sellerType":3}] gives one Seller with id 7, type 3 and a null nickname.
     */
    @Override
    public boolean parseJsonObj(JSONObject response)
    {
        boolean flag = false;
        
        // Reset happens before the null check, so callers always see fresh, empty state on
        // failure.
        initData();
        
        if (null == response) 
        {
            return flag;
        }
        
        if (!checkRespCode(response)) 
        {
            
            // Header Parse:
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);
            
        } else {
            
            try {
                
                if (response.has("SellerMapList")) {
                    
                    JSONArray jsonArray = response.getJSONArray("SellerMapList");
                    
                    if(jsonArray == null)
                    {
                        LogD.output("Warning: No Data!");
                        return flag;
                    }
                    
                    // A JSONException on any element ends the loop and returns false, but sellers
                    // already added remain in the list.
                    for(int i =0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        
                        if(jsonObj != null)
                        {
                            Seller info = new Seller();
                           
                            // Keys are read only when present; a present key with a value of the
                            // wrong type throws and is caught below.
                            if(jsonObj.has("sellerId"))
                            {
                                info.id = jsonObj.getLong("sellerId");
                            }
                            if(jsonObj.has("sellerNick"))
                            {
                                info.nick = new String(jsonObj.getString("sellerNick"));
                            }
                            if(jsonObj.has("sellerType"))
                            {
                                info.type = jsonObj.getLong("sellerType");
                            }
                            
                            listSeller.add(info);
                        }
                    }
                }

                flag = true;
            } catch (JSONException e) {
                LogD.output("Exception:"+e.getMessage());
            }
            
        }
        
        return flag;
    }

}
