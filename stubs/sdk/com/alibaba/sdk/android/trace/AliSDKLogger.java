// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android.trace;

import android.util.Log;

public class AliSDKLogger {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
