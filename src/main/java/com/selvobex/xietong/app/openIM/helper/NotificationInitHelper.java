/*
 * Customizes OpenIM notifications with a fixed launcher icon and app name. Vibration and sound are
 * always requested, and tribes whose ids are stored through PreferencesService are kept quiet.
 * setTribeQuietString saves or removes a tribe id as a decimal string, and getTribeIsQuiet looks
 * that string up. needQuiet turns a tribe conversation id into the same number before asking
 * getTribeIsQuiet. The application context comes from AppGlobal when the instance is built.
 */
package com.selvobex.xietong.app.openIM.helper;

import android.content.Context;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.selvobex.xietong.R;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.PreferencesService;

/***
 * 通知栏相关设置的一些配置,继承IMNotification类，修改接收消息声音和方式
 *
 */
public class NotificationInitHelper extends IMNotification {
    private static NotificationInitHelper instance = null;

    private PreferencesService preferencesService;
    private Context context;

    private NotificationInitHelper(Pointcut p) {
        super(p);
        context = AppGlobal.getInstance().getApplicationContext();
        preferencesService = new PreferencesService(context);
    }

    /**
     * Lazily builds a shared instance, passing a null pointcut.
     */
    public static NotificationInitHelper getInstance() {
        if (instance == null) {
            instance = new NotificationInitHelper(null);
        }

        return instance;
    }

    @Override
    public int getNotificationIconResID() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getAppName() {
        return "班牛";
    }

    public void setTribeQuietString(long tribeID, boolean ifQuietTribe) {
        String tribeIDString = String.valueOf(tribeID);
        if (ifQuietTribe) {    //需要设置安静
            preferencesService.saveQuietTribeID(tribeIDString);
        } else {
            preferencesService.removeQuietTribeID(tribeIDString);
        }
    }


    public boolean getTribeIsQuiet(long tribeID) {
        String tribeIDString = String.valueOf(tribeID);
        return preferencesService.getTribeIsQuiet(tribeIDString);
    }

    //是否安静，如果有新消息，不振动，喇叭不响；只对设置了静默的群会话生效
    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        boolean ifQuiet = false;
        // Only tribe conversations can be quiet; every other conversation type returns false.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            String ywTribeConversationID = conversation.getConversationId();
            long tribeID = 0;
            // For an id such as "tribe12345" the first five characters are dropped and 12345 is
            // parsed; Long.valueOf throws NumberFormatException if the rest is not a number. Ids
            // without "tribe" keep tribeID 0, so the lookup uses "0".
            if (ywTribeConversationID.contains("tribe")) {
                String tribeIDString = ywTribeConversationID.substring(5, ywTribeConversationID.length());
                tribeID = Long.valueOf(tribeIDString);
            }
            ifQuiet = getTribeIsQuiet(tribeID);
        }
        return ifQuiet;
    }

    //是否需要振动
    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }


    //是否需要有提示声音
    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

}
