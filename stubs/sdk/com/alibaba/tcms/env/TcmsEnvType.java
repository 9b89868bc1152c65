// Stand-in for the IM SDK's tcms part (not served by any registry): only the members this app calls.
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE
}
