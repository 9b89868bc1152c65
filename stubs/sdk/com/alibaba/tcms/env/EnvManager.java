// Stand-in for the IM SDK's tcms part (not served by any registry): only the members this app calls.
package com.alibaba.tcms.env;

import android.content.Context;

/** There is one environment: online. */
public class EnvManager {
    private static final EnvManager instance = new EnvManager();

    public static EnvManager getInstance() {
        return instance;
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        return TcmsEnvType.ONLINE;
    }
}
