package com.selvobex.xietong.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 小米MIUI系统判断
 */
public class MIUIUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * MIUI 设置了系统属性 ro.miui.ui.version.name（例如 "V8"）；其它系统上该属性为空
     */
    public static boolean isMIUI() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, KEY_MIUI_VERSION_NAME));
        } catch (Exception e) {
            LogD.output("isMIUI failure: " + e.getMessage());
            return false;
        }
    }
}
