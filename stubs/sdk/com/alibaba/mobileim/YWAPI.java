// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point. Kits are kept in memory, one per user id (the app key is not part of the key).
 */
public class YWAPI {
    static Application app;
    static final Map<String, YWIMKit> kits = new HashMap<>();
    /** The kit that logged in last, or the first one made. */
    static YWIMKit current;

    public static void init(Application application, String appKey) {
        app = application;
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(userId, kit);
        }
        if (current == null) {
            current = kit;
        }
        return kit;
    }

    public static YWIMKit getIMKitInstance() {
        return current != null ? current : getIMKitInstance("", null);
    }
}
