// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.utility;

import android.os.Environment;
import android.os.StatFs;

public class IMUtil {
    /** Free space of the external storage in MB, or -1 when it is not mounted. */
    public static long getSDFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
