/*
 * Describes a paged table listing request: it sends the listAllTable method with pageNo and
 * pageSize, posted to doc/table.htm at low priority.
 */
package com.selvobex.xietong.app.workcircle.AllTribeTable.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class AllTribeTableParam implements RequestParam {

    /**
     * Both fields default to 0, so the form sends "0" for each unless the setters are called
     * first.
     */
    private int pageNo = 0;
    private int pageSize = 0;
    private long requestUniqueId;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "listAllTable");
        map.put("pageNo", String.valueOf(getPageNo()));
        map.put("pageSize", String.valueOf(getPageSize()));
        return map;
    }

    @Override
    public String getUrlDomain() {
        return "doc/table.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.LOW;
    }

    /**
     * Despite its name, this returns the unique id set through setRequestUniqueId rather than a
     * time, and it is 0 until that setter runs.
     */
    @Override
    public long getRequetTime() {
        return requestUniqueId;
    }

    public void setRequestUniqueId(long requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }

}
