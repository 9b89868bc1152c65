// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.contact;

public interface IYWOnlineContact {
    /** 0 = online, 1 = offline. */
    int getOnlineStatus();
}
