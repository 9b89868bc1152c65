/*
 * Shows an ongoing, non-dismissable notification with a download progress bar, and removes it once
 * the download ends or fails. It reads no download itself: a Handler polls the static
 * AppVersionUpgradeHelper.loading_process and repaints the bar only when the value grows. After
 * each check it re-posts itself from a short-lived thread to keep polling. A value of -1, or 99
 * and above, cancels the notification and stops the service. Tapping the notification opens
 * MainActivity with a click-type extra.
 */
package com.selvobex.xietong.app.upgrade;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.component.ActivityActionHelper;

public class UpgradeNotificationService extends Service {
    private final int REQUEST_CODE_NOTIFICATION_CANCEL = 9002; //打开Activity时候跳转的requestCode
    private final int REQUEST_CODE_NOTIFICATION_INSTALL = 9003; //安装的requestCode
    private NotificationManager notificationMrg;
    /**
     * The same id is used by notify and cancel, so each update replaces the one notification.
     */
    public static final int UPGRADE_NOTIFICATION_ID = 9001;
    private NotificationCompat.Builder builder;
    public static final String INTENT_KEY_NOTIFICAITION_CLICK_TYPE = "intnetKeyClickType";
    public static final int INTENT_NOTIFICATION_CANCEL = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("班牛更新啦");
        //设置不能被清除
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        setOnClickCancelIntent();
        updateNotificationProgressBar(0);
        // Direct call on the main thread that starts the polling loop.
        notificationProcessHandler.handleMessage(new Message());
    }

    //监听下载进度
    private Handler notificationProcessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 更新

            int downloadProcess = AppVersionUpgradeHelper.loading_process;
            if (downloadProcess == -1) {
                stopDownload();
            } else if (downloadProcess >= 99) {
                stopDownload();
            } else {
                // Repaints only on an increase, which skips redundant notify calls when the value
                // has not moved.
                if (downloadProcess > old_process) {
                    updateNotificationProgressBar(downloadProcess);
                }
                // 继续轮询下载进度
                new Thread() {
                    public void run() {
                        Message msg1 = notificationProcessHandler
                                .obtainMessage();
                        notificationProcessHandler.sendMessage(msg1);
                    }
                }.start();
                old_process = downloadProcess;
            }
        }
    };

    /**
     * Last value shown; starts at 0 to match the initial bar.
     */
    private int old_process = 0;

    protected void stopDownload() {
        notificationMrg.cancel(UPGRADE_NOTIFICATION_ID);
        // Cancels first so the notification does not outlive the service.
        stopSelf();
    }

    private void setOnClickCancelIntent() {
        Intent intent = ActivityActionHelper.getIntent(this, MainActivity.class);
        intent.putExtra(INTENT_KEY_NOTIFICAITION_CLICK_TYPE, INTENT_NOTIFICATION_CANCEL);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE_NOTIFICATION_CANCEL,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    private void updateNotificationProgressBar(int progress) {
        //设置进度条，第三个参数表示进度条是否不精确
        if (0 == progress) {
            builder.setProgress(100, progress, false); // 第二个参数为当前进度
            builder.setContentText("正在准备下载，点击取消");
        } else {
            builder.setProgress(100, progress, false); // 第二个参数为当前进度
            builder.setContentText("已下载" + progress + "%，点击取消");
        }
        notificationMrg.notify(UPGRADE_NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
