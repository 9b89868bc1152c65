// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.utility;

/** The app key of the last login in this process (kept in memory only). */
public class IMAutoLoginInfoStoreUtil {
    private static String appkey;

    public static String getAppkey() {
        return appkey;
    }

    public static void setAppkey(String key) {
        appkey = key;
    }
}
