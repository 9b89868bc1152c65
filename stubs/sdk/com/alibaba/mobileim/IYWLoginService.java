// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

import java.util.List;

/**
 * Any user id logs in with any password. Callbacks arrive on the main thread.
 */
public class IYWLoginService {
    private final YWIMKit kit;
    private final Handler main = new Handler(Looper.getMainLooper());

    IYWLoginService(YWIMKit kit) {
        this.kit = kit;
    }

    public void login(YWLoginParam param, final IWxCallback callback) {
        // A kit reused for another user is that user's kit from now on.
        YWAPI.kits.values().remove(kit);
        YWAPI.kits.put(param.userId, kit);
        kit.userId = param.userId;
        YWAPI.current = kit;
        IYWContactService.setOnline(kit.userId, true);
        IMAutoLoginInfoStoreUtil.setAppkey(kit.appKey);
        main.post(() -> {
            callback.onSuccess();
            for (IYWConnectionListener listener : kit.connectionListeners) {
                listener.onReConnected();
            }
            // Messages that came in while this user was away.
            for (YWConversation conversation : kit.getConversationService().getConversationList()) {
                List<YWMessage> messages = conversation.getMessages();
                if (conversation.getUnreadCount() > 0 && !messages.isEmpty()) {
                    kit.notifyMessage(conversation, messages.get(messages.size() - 1));
                }
            }
        });
    }

    /**
     * The IM server's side: the account signed in on another device, so the user's kit is told
     * onDisconnect(-3) and the user shows offline.
     */
    public static void loggedInElsewhere(String userId) {
        final YWIMKit kit = YWAPI.kits.get(userId);
        IYWContactService.setOnline(userId, false);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IYWConnectionListener listener : kit.connectionListeners) {
                listener.onDisconnect(-3, "logged in elsewhere");
            }
        });
    }

    public void logout(final IWxCallback callback) {
        IYWContactService.setOnline(kit.userId, false);
        main.post(() -> {
            for (IYWConnectionListener listener : kit.connectionListeners) {
                listener.onDisconnect(0, "logout");
            }
            callback.onSuccess();
        });
    }
}
