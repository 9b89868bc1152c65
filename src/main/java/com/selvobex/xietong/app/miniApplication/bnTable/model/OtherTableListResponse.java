/*
 * Parses the reply listing tables of other projects into one shared object. instance() creates it
 * lazily, and the constructor starts it with an empty list. parseJsonObj builds BNTableInfo items
 * from otherList and swaps them in on success. When checkRespCode rejects the reply, a new
 * HeaderInfoResponse is parsed from it and kept for getHeaderInfo, false is returned, and the list
 * is left as it was. Results stay on the shared object until the next successful parse replaces
 * them.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 其它表(其他项目表格)
 */
public class OtherTableListResponse extends BaseResponseDataParse {

    private static OtherTableListResponse instance = null;

    private HeaderInfoResponse headerInfo = null;
    private List<BNTableInfo> otherTableList = null;

    private OtherTableListResponse(){
        initData();
    }

    /**
     * synchronized so that two threads calling it first cannot each create an instance; every
     * later call returns the same object.
     */
    public static synchronized OtherTableListResponse instance(){
        if(instance == null){
            instance = new OtherTableListResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        otherTableList = new ArrayList<>();
    }

    /**
     * Returns true only for a reply that passes checkRespCode and carries otherList as an array.
     * For example, otherList [{"id":"b","currentSum":2.5}] stores one item with id "b" and
     * currentSum 2.5, and an empty array stores an empty list.
     */
    @Override
    public boolean parseJsonObj(JSONObject response) {
        if(response == null){
            LogD.output("eException: response is null");
            return false;
        }
        if(!checkRespCode(response)){
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(response);
            setHeaderInfo(headerInfo);
            return false;
        }else{
            if(response.has("otherList")){
                JSONArray lastestTableArray = response.optJSONArray("otherList");
                // The array here is the one read from otherList. If it is missing or not an
                // array, the method returns false and keeps the previous list.
                if(lastestTableArray == null){
                    return false;
                }
                // The stored list is replaced only after the loop finishes, so it never holds a
                // partly built result from this call.
                List<BNTableInfo> list = new ArrayList<>();
                JSONObject subObj = null;
                BNTableInfo bnTableInfo = null;
                for(int i = 0; i < lastestTableArray.length(); i++){
                    bnTableInfo = new BNTableInfo();
                    subObj = lastestTableArray.optJSONObject(i);

                    // Each key is copied only when present, so absent keys keep BNTableInfo's
                    // defaults instead of optString's empty string.
                    if(subObj.has("id")){
                        bnTableInfo.setId(subObj.optString("id"));
                    }
                    if(subObj.has("title")){
                        bnTableInfo.setTitle(subObj.optString("title"));
                    }
                    if(subObj.has("projectId")){
                        bnTableInfo.setProjectId(subObj.optString("projectId"));
                    }
                    if(subObj.has("createUserId")){
                        bnTableInfo.setCreateUserId(subObj.optString("createUserId"));
                    }
                    if(subObj.has("sign")){
                        bnTableInfo.setSign(subObj.optString("sign"));
                    }
                    if(subObj.has("projectTitle")){
                        bnTableInfo.setProjectTitle(subObj.optString("projectTitle"));
                    }
                    // goal and currentSum are read as doubles, and optDouble yields NaN for values
                    // that are not numbers.
                    if(subObj.has("goal")){
                        bnTableInfo.setGoal(subObj.optDouble("goal"));
                    }
                    if(subObj.has("currentSum")){
                        bnTableInfo.setCurrentSum(subObj.optDouble("currentSum"));
                    }
                    list.add(bnTableInfo);
                }
                setOtherTableList(list);
                return true;
            }else{
                return false;
            }
        }
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public List<BNTableInfo> getOtherTableList() {
        return otherTableList;
    }

    public void setOtherTableList(List<BNTableInfo> otherTableList) {
        this.otherTableList = otherTableList;
    }
}
