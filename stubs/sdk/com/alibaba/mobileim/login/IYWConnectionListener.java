// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onReConnecting();

    void onReConnected();

    /** code -3 means the account logged in elsewhere. */
    void onDisconnect(int code, String info);
}
