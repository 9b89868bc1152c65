// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.alibaba.mobileim.ui.chat.ChattingFragment;
import com.alibaba.mobileim.ui.chat.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's IM: services, screens and notification settings. The user id changes to the one a
 * login names.
 */
public class YWIMKit {
    String userId;
    final String appKey;
    final List<IYWConnectionListener> connectionListeners = new ArrayList<>();
    private boolean enableNotification;
    private Intent notificationIntent;
    private String appName;
    private int resId;
    private IMNotification notificationAdvice;

    /**
     * Every service here is an in-process object made with the kit, and no step reaches a server,
     * unlike the SDK, whose services exchange logins and messages with its IM servers.
     */
    private final IYWConversationService conversationService = new IYWConversationService(this);
    private final IYWContactService contactService = new IYWContactService();
    private final IYWTribeService tribeService = new IYWTribeService(this);
    private final IYWLoginService loginService = new IYWLoginService(this);
    private final YWIMCore imCore = new YWIMCore(this);

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return ChattingActivity.createIntent(YWAPI.app, null, tribeId);
    }

    public Intent getChattingActivityIntent(String userId) {
        return ChattingActivity.createIntent(YWAPI.app, userId, 0);
    }

    public Fragment getConversationFragment() {
        return new ConversationFragment();
    }

    public Class<? extends Fragment> getChattingFragmentClass() {
        return ChattingFragment.class;
    }

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public void setNotificationIntent(Intent intent) {
        notificationIntent = intent;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public void setResId(int id) {
        resId = id;
    }

    /** Posts a notification for a message that came in, shaped by the bound IMNotification advice. */
    public void notifyMessage(YWConversation conversation, YWMessage message) {
        Context ctx = YWAPI.app;
        if (!enableNotification || ctx == null) {
            return;
        }
        if (notificationAdvice == null) {
            notificationAdvice = (IMNotification) AdviceBinder.newAdvice(PointCutEnum.NOTIFICATION_POINTCUT);
        }
        int icon = resId != 0 ? resId : ctx.getApplicationInfo().icon;
        String title = appName;
        boolean quiet = false;
        boolean vibrate = true;
        boolean sound = true;
        if (notificationAdvice != null) {
            icon = notificationAdvice.getNotificationIconResID();
            title = notificationAdvice.getAppName();
            quiet = notificationAdvice.needQuiet(conversation, message);
            vibrate = notificationAdvice.needVibrator(conversation, message);
            sound = notificationAdvice.needSound(conversation, message);
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // from Android 8 a notification sounds and vibrates as its channel does: one channel per choice of the advice
        String channelId = quiet ? "im" : "im" + (vibrate ? "_vibrate" : "") + (sound ? "_sound" : "");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, "IM", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(!quiet && vibrate);
            if (quiet || !sound) {
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId).setSmallIcon(icon)
                .setContentTitle(title).setContentText(message.getMessageBody().getSummary()).setAutoCancel(true);
        if (!quiet) {
            builder.setDefaults((vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0) | (sound ? NotificationCompat.DEFAULT_SOUND : 0));
        }
        if (notificationIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(ctx, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(conversation.getConversationId().hashCode(), builder.build());
    }
}
