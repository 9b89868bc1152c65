// Stand-in for the Getui push SDK (not served by any registry): only the members this app calls.
// There is no push server. initialize gives this install a client id and hands it to the app's
// receiver the way the receiver expects it (action 10002, extra "clientid"), as a broadcast with
// ACTION inside the app's own package; the manifest must list the receiver for ACTION.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }
}
