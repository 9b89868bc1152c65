// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();
}
