/*
 * Builds the form fields for a "loadColAndContent" request. The caller fills the four text fields
 * through the setters, then parseData2Map copies them into a map next to the fixed "m" key.
 */
package com.selvobex.xietong.app.openIM.table.main.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 表格加载参数: "loadColAndContent" on doc/table.htm returns the header row and content ("data"),
 * "tableInfo" and "targetCols".
 */
public class LoadTableParam implements IRequestParam {

    private String id;
    private String sign;
    private String mobile;
    private String projectId;

    @Override
    public Map<String, String> parseData2Map() {
        // Each call builds a new map, so later setter calls leave a map already returned
        // unchanged; fields never set go in as null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "loadColAndContent");
        map.put("id", id);
        map.put("sign", sign);
        map.put("mobile", mobile);
        map.put("projectId", projectId);
        return map;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
