/*
 * Formats text for display: relative times such as "3天后", a one-character abbreviation of a name,
 * the current time as text, and a millisecond request id.
 */
package com.selvobex.xietong.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtil {

    /**
     * 将日期时间转换成相对时间
     */
    public static String dateToRelativeTime(String targetTime) {
        // Uses a 29-day window before switching to an absolute date.
        return dateToRelativeTime(targetTime, 29);
    }

    /**
     * 将日期时间转换成相对时间
     *
     * @param showAbsoluteDays 多少天内显示相对时间， 超出天数显示绝对时间
     */
    @NonNull
    public static String dateToRelativeTime(String targetTime, int showAbsoluteDays) {

        if (TextUtils.isEmpty(targetTime) || "无期限".equals(targetTime) || "未指派".equals(targetTime) || "无".equals(targetTime)) {
            return "未指派";
        }

        // d2 is now. If parsing fails, d1 also stays now, so diff is about 0 and the result is
        // "刚刚".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = new Date();
        Date d2 = new Date();

        try {
            d1 = df.parse(targetTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long diff = d1.getTime() - d2.getTime();

        // Integer division truncates toward zero, so a past time gives negative parts that are
        // made positive below. For example, 5 h 30 min ago gives diff -19,800,000, hours -5 and
        // minutes -30, which reads as "5小时前".
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long secondes = diff / 1000;

        /**
         * 如果days>showAbsoluteDays天，则返回绝对时间
         */
        days = Math.abs(days);
        hours = Math.abs(hours);
        minutes = Math.abs(minutes);
        secondes = Math.abs(secondes);
        StringBuffer timeStr = new StringBuffer();

        // Beyond the window the parsed time is returned in the input pattern, with no 后 or 前
        // suffix.
        if (days > showAbsoluteDays) {
            timeStr.append(df.format(d1));
            return timeStr.toString();
        }
        if (days >= 1 && days <= showAbsoluteDays) {
            timeStr.append(days + "天");
        } else if (days >= 0 && days < 1) {
            if (hours > 0) {
                timeStr.append(hours + "小时");
            } else if (minutes > 0) {
                timeStr.append(minutes + "分钟");
            } else {
                timeStr.append(secondes + "秒");
            }
        }

        if (diff >= 0) {
            timeStr.append("后");
        } else {
            timeStr.append("前");
        }

        // A difference under one second either way is reported as "刚刚".
        if ("0秒前".equals(timeStr.toString()) || "0秒后".equals(timeStr.toString())) {
            LogD.output("--=-=-- timeStr = " + timeStr);
            return "刚刚";
        }

        return timeStr.toString();
    }

    /**
     * 截取字符串
     */
    public static String stringCut(String str) {
        // If the text contains a fixed three-character word, its first three characters are
        // dropped wherever the word sits. The first character of the trimmed rest is returned, or
        // "无" when nothing is left.
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("网聚宝")) {
                str = str.substring(3, str.length());
            }
            return ("".equals(str.trim())) ? "无" : str.trim().substring(0, 1);
        }
        return "无";
    }

    public static String getGmtTime() {
        long currentTime = System.currentTimeMillis();
        String GmtTime = String.valueOf(DateFormat.format("yyyy-MM-dd HH:mm:ss", currentTime));
        return GmtTime;
    }

    /**
     * 协同请求任务Id
     */
    public static long getRequestTimesInMillis() {
        // Two calls in the same millisecond return the same id.
        return Calendar.getInstance().getTimeInMillis();
    }

}
