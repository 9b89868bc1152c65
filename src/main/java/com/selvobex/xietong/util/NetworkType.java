package com.selvobex.xietong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class NetworkType {

    private static final int NO_NETWORK = 0;
    public static final int WIFI_NETWORK = 1;
    public static final int MOBIL_NETWORK = 2;

    /**
     * A connected mobile network gives MOBIL_NETWORK; any other connected network (Wi-Fi,
     * Ethernet) counts as WIFI_NETWORK; no connection gives a value equal to neither.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBIL_NETWORK : WIFI_NETWORK;
    }
}
