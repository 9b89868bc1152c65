/*
 * Builds the listTablesOfShareToMe request for doc/sheets.htm. The map carries only the method
 * name, and priority and request time are fixed at NONE and 0.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 分享的表格列表请求参数
 */

public class ShareToMeTableListParam implements RequestParam {

    @Override
    public Map<String, String> parseData2Map() {
        Map<String,String> map = new HashMap<>();
        map.put("m","listTablesOfShareToMe");
        return map;
    }

    @Override
    public String getUrlDomain() {
        return "doc/sheets.htm";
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
