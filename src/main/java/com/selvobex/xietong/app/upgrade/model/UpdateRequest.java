/*
 * Builds the form for a version check request: a one-entry map whose "m" key holds the fixed
 * method name getReVersion.
 */
package com.selvobex.xietong.app.upgrade.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest implements IRequestParam {

    private String method = "getReVersion";

    public Map<String, String> parseData2Map() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("m", method);

        return map;
    }
}
