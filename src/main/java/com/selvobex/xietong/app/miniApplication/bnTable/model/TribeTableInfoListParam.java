/*
 * Builds the paged request map for group tables linked to the user, always with the method
 * listAllTable.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 与我有关的群表格 (doc/table.htm, answer key tableList)
 */
public class TribeTableInfoListParam implements IRequestParam {

    private int pageNo;
    private int pageSize;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "listAllTable");
        // Unset page fields go out as 0, and each call builds a new map.
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
