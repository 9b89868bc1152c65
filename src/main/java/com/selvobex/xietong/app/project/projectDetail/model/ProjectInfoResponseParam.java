/*
 * Parses a project detail reply into one shared object that the service fills and callers read
 * afterwards. parseJsonObj first clears the member list, title and project id. It then either
 * stores the error header and returns false, or copies each field the reply carries and returns
 * true. Values set there stay until the next parse, so a reader sees what the latest reply left.
 */
package com.selvobex.xietong.app.project.projectDetail.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoResponseParam extends BaseResponseDataParse{
    private HeaderInfoResponse headerInfo;
    private ArrayList<String> memberList;
    private String title;
    private String projectId;
    private long projectUserId;
    /**
     * Created on the first getInstance call; every service reply and every reader use this one
     * object, so a new parse replaces what an earlier one left.
     */
    private static ProjectInfoResponseParam instance;
    public static synchronized ProjectInfoResponseParam getInstance(){
        if(instance==null){
            instance=new ProjectInfoResponseParam();
        }
        return instance;
    }
    public  ArrayList<String> getMemberList(){
        return memberList;
    }

    public void setMemberList(ArrayList<String> memberList) {
        this.memberList = memberList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getProjectUserId() {
        return projectUserId;
    }

    public void setProjectUserId(long projectUserId) {
        this.projectUserId = projectUserId;
    }
    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }
    /**
     * projectUserId and headerInfo are not reset here, so each keeps its last value until a later
     * reply sets it again.
     */
    @Override
    public void initData() {
        memberList = null;
        title=null;
        projectId=null;

    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean result = false;

        initData();
        // The do-while(false) runs once and lets each failure case break out with result still
        // false; a null reply stores no header.
        do{
            if(null==response){
                LogD.output("Exception: response is null");
                break;
            }
            // A reply whose code check fails carries its error in the header, which the service
            // reads through getHeaderInfo.
            if(!checkRespCode(response)){
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(response);
                setHeaderInfo(headerInfo);
                break;
            }
            // Only entries that are JSON objects with an "id" are collected, and a non-object
            // entry is logged and skipped. memberList stays null when "userList" is absent, and is
            // empty for an empty array or a value that is not an array.
            if(response.has("userList")){
                memberList = new ArrayList<String>();
                JSONArray usersJsonArray = response.optJSONArray("userList");
                JSONObject userJson;
                for(int i = 0; usersJsonArray != null && i < usersJsonArray.length(); i++){
                    try {
                        userJson = usersJsonArray.getJSONObject(i);
                        if(userJson.has("id")){
                            // optString gives the id as text, so a numeric id such as 42 is stored
                            // as "42".
                            memberList.add(userJson.optString("id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(response.has("title")){
                title=response.optString("title");
            }
            if(response.has("projectId")){
                projectId=response.optString("projectId");
            }
            if(response.has("projectUserId")){
                // optLong yields 0 when the value cannot be read as a number.
                projectUserId=response.optLong("projectUserId");
            }
            result = true;
        }while(false);
        return result;
    }
}
