// Stand-in for the iFlyTek speech SDK (not served by any registry): only the members this app calls. No speech engine.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
