// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
// No security image to read the app key from: getAppKey answers null.
package com.alibaba.sdk.android.security.impl;

import android.content.Context;

public class j {

    public static final j a = new j();

    public void a(Context context) {
    }

    public String getAppKey() {
        return null;
    }
}
