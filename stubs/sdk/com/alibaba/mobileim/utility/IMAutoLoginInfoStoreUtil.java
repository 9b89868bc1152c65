// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.utility;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/** The app key of the last login, kept in the app's preferences so the next start finds it. */
public class IMAutoLoginInfoStoreUtil {

    private static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("im_auto_login", Context.MODE_PRIVATE);
    }

    public static String getAppkey() {
        return store().getString("appkey", null);
    }

    public static void setAppkey(String key) {
        store().edit().putString("appkey", key).apply();
    }
}
