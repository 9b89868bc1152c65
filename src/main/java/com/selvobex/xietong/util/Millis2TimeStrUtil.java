package com.selvobex.xietong.util;

/**
 * 语音时长的显示文字：整秒数加 "'"，例如 "12'"，与上传和显示语音的其它代码一致
 */
public class Millis2TimeStrUtil {

    /**
     * 毫秒转为整秒文字：3500 得到 "3'"
     */
    public static String formatLongToTimeStr(long millis) {
        return (millis / 1000) + "'";
    }

    /**
     * 秒数文字转为时长文字："3" 得到 "3'"
     */
    public static String formatMillis2Minute(String seconds) {
        return seconds + "'";
    }
}
