/*
 * Carries a list of BNTableInfo rows and a total count for the table listing; the list starts null
 * and the total starts at zero until they are set.
 */
package com.selvobex.xietong.app.workcircle.AllTribeTable.model;

import com.selvobex.xietong.database.bean.BNTableInfo;

import java.util.List;

public class AllTribeTableResponse {

    private List<BNTableInfo> tableList;
    private int total;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTableList(List<BNTableInfo> tableList) {
        this.tableList = tableList;
    }

    public int getTotal() {
        return total;
    }

    public List<BNTableInfo> getTableList() {
        return tableList;
    }

}
