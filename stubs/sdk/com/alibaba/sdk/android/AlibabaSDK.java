// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

    private static final Map<String, String> globalProperties = new HashMap<String, String>();

    public static synchronized String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    public static synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }
}
