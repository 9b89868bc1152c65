// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android;

public class ResultCode {

    public static final ResultCode SUCCESS = new ResultCode(100, "SUCCESS");
    public static final ResultCode SYSTEM_EXCEPTION = new ResultCode(10010, "SYSTEM_EXCEPTION");
    public static final ResultCode SECURITY_GUARD_INIT_EXCEPTION = new ResultCode(10011, "SECURITY_GUARD_INIT_EXCEPTION");

    public final int code;
    public final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
