/*
 * Holds one storage check; only MEDIA_MOUNTED counts, so a read-only card gives false.
 */
package com.selvobex.xietong.common.lazyload.util;

import android.os.Environment;

public class CommonUtil {

    /**
     * 外部存储（SD卡）是否已挂载可写
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
