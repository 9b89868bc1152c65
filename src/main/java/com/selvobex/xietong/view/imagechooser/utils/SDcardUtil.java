/*
 * True only when the external storage state equals MEDIA_MOUNTED, which means it is mounted with
 * read and write access.
 */
package com.selvobex.xietong.view.imagechooser.utils;

import android.os.Environment;

/**
 * SD卡工具
 */
public class SDcardUtil {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
