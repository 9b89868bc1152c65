/*
 * Saves attendance records as a text file under FileManager's save path and reads them back into a
 * map with the same keys. saveInfo writes one line per entry as key##start&&end followed by CR LF.
 * getAttendanceInfo splits each line on ## and && to rebuild AttendanceRecordInfo objects. Both
 * methods touch the file only while external storage is mounted.
 */
package com.selvobex.xietong.app.me.attendanceRecord;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.util.LogD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 考勤记录本地保存，支持读取
 */
public class FileSaveTemp {

    /**
     * 存储考勤记录
     *
     * @param context          Context
     * @param attendanceInfoMap 考勤记录
     * @return 写入失败时返回false
     */
    public static boolean saveInfo(Context context, Map<String, AttendanceRecordActivity.AttendanceRecordInfo> attendanceInfoMap) {
        boolean flag = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Any earlier file is deleted so the new map replaces its contents entirely.
            File file = new File(FileManager.getSaveFilePath(), "AttendanceRocord" + ".txt");
            if (file.exists()) {
                file.delete();
            }
            LogD.output("AttendanceRocord " + attendanceInfoMap);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                for (String k : attendanceInfoMap.keySet()) {
                    AttendanceRecordActivity.AttendanceRecordInfo attendanceRecordInfo = attendanceInfoMap.get(k);
                    // For key k1 with start 08:00 and a null end, concatenation writes
                    // k1##08:00&&null, which the reader turns back into an empty end.
                    String str = k + "##" + attendanceRecordInfo.getTimeOfStart() + "&&" + attendanceRecordInfo.getTimeOfEnd();
                    fos.write(str.getBytes());
                    // CR then LF ends each record, so readLine separates records when reading
                    // back.
                    fos.write(13);
                    fos.write(10);
                }
                fos.close();
            } catch (Exception e) {
                // Any write failure makes the method return false; when storage is not mounted
                // nothing is written and it still returns true.
                flag = false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        // already closed or unable to close
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 读取存储的考勤记录
     *
     * @return 无外部存储、文件不存在或读取失败时返回null
     */
    public static Map<String, AttendanceRecordActivity.AttendanceRecordInfo> getAttendanceInfo(Context context) {
        Map<String, AttendanceRecordActivity.AttendanceRecordInfo> attendanceInfoMap = new HashMap<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 读取文件内容
            File file = new File(FileManager.getSaveFilePath(), "AttendanceRocord" + ".txt");
            // A missing file yields null rather than an empty map, so callers must check for null.
            if (!file.exists()) {
                return null;
            }
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String text = br.readLine();
                // Reading stops at end of file or at the first empty line.
                while (!TextUtils.isEmpty(text)) {
                    String[] strs = text.split("##");
                    AttendanceRecordActivity.AttendanceRecordInfo attendanceTime = new AttendanceRecordActivity.AttendanceRecordInfo();
                    // A line without ## throws here, and the catch turns that into a null result.
                    String attendanceInfo = strs[1];
                    if (!TextUtils.isEmpty(attendanceInfo)) {
                        // The -1 limit keeps a trailing empty field, so 08:00&& gives 08:00 and an
                        // empty string, and date[1] exists.
                        String[] date = attendanceInfo.split("&&", -1);
                        attendanceTime.setTimeOfStart(date[0]);
                        // The literal null written for a missing end time is mapped back to an
                        // empty string.
                        attendanceTime.setTimeOfEnd("null".equals(date[1]) ? "" : date[1]);
                    }
                    // A key that repeats later in the file replaces the earlier entry.
                    attendanceInfoMap.put(strs[0], attendanceTime);
                    text = br.readLine();
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
                attendanceInfoMap = null;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        // already closed or unable to close
                    }
                }
            }
        } else {
            attendanceInfoMap = null;
        }
        return attendanceInfoMap;
    }

}
