/*
 * Request parameters that also supply the target domain, a request time and a priority.
 */
package com.selvobex.xietong.app.model;

import com.selvobex.xietong.W3.RequestPriority;

import java.util.Map;

public interface RequestParam {
    String getUrlDomain();

    Map<String, String> parseData2Map();

    long getRequetTime();

    RequestPriority getRequestPriority();
}
