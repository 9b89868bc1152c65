package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 列表项目表格请求参数
 */
public class ListProjectByTableParam implements RequestParam{

    /**
     * Returned by getRequetTime; zero until setRequestUniqueId is called.
     */
    private long requestUniqueId;


    @Override
    public Map<String, String> parseData2Map() {
        Map<String,String> map = new HashMap<>();
        // Same method and URL as ComprehensiveTableListParam, but with source "mobile".
        map.put("m","listProjectByTables");
        map.put("source","mobile");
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
        return requestUniqueId;
    }

    public void setRequestUniqueId(long requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }
}
