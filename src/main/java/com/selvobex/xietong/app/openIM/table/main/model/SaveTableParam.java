/*
 * Builds the form fields for a "saveTable" request. The caller sets the ids, the table grid and
 * the totals through the setters. parseData2Map then turns the grid into one JSON text and the row
 * count into decimal text, so every value is a string.
 */
package com.selvobex.xietong.app.openIM.table.main.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 表格保存参数: "saveTable" on doc/table.htm. The whole table goes out under "data" as a JSON
 * 2-D array of strings, the same shape loadColAndContent returns (first row = titles).
 */
public class SaveTableParam implements IRequestParam {

    private String id;
    private String sign;
    private String projectId;
    private String[][] tableData;
    private int totalRows;
    private String currentSum;
    private String sellerId;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "saveTable");
        map.put("id", id);
        map.put("sign", sign);
        map.put("projectId", projectId);
        // The 2-D array becomes nested JSON arrays, row by row; for example
        // {{"Name","Qty"},{"pen","3"}} is sent as [["Name","Qty"],["pen","3"]].
        map.put("data", JSON.toJSONString(tableData));
        // totalRows is a primitive, so when it was never set it is sent as "0" and not left out.
        map.put("totalRows", String.valueOf(totalRows));
        map.put("currentSum", currentSum);
        map.put("sellerId", sellerId);
        return map;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setTableData(String[][] tableData) {
        this.tableData = tableData;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public void setCurrentSum(String currentSum) {
        this.currentSum = currentSum;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
