/*
 * Builds the listProjectByTables request for rest/project/list.htm with source web. Both values
 * are fixed fields, so every instance sends the same two-entry map, with priority NONE and a
 * request time of 0.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 综合表请求参数
 */

public class ComprehensiveTableListParam implements RequestParam {

    private String m = "listProjectByTables";
    private String source = "web";

    @Override
    public Map<String, String> parseData2Map() {
        Map<String,String> map = new HashMap<>();
        map.put("m",m);
        map.put("source",source);
        return map;
    }

    @Override
    public String getUrlDomain() {
        return "rest/project/list.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }
}
