// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.login.IYWConnectionListener;

public class YWIMCore {
    private final YWIMKit kit;

    YWIMCore(YWIMKit kit) {
        this.kit = kit;
    }

    public IYWContactService getContactService() {
        return kit.getContactService();
    }

    /** Told onReConnected after each login and onDisconnect(0, "logout") after each logout. */
    public void addConnectionListener(IYWConnectionListener listener) {
        kit.connectionListeners.add(listener);
    }
}
