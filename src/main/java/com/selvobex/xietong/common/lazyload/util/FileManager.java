/*
 * Builds paths for the app's files under one root, chosen again on each call: the external files
 * dir when storage is mounted, else the internal files dir. The general and sound paths create
 * their directories before returning.
 */
package com.selvobex.xietong.common.lazyload.util;

import com.selvobex.xietong.component.AppGlobal;

import java.io.File;

/**
 * 应用文件的存放位置：有SD卡时在应用的外部文件目录，否则在应用内部的files目录
 */
public class FileManager {

    private static final String APK_FOLDER = "apk";
    private static final String SOUND_FOLDER = "sound";

    private static File getRootDir() {
        File dir = null;
        if (CommonUtil.hasSDCard()) {
            dir = AppGlobal.getInstance().getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null even when storage is mounted, so the internal dir is
        // the fallback in that case too.
        if (dir == null) {
            dir = AppGlobal.getInstance().getFilesDir();
        }
        return dir;
    }

    /**
     * 通用文件目录，以 "/" 结尾，可直接拼接文件名；目录已建好
     */
    public static String getSaveFilePath() {
        File dir = getRootDir();
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /**
     * 安装包下载目录，不以 "/" 结尾；目录由下载方创建
     */
    public static String getSaveAPKPath() {
        return new File(getRootDir(), APK_FOLDER).getPath();
    }

    /**
     * 某版本安装包的文件名（不含目录）："1.2.3" 得到 "xietong_1.2.3.apk"
     */
    public static String getSaveAPKFileName(String versionCode) {
        // Only the name is built; join it to getSaveAPKPath for the full path.
        return "xietong_" + versionCode + ".apk";
    }

    /**
     * 语音文件的绝对路径：relativePath 如 "NewTask/taskTitle.pcm"、"TaskDetails/42_descSound_1.mp3"，
     * 也可以是目录 "NewTask"。所在目录已建好，录音和下载可直接写入。
     */
    public static String getPcmSoundPath(String relativePath) {
        // Example: "NewTask/taskTitle.pcm" gives <root>/sound/NewTask/taskTitle.pcm and creates
        // <root>/sound/NewTask; for a plain "NewTask", only the parent, sound, is created.
        File file = new File(new File(getRootDir(), SOUND_FOLDER), relativePath);
        file.getParentFile().mkdirs();
        return file.getPath();
    }
}
