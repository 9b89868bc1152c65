/*
 * Parses the reply listing recently edited tables into one shared object. instance() creates it
 * lazily, and the constructor starts it with an empty list. On success, parseJsonObj replaces that
 * list with BNTableInfo items built from editedList. When checkRespCode rejects the reply, the
 * header is parsed into a new HeaderInfoResponse that callers read through getHeaderInfo, and the
 * stored list is kept. Because the object is shared, both values persist from one call to the
 * next.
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
 * @Description: 最新表(最近编辑/创建的表格)
 */
public class LatestTableListResponse extends BaseResponseDataParse {

    private static LatestTableListResponse instance = null;

    private HeaderInfoResponse headerInfo = null;
    private List<BNTableInfo> lastestTableList = null;

    private LatestTableListResponse(){
        initData();
    }

    /**
     * synchronized so that two threads calling it first cannot each build their own instance;
     * later calls return the same object.
     */
    public static synchronized LatestTableListResponse instance(){
        if(instance == null){
            instance = new LatestTableListResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        lastestTableList = new ArrayList<>();
    }

    /**
     * Returns true only when the code check passes and editedList is an array. For example, a
     * passing reply with editedList [{"id":"a","goal":5}] stores one BNTableInfo with id "a" and
     * goal 5.0, and its other fields stay at their defaults.
     */
    @Override
    public boolean parseJsonObj(JSONObject response) {
        if(response == null){
            LogD.output("eException: response is null");
            return false;
        }
        LogD.output("LatestTableListResponse parseJsonObj " + checkRespCode(response) +";");
        LogD.output("response.has(IDs.EDITED_LIST) " + response.has("editedList"));
        if(!checkRespCode(response)){
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(response);
            setHeaderInfo(headerInfo);
            return false;
        }else{
            if(response.has("editedList")){
                JSONArray lastestTableArray = response.optJSONArray("editedList");
                // A non-array editedList returns false without touching the stored list; an empty
                // one gives an empty list.
                if(lastestTableArray == null){
                    return false;
                }
                // The new list is built apart from the stored one and swapped in only after every
                // item is read.
                List<BNTableInfo> list = new ArrayList<>();
                JSONObject subObj = null;
                BNTableInfo bnTableInfo = null;
                for(int i = 0; i < lastestTableArray.length(); i++){
                    bnTableInfo = new BNTableInfo();
                    subObj = lastestTableArray.optJSONObject(i);

                    // Each key is copied only when present, so a missing key leaves the
                    // BNTableInfo field at its default rather than setting optString's empty
                    // string.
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
                    // optDouble gives NaN for a value that is not numeric.
                    if(subObj.has("goal")){
                        bnTableInfo.setGoal(subObj.optDouble("goal"));
                    }
                    if(subObj.has("currentSum")){
                        bnTableInfo.setCurrentSum(subObj.optDouble("currentSum"));
                    }

                    list.add(bnTableInfo);
                }
                setLastestTableList(list);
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

    public List<BNTableInfo> getLastestTableList() {
        return lastestTableList;
    }

    public void setLastestTableList(List<BNTableInfo> lastestTableList) {
        this.lastestTableList = lastestTableList;
    }
}
