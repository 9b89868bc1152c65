// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android.openaccount.ui.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.security.SecurityGuardService;

public class OpenAccountUIContext {

    public static AppContext appContext;
    public static SecurityGuardService securityGuardService;
}
