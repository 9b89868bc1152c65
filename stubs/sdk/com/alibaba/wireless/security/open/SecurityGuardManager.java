// Stand-in for the Alibaba security SDK (not served by any registry): only the members this app's files call.
// No security engine in this build: the manager has no UMID component, so callers see the
// security guard as unavailable.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.umid.IUMIDComponent;

public class SecurityGuardManager {

    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return INSTANCE;
    }

    public IUMIDComponent getUMIDComp() {
        return null;
    }
}
