// Stand-in for the Umeng online-config SDK (not served by any registry): only the members this app calls.
// There is no config server, so an update only logs.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        Log.d("OnlineConfigAgent", "updateOnlineConfig: no config server in this build");
    }
}
