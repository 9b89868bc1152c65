/*
 * Tracks one timestamp in private SharedPreferences to decide whether cached data is older than an
 * hour. Writers store the current time or zero, and isCacheDataFailure compares the stored time
 * with now.
 */
package com.selvobex.xietong.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvobex.xietong.component.AppGlobal;

@Deprecated
public class CacheStateHelper {
    private static final Context context = AppGlobal.getInstance().getApplicationContext();
    private static final String CACHE_STATE_SP = "cacheStateSP";

    private static final String LAST_CACHE_TIME_KEY = "lastCacheTimeKey";
    private static final long CACHE_TIME = 1000 * 60 * 60 ; //缓存时间(单位为  毫 秒)

    public static boolean isCacheDataFailure() {
        boolean result = false;
        long lastCacheTime = getCurrentCacheTime();
        // Stale once more than an hour has passed. A stored 0, whether never set or reset by
        // setCacheToFailure, always counts as stale, while a time stored 30 minutes ago does not.
        if (System.currentTimeMillis() - lastCacheTime > CACHE_TIME) {
            result = true;
        }
        return result;
    }

    public static void setCacheToFailure() {
        SharedPreferences cacheInfo = context.getSharedPreferences(CACHE_STATE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cacheInfo.edit();
        editor.putLong(LAST_CACHE_TIME_KEY, 0);
        // commit writes synchronously, so a following isCacheDataFailure already sees the reset.
        editor.commit();
    }

    public static void setCurrentCacheTime() {
        SharedPreferences cacheInfo = context.getSharedPreferences(CACHE_STATE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cacheInfo.edit();
        editor.putLong(LAST_CACHE_TIME_KEY, System.currentTimeMillis());
        editor.commit();
    }

    private static long getCurrentCacheTime() {
        long result = 0;
        SharedPreferences cacheInfo = context.getSharedPreferences(CACHE_STATE_SP, Context.MODE_PRIVATE);
        result = cacheInfo.getLong(LAST_CACHE_TIME_KEY, 0);
        return result;
    }
}
