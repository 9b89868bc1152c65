// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
    /** The profile screen to open when a head in the chat is tapped. */
    Intent onShowProfileActivity(String userId, String appKey);
}
