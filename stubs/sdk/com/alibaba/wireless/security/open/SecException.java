// Stand-in for the Alibaba security SDK (not served by any registry): only the members this app's files call.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
