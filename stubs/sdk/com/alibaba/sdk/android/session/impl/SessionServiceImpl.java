// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android.session.impl;

import com.alibaba.sdk.android.session.SessionService;

public class SessionServiceImpl implements SessionService {

    public SessionServiceImpl(CredentialManager credentialManager) {
    }
}
