/*
 * Holds the result string returned when the table sort order is changed.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

/**
 * @Description: 表格排序修改返回结果
 */

public class SetSortTableNumbersResult {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
