/*
 * Parses the server's list of users who liked a topic into one shared instance that holds either
 * an error header or the parsed list. parseJsonObj clears both fields first, so each call replaces
 * the previous result and callers must read the getters before the next parse. A response that
 * fails checkRespCode fills only the header; a passing one fills the list from its
 * "zanUserMapList" array.
 */
package com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLikedPeopleListResponse extends BaseResponseDataParse {
    private static GetLikedPeopleListResponse instance          = null;
    private HeaderInfoResponse            headerInfo        = null;
    private List<ZanPeopleInfo>           zanPeopleInfoList = null;

    private GetLikedPeopleListResponse() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static GetLikedPeopleListResponse instance() {
        if(instance == null) {
            instance = new GetLikedPeopleListResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        setHeaderInfo(null);
        setZanPeopleInfoList(null);
    }

    @Override
    public boolean parseJsonObj(JSONObject obj) {
        initData();
        // Stays false for a null body, for an error code, and for a passing response without
        // "zanUserMapList"; in that last case the header also stays null.
        boolean ret = false;
        if(obj == null) {
            LogD.output("Exception: response is null");
        } else if(!checkRespCode(obj)) {
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(obj);
            setHeaderInfo(headerInfo);
        } else if(obj.has("zanUserMapList")) {
            JSONArray zanUserMapList = obj.optJSONArray("zanUserMapList");
            // If the key exists but does not hold an array, the list stays null and the method
            // still returns true.
            if (zanUserMapList != null){
                zanPeopleInfoList = new ArrayList<>();
                for (int i = 0; i < zanUserMapList.length(); i++) {
                    ZanPeopleInfo info = new ZanPeopleInfo();
                    JSONObject peopleObj = zanUserMapList.optJSONObject(i);
                    // Each key is copied only when it is present, so missing fields keep their
                    // defaults: null strings and userId 0.
                    if(peopleObj.has("userName")){
                        info.setUserName(peopleObj.optString("userName"));
                    }
                    if(peopleObj.has("userId")){
                        // optLong yields 0 when the value cannot be read as a number.
                        info.setUserId(peopleObj.optLong("userId"));
                    }
                    if(peopleObj.has("userFlag")){
                        info.setUserFlag(peopleObj.optString("userFlag"));
                    }
                    if(peopleObj.has("gmtCreate")){
                        // gmtCreate is kept as raw text in zanTime, with no formatting.
                        info.setZanTime(peopleObj.optString("gmtCreate"));
                    }
                    zanPeopleInfoList.add(info);
                }
                setZanPeopleInfoList(zanPeopleInfoList);
            }
            ret = true;

        }

        return ret;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public List<ZanPeopleInfo> getZanPeopleInfoList() {
        return zanPeopleInfoList;
    }

    public void setZanPeopleInfoList(List<ZanPeopleInfo> zanPeopleInfoList) {
        this.zanPeopleInfoList = zanPeopleInfoList;
    }

    /**
     * One liker's name, id, flag and like time, filled field by field from a single element of
     * "zanUserMapList".
     */
    public static class ZanPeopleInfo implements Serializable{
        private String userName   = null;
        private long   userId     = 0;
        private String userFlag = null;
        private String zanTime = null;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        public String getZanTime() {
            return zanTime;
        }

        public void setZanTime(String zanTime) {
            this.zanTime = zanTime;
        }
    }

}
