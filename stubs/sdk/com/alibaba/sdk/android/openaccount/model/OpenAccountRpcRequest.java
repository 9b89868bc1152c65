// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android.openaccount.model;

import java.util.Map;

public class OpenAccountRpcRequest {

    public String target;
    public Map<String, Object> params;
    public String version;
}
