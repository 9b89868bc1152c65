/*
 * Collects the fields of a project create-or-edit request and flattens them into the string map
 * posted to the server. Callers fill the fields through the setters, then parseData2Map builds a
 * fresh map on each call, so setter calls only affect maps built afterwards.
 */
package com.selvobex.xietong.app.project.create.model;

import android.text.TextUtils;

import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.util.LogD;

import java.util.HashMap;
import java.util.Map;

public class ProjectCreateRequestParam implements IRequestParam {


    /**
     * Sent under the key "m" to select the server action; setM replaces the default.
     */
    private String method = "createOrEditProject";
    private String projectId = "";//非必现项目id,如果有则是修改项目，如果没有则为新增项目
    private String addOrEdit = "add";//add(增加) edit(修改)
    private String checkIds;//如果是新增项目，传入项目成员id集合 如：“12123,12124,12125”
    private String projectName;//项目名称
    //非必现传入项目成员id
    private String projectUserId = "";

    private String openimId = "";


    @Override
    public Map<String, String> parseData2Map() {
        // checkIds and projectName are put even when never set, so the map may hold null values,
        // which HashMap allows; addOrEdit is sent as is and is not checked against projectId.
        Map<String, String> mRequestMap = new HashMap<String, String>();
        mRequestMap.put("m", method);

        mRequestMap.put("addOrEdit", addOrEdit);
        mRequestMap.put("checkIds", checkIds);
        mRequestMap.put("projectName", projectName);

        // projectId and openimId are added only when non-empty, so with their default empty
        // strings neither key is sent.
        if (!TextUtils.isEmpty(projectId)) {
            mRequestMap.put("projectId", projectId);
        }
        if(!TextUtils.isEmpty(openimId)){
            mRequestMap.put("openimId", openimId);
        }

        LogD.output("Create or Update Project :  " + mRequestMap.toString());
        return mRequestMap;
    }

    public String getM() {
        return method;
    }

    public void setM(String method) {
        this.method = method;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAddOrEdit() {
        return addOrEdit;
    }

    public void setAddOrEdit(String addOrEdit) {
        this.addOrEdit = addOrEdit;
    }

    public String getCheckIds() {
        return checkIds;
    }

    public void setCheckIds(String checkIds) {
        this.checkIds = checkIds;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectUserId() {
        return projectUserId;
    }

    public void setProjectUserId(String projectUserId) {
        this.projectUserId = projectUserId;
    }

    public String getOpenimId() {
        return openimId;
    }

    public void setOpenimId(String openimId) {
        this.openimId = openimId;
    }
}
