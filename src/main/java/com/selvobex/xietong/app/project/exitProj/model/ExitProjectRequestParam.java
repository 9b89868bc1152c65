/*
 * Holds the parameters of a project exit request and turns them into the string map posted to the
 * server; the setters fill the fields and parseData2Map reads them.
 */
package com.selvobex.xietong.app.project.exitProj.model;

import android.text.TextUtils;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class ExitProjectRequestParam implements IRequestParam {


    private String method = "exitPro";
    private String projectId;
    private long removeUserId;
    private String sign;


    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> mRequestMap = new HashMap<String, String>();
        mRequestMap.put("m", method);

        mRequestMap.put("projectId", projectId);
        // sign is left out when empty or when it holds the literal text "null".
        if(!TextUtils.isEmpty(sign) && !"null".equals(sign)){
            mRequestMap.put("sign", sign);
        }

        // removeUserId is sent under the key kickUserId as a decimal string; if it was never set
        // it goes out as "0".
        mRequestMap.put("kickUserId", String.valueOf(removeUserId));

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

    public long getRemoveUserId() {
        return removeUserId;
    }

    public void setRemoveUserId(long removeUserId) {
        this.removeUserId = removeUserId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
