/*
 * Request parameters for fetching all users and departments of a company. parseData2Map sends the
 * method name m together with companyId and userId.
 */
package com.selvobex.xietong.app.model;

import java.util.HashMap;
import java.util.Map;

/*
 *获得公司所有用户和部门信息的请求参数
 */
public class MembersRequestParam implements IRequestParam {
    private String m = "findAllUserAndDept";
    private long companyId;
    private long userId;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", getM());
        // The ids are sent as decimal strings, so an id that was never set is sent as "0".
        map.put("companyId", String.valueOf(getCompanyId()));
        map.put("userId", String.valueOf(getUserId()));
        return map;
    }
}
