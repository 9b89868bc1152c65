/*
 * Sends the table sort order to doc/sheets.htm as method setSortNumbers with one sortNumberJson
 * parameter, using priority NONE and a request time of 0. setSortNumberJson has to be called
 * before the map is built, or the map carries null for that key.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 设置表格排序请求参数
 */

public class SetSortTableNumbersParam implements RequestParam {

    //所有的表格的排序顺序
    private String sortNumberJson;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String,String> map = new HashMap<>();
        map.put("m","setSortNumbers");
        // The string goes out unchanged, and nothing here checks that it is valid JSON.
        map.put("sortNumberJson",sortNumberJson);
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

    public String getSortNumberJson() {
        return sortNumberJson;
    }

    public void setSortNumberJson(String sortNumberJson) {
        this.sortNumberJson = sortNumberJson;
    }
}
