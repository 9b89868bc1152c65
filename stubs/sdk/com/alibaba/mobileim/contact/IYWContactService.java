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

/** Online means logged in through a kit in this process. Users are shown by the nick the IM knows for them. */
public class IYWContactService {
    private static final Set<String> online = new HashSet<>();
    private static final Map<String, String> nicks = new HashMap<>();
    private IYWContactHeadClickCallback headClickCallback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void setOnline(String userId, boolean isOnline) {
        if (isOnline) {
            online.add(userId);
        } else {
            online.remove(userId);
        }
    }

    /** The IM's server side, as the app's backend uses it: the user's nick. */
    public static synchronized void putContact(String userId, String nick) {
        nicks.put(userId, nick);
    }

    /** The nick the IM knows for the user, else his id. */
    public static synchronized String showName(String userId) {
        String nick = nicks.get(userId);
        return nick != null ? nick : userId;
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
