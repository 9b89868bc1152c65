// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
// No credential store: init only keeps the policy.
package com.alibaba.sdk.android.session.impl;

import com.alibaba.sdk.android.session.CredentialService;

public class CredentialManager implements CredentialService {

    private final CredentialManagerPolicy policy;

    public CredentialManager(CredentialManagerPolicy policy) {
        this.policy = policy;
    }

    public void init() {
    }
}
