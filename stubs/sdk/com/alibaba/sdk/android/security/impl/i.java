// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
// The listener SecurityGuardInitializer hands to initUMID: the answer releases its wait.
package com.alibaba.sdk.android.security.impl;

import com.alibaba.wireless.security.open.umid.IUMIDInitListener;

public class i implements IUMIDInitListener {

    private final SecurityGuardInitializer initializer;

    public i(SecurityGuardInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onUMIDInitFinished(String token, int resultCode) {
        initializer.initLatch.countDown();
    }
}
