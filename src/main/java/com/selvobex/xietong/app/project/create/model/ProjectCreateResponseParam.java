/*
 * Parses the server reply to a project create-or-edit request into one shared instance that the
 * caller reads after parsing. parseJsonObj resets the status fields first, then either records
 * error header info or stores the result flag and the project parsed from the reply. It returns
 * true only when the reply passed the base class's response-code check.
 */
package com.selvobex.xietong.app.project.create.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ProjectCreateResponseParam extends BaseResponseDataParse {


    private String success;
    private HeaderInfoResponse headerInfoResponse;

    private Projects project;
    /**
     * 单例模式
     */
    private static ProjectCreateResponseParam instance;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized ProjectCreateResponseParam getInstance() {
        if (instance == null) {
            instance = new ProjectCreateResponseParam();
        }
        return instance;
    }



    @Override
    public void initData() {
        success = "error";
        headerInfoResponse = null;
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean result = false;
        // initData clears success and headerInfoResponse but not project, so after a failed parse
        // getProject still returns what an earlier successful parse stored.
        initData();

        if (null == response) {
            LogD.output("Exception: response is null");

        } else if (!super.checkRespCode(response)) {
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);
        } else {
            // Without a "result" key, success keeps the "error" value set by initData.
            if(response.has("result")) {
                setSuccess(response.optString("result"));
            }
            // The whole reply, not a nested node, is mapped onto Projects with fastjson.
            project = JSON.parseObject(response.toString(), Projects.class);
            result = true;
        }

        return result;
    }

    public Projects getProject() {
        return project;
    }

    public void setProject(Projects project) {
        this.project = project;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }
}
