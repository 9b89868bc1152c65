/*
 * Builds the form fields for looking up a project by openimId. The m field is always
 * projectInfoByOpenimId, and openimId is the stored long written in decimal, which is 0 if it was
 * never set.
 */
package com.selvobex.xietong.app.project.projectAndTribe.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class ProjectIDAndSignRequestParam implements IRequestParam {

    private String method = "projectInfoByOpenimId"; // m mobileProject

    private long openimId;

    public long getOpenimId() {
        return openimId;
    }

    public void setOpenimId(long openimId) {
        this.openimId = openimId;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String ,String> paramM = new HashMap<String, String>();
        paramM.put("m", method);
        paramM.put("openimId", String.valueOf(openimId));
        return paramM;
    }
}
