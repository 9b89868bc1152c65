/*
 * Builds the request map that asks for the user's CRM shops, using the user and company ids.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request map for the "mobileCrmSeller" call (shops of the user, answer key
 * "SellerMapList").
 */
public class CrmSellerInfoParam implements IRequestParam
{
    private long userId;
    private long companyId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    @Override
    public Map<String, String> parseData2Map()
    {
        Map<String, String> map = new HashMap<String, String>();
        // The ids are primitive longs, so unset ones go out as 0 rather than null.
        map.put("m", "mobileCrmSeller");
        map.put("userId", String.valueOf(userId));
        map.put("companyId", String.valueOf(companyId));
        return map;
    }

}
