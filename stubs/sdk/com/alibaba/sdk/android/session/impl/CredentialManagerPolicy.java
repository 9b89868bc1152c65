// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android.session.impl;

import java.util.Map;

public class CredentialManagerPolicy {

    public boolean isUpdateUTUser;
    public boolean isUpdateWebCookie;
    public String internalSessionStoreKey;
    public String refreshTokenStoreKey;
    public String seedKey;
    public Map<String, String> filterProperties;
}
