// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
// No credential store: the policy is not used.
package com.alibaba.sdk.android.session.impl;

import com.alibaba.sdk.android.session.CredentialService;

public class CredentialManager implements CredentialService {

    public CredentialManager(CredentialManagerPolicy policy) {
    }

    public void init() {
    }
}
