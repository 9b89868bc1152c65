// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }
}
