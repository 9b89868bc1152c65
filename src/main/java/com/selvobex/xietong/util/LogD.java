package com.selvobex.xietong.util;

import android.util.Log;

/**
 * 调试日志输出
 */
public class LogD {

    private static final String TAG = "xietong";

    /**
     * Log.d refuses a null message, so the text goes through String.valueOf: null is logged as "null".
     */
    public static void output(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
