/*
 * Checks the server for a newer app version, downloads the APK, and installs it now or on a later
 * launch. updateApp asks the server and compares versions. On Wi-Fi the download starts silently.
 * On mobile data a worker thread first measures the file size and a dialog asks the user.
 * updateDownloadHandler receives progress, completion and failure messages from
 * UpgradeDownloadManager. On completion it records the version in preferences, so that
 * compareIsInstallNewVersion can offer the pending install on a later start or delete an APK that
 * is already installed. Each dialog field is reused only while it is not showing, which prevents
 * duplicate dialogs.
 */
package com.selvobex.xietong.app.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.upgrade.model.UpdateRequest;
import com.selvobex.xietong.app.upgrade.model.UpdateResponse;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.NetworkType;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 版本自动更新控制
 *
 */
public class AppVersionUpgradeHelper {

    private AppGlobal mApplication;
    private Context mContext;
    private final PreferencesService preferencesService;
    private UpgradeDownloadManager upgradeDownloadManager;
    /**
     * This is shared progress written by the handler; -1 marks a failed download.
     */
    public static int loading_process = 0;    // 定义文件的读取和下载进度
    Dialog upgradeDialog;    //定义下载更新dialog
    Dialog cancelUpgradeDialog;    //定义取消下载更新dialog
    Dialog forceUpgradeDialog;    //定义直接安装dialog
    /**
     * Set only on the Wi-Fi path. It stops the completion handler from installing immediately,
     * which leaves the install to the dialog on a later start.
     */
    private boolean isForceDownload;    //是否强制下载

    public AppVersionUpgradeHelper(Context context) {
        mApplication = AppGlobal.getInstance();
        this.mContext = context;
        upgradeDownloadManager = new UpgradeDownloadManager(mContext);
        preferencesService = new PreferencesService(mContext);
    }

    public void updateApp() {
        LogD.output("App Update updateApp () ");
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener_ = new IRequestResultListener() {
            @Override
            public void requestSuccess(long uniqueID) {
                String localVersionCode = mApplication.getLocalAppVersion();
                String newVersionCode = UpdateResponse.getInstance().getAndroidVersion();
                // Both version strings must be non-empty before getApkDownloadUrl runs, because it
                // reads the last character and would throw on an empty string.
                if (TextUtils.isEmpty(localVersionCode)) {
                    LogD.output("本地版本号读取失败。");
                    return;
                }
                if (TextUtils.isEmpty(newVersionCode)) {
                    LogD.output("没有读到服务器版本。");
                    return;
                }
                String apkURL = getApkDownloadUrl(newVersionCode);
                boolean isHaveNewVersion = upgradeDownloadManager.checkVersion(localVersionCode, newVersionCode);
                if (isHaveNewVersion) {
                    upgradeNewVersion(apkURL, newVersionCode);
                }
            }

            @Override
            public void requestFaield(long uniqueID, String errCode, String errMsg) {
                // A toast is shown only when the server supplied header info; otherwise the
                // failure is silent.
                if (UpdateResponse.getInstance().getHeaderInfoResponse() != null) {
                    ToastUtil.showMessage(UpdateResponse.getInstance().getHeaderInfoResponse().getErrorMsg());
                }

            }

            // 按版本号末位字符的奇偶选择下载地址
            private String getApkDownloadUrl(String newVersionCode) {
                // This is the parity of the last character's code. Since '0' is 48, digits keep
                // their own parity: "2.1.3" ends in '3' (51), which is odd, so the odd URL is
                // chosen.
                char serverCH = newVersionCode.charAt(newVersionCode.length()-1);
                return serverCH%2==0 ?"https://fir.im/api/v2/app/install/FIR_APP_ID_EVEN?token=FIR_API_TOKEN_EVEN" :"https://fir.im/api/v2/app/install/FIR_APP_ID_ODD?token=FIR_API_TOKEN_ODD";
            }
        };
        UpdateRequest param = new UpdateRequest();
        WJBControl.versionUpdate(uniqueID, param, listener_);
    }

    /**
     * Returns true when startup may go on to the main screen. It returns false only when a
     * downloaded version differs from the installed one, in which case the install dialog is shown
     * instead.
     */
    public boolean compareIsInstallNewVersion() {
        boolean boolGoMainAct = true;
        String downloadedVersionCode = preferencesService.getDownloadApkVersionCode();
        if (!TextUtils.isEmpty(downloadedVersionCode)) {
            boolGoMainAct = false;
            String localVersionCode = mApplication.getLocalAppVersion();
            // Once the recorded download matches the running version, it has been installed, so
            // its file and saved info are removed.
            if (localVersionCode.equals(downloadedVersionCode)) {//本地版本和已下载的版本相同，则删除已下载的安装包
                boolGoMainAct = true;
                deleteDownloadAPK(downloadedVersionCode);
                preferencesService.cleanDownloadVersionInfo();
            } else {
                String newVerionDescription = preferencesService.getNewVersionDescription();
                showForceUpgradeDialog(downloadedVersionCode, newVerionDescription);
            }
        }
        return boolGoMainAct;
    }

    /**
     * 更新版本
     */
    private void upgradeNewVersion(String apkURL, String newVersionCode) {
        // Network types other than Wi-Fi and mobile trigger no download and no dialog.
        int netWorkType = NetworkType.getNetWorkType(mContext);
        if (netWorkType == NetworkType.WIFI_NETWORK) {
            // 参数：apkURL为更新安装包的网络地址，newVersionCode为下载下来apk文件的版本号
            upgradeDownloadManager.downloadApk(updateDownloadHandler, apkURL, newVersionCode);
            isForceDownload = true;
        } else if (netWorkType == NetworkType.MOBIL_NETWORK) {
            getNewApkSizeAndShowDialog(apkURL, newVersionCode);
        }
    }

    private void getNewApkSizeAndShowDialog(final String apkURL, final String newVersionCode) {
        // The no-argument Handler binds to the looper of the calling thread, so the size dialog is
        // shown on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                double apkSize = (double) msg.obj;
                // Formatting with Locale.US forces a '.' decimal point, which parseDouble
                // requires. For example, 3.14159 becomes "3.14" and then 3.14.
                apkSize = Double.parseDouble(String.format(Locale.US, "%.2f", apkSize));
                showUpgradeDialog(apkURL, newVersionCode, apkSize);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The size lookup runs off the calling thread, and the result is posted back
                // through the handler.
                double apkSize = upgradeDownloadManager.getFileSize(apkURL) / 1024;
                Message msg = Message.obtain();
                msg.obj = apkSize;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //显示更新程序对话框，供主程序调用
    public void showUpgradeDialog(final String apkURL, final String newVersionCode, double apkSize) {
        if (null == upgradeDialog || !upgradeDialog.isShowing()) {
            String upgradeLog = UpdateResponse.getInstance().getAndroidUpdateDescription() + "\n更新大小:" + apkSize + " MB";
            // The dialog is built on the activity currently on top, taken from the activity
            // manager, rather than on mContext.
            Context dialogContext = mApplication.getActManager().currentActivity();

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext, R.style.AlertDialogCustom);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(R.string.soft_update_title);
            builder.setMessage(upgradeLog);

            builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The notification service is started before the download so it runs alongside
                    // it.
                    Intent intent = new Intent(mContext, UpgradeNotificationService.class);
                    mContext.startService(intent);
                    upgradeDownloadManager.downloadApk(updateDownloadHandler, apkURL, newVersionCode);
                }
            });
            builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            upgradeDialog = builder.create();
            upgradeDialog.show();
        }
    }

    public void showCancelDialog() {
        if (null == cancelUpgradeDialog || !cancelUpgradeDialog.isShowing()) {
            // The download is paused while the user decides; "继续更新" resumes it.
            downloadPaused();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(R.string.soft_update_title);
            builder.setMessage("您确定要放弃本次更新吗？");
            builder.setPositiveButton("继续更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadResume();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("下次吧", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Giving up cancels the download, clears notification 9001, stops the service
                    // and deletes the file for the server's version.
                    upgradeDownloadManager.cancelDownload();
                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(9001);
                    Intent intent = new Intent(mContext, UpgradeNotificationService.class);
                    mContext.stopService(intent);
                    deleteDownloadAPK(UpdateResponse.getInstance().getAndroidVersion());
                    dialog.dismiss();
                }
            });
            cancelUpgradeDialog = builder.create();
            cancelUpgradeDialog.show();
        }
    }

    /**
     * The dialog cannot be cancelled and has only one button, so installing is the only way to
     * close it.
     */
    public void showForceUpgradeDialog(final String downloadedVersionCode, String newVerionDescription) {
        if (null == forceUpgradeDialog || !forceUpgradeDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(R.string.soft_update_title);
            builder.setMessage(newVerionDescription);

            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    installApk(downloadedVersionCode);
                }
            });
            forceUpgradeDialog = builder.create();
            forceUpgradeDialog.show();
        }
    }

    public void downloadPaused() {
        upgradeDownloadManager.setDownloadPaused(true);
    }

    public void downloadResume() {
        upgradeDownloadManager.setDownloadPaused(false);
    }

    public boolean installApk(String apkVersionCode) {
        boolean hasInstalled = false;
        File apkfile = getDownloadAPkFile(apkVersionCode);
        // Returns false without side effects when the APK file is missing.
        if (apkfile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
            // After the installer activity is launched, all activities are popped and the process
            // is killed.
            AppGlobal.getInstance().getActManager().popAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
            System.exit(0);
            hasInstalled = true;
        }
        return hasInstalled;
    }

    @NonNull
    private File getDownloadAPkFile(String apkVersionCode) {
        String fileName = FileManager.getSaveAPKPath();
        String fileSaveName = FileManager.getSaveAPKFileName(apkVersionCode);
        return new File(fileName, fileSaveName);
    }

    public void deleteDownloadAPK(String deleteApkVersionCode) {
        File apkFile = getDownloadAPkFile(deleteApkVersionCode);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    private Handler updateDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 carries progress in arg1, 2 means the download finished, and 3
            // means it failed.
            switch (msg.what) {
                case 1:
                    int process = msg.arg1;
                    AppVersionUpgradeHelper.loading_process = process;
                    break;
                case 2:
                    String newVersionCode = UpdateResponse.getInstance().getAndroidVersion();
                    String newVersionDescription = UpdateResponse.getInstance().getAndroidUpdateDescription();
                    // The version and description are saved so compareIsInstallNewVersion can find
                    // the pending APK on a later start.
                    preferencesService.saveDownloadApkVersionCode(newVersionCode, newVersionDescription);
                    // Wi-Fi downloads set isForceDownload, so only downloads the user confirmed
                    // over mobile data install at once.
                    if (!isForceDownload) {
                        installApk(newVersionCode);
                    }
                    break;
                case 3:
                    loading_process = -1;
                    // The file for the server's version is removed so a later start finds no
                    // leftover APK.
                    deleteDownloadAPK(UpdateResponse.getInstance().getAndroidVersion());
                    break;
            }
        }
    };
}
