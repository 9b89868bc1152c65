// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.contact;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Online means logged in through a kit in this process. */
public class IYWContactService {
    private static final Set<String> online = new HashSet<>();
    private IYWContactHeadClickCallback headClickCallback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void setOnline(String userId, boolean isOnline) {
        if (isOnline) {
            online.add(userId);
        } else {
            online.remove(userId);
        }
    }

    /** Answers a Map from user id to IYWOnlineContact. */
    public void syncContactsOnlineStatus(List<IYWContact> contacts, final IWxCallback callback) {
        final Map<String, IYWOnlineContact> result = new HashMap<>();
        for (IYWContact contact : contacts) {
            final int status = online.contains(contact.getUserId()) ? 0 : 1;
            result.put(contact.getUserId(), () -> status);
        }
        main.post(() -> callback.onSuccess(result));
    }

    public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
        headClickCallback = callback;
    }

    public IYWContactHeadClickCallback getContactHeadClickCallback() {
        return headClickCallback;
    }
}
