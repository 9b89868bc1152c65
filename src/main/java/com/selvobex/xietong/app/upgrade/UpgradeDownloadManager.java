/*
 * Compares dotted version strings and downloads an upgrade APK in the background, reporting to a
 * Handler the caller supplies. compare walks both versions segment by segment through getValue,
 * and checkVersion turns its result into an upgrade-needed flag. downloadApk starts an
 * ApkDownloadAsyncTask, which streams the URL into a ".tmp" file beside the final path and renames
 * it on success. Along the way it sends DOWNLOADING messages with the percentage in arg1, then
 * DOWNLOAD_FINISH or DOWNLOAD_ERROR. The task shares the volatile downloadFinished and
 * downloadPaused flags and the progress field with the enclosing manager, so setDownloadPaused and
 * cancelDownload steer a task that is already running.
 */
package com.selvobex.xietong.app.upgrade;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载Apk文件的管理类
 */
public class UpgradeDownloadManager {
    private Context mContext;
    private String mSavePath = FileManager.getSaveAPKPath();
    @Deprecated
    private boolean cancelUpdate = false;
    /**
     * Last percentage computed by a download; written from the background thread and also returned
     * as the task's result string.
     */
    private int progress;
    /**
     * Values of Message.what sent to the caller's Handler; only DOWNLOADING carries data, the
     * percentage in arg1.
     */
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_FINISH = 2;
    public static final int DOWNLOAD_ERROR = 3;

    public UpgradeDownloadManager(Context context) {
        mContext = context;
    }

    /**
     * True only for a negative compare result, meaning the old version is lower; equal versions, a
     * newer old version, an empty input and any pair that isUpdate rejects all give false.
     */
    public boolean checkVersion(String oldVersion, String newVersion) {  //the result value 0 is equal ,else is not equal
        int result = 0;
        result = compare(oldVersion, newVersion);
        LogD.output(" checkVersion result = " + result + ";localVersionCode = " + oldVersion + "newVersionCode= " + newVersion);
        return (result < 0);
    }

    private boolean isUpdate(String version1, String version2) {
        boolean result = false;
        char char_check1;
        char char_check2;
        try {
            char_check1 = version1.charAt(version1.length() - 1);
            char_check2 = version2.charAt(version2.length() - 1);
            int valueCheck = char_check1 + char_check2;
            if (valueCheck % 2 != 0) {
                if (char_check1 % 2 != 0) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int compare(String version1, String version2) {
        LogD.output("version is invalidate! version1:" + version1 + "version2:" + version2);
        // Empty or null on either side yields 0, which checkVersion treats as no upgrade.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            LogD.output("version is invalidate! null version1:" + version1 + "; version2:" + version2);
            return 0;
        }
        // When isUpdate returns false, compare returns 1 without looking at any segment, so
        // checkVersion reports false.
        if (isUpdate(version1, version2)) {
            int index1 = 0;
            int index2 = 0;
            // Segments are compared numerically, not as text: "1.2" against "1.10" gives 1 == 1,
            // then 2 < 10, so -1.
            while (index1 < version1.length() && index2 < version2.length()) {
                int[] num1 = getValue(version1, index1);
                int[] num2 = getValue(version2, index2);
                if (num1[0] < num2[0]) {
                    return -1;
                } else if (num1[0] > num2[0]) {
                    return 1;
                } else {
                    // Step past the '.' that ended each segment; at the end of a string the index
                    // moves past its length and stops the loop.
                    index1 = num1[1] + 1;
                    index2 = num2[1] + 1;
                }
            }
            // Reached when every shared segment is equal; the longer string is treated as newer,
            // so "1.2" against "1.2.0" gives -1 even though the extra segment is zero.
            if (version1.length() == version2.length()) {
                return 0;
            }
            return (version1.length() > version2.length()) ? 1 : -1;
        } else {
            return 1;
        }
    }

    // 读取从 i 开始到下一个 '.' 之前的数字，返回 {数值, 结束位置}
    private int[] getValue(String version, int i) {
        // Reads up to the next '.' or the end: getValue("1.10.2", 2) gives {10, 4}. An empty
        // segment such as in "1..2", or a non-digit such as in "1.2-beta", makes parseInt throw
        // NumberFormatException, which compare does not catch.
        int index = i;
        StringBuilder sb = new StringBuilder();
        while (index < version.length() && version.charAt(index) != '.') {
            sb.append(version.charAt(index));
            index++;
        }
        int val[] = new int[2];
        val[0] = Integer.parseInt(sb.toString());
        val[1] = index;
        return val;
    }

    /**
     * 获取下载文件的大小
     */
    public double getFileSize(String DownloadUrl) {
        // Result is in kilobytes: a content length of 2,097,152 bytes gives 2048.0.
        double fileSize = 0;
        try {
            URL url = new URL(DownloadUrl);
            URLConnection urlConnection = url.openConnection();
            // getContentLength is -1 when the server sends no length, which gives a negative size
            // here.
            double size = urlConnection.getContentLength();
            fileSize = size / 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    ApkDownloadAsyncTask apkDownloadAsyncTask;

    /**
     * 下载apk文件 (Async_Task)
     */
    public void downloadApk(Handler updateDownloadHandler, final String apkURL, final String newServerVersion) {
        // Each call replaces the field, so cancelDownload only reaches the most recent task; no
        // execute parameters are passed because the task reads everything from its constructor.
        apkDownloadAsyncTask = new ApkDownloadAsyncTask(updateDownloadHandler, apkURL, newServerVersion);
        apkDownloadAsyncTask.execute();
    }

    public void cancelDownload() {
        if (!apkDownloadAsyncTask.isCancelled()) {
            apkDownloadAsyncTask.cancel(true);
        }
    }

    /**
     * AsyncTask应用于网络下载功能
     */
    private class ApkDownloadAsyncTask extends AsyncTask<String, Integer, String> {
        private final Handler updateDownloadHandler;
        private final String apkURL;
        private final String newServerVersionCode;
        private final String apkDownloadPath;
        /**
         * Server-reported length in bytes; -1 when unknown.
         */
        private int apkSize;
        private int currentlySize;

        public ApkDownloadAsyncTask(Handler updateDownloadHandler, String apkURL, String newServerVersionCode) {
            this.updateDownloadHandler = updateDownloadHandler;
            this.apkURL = apkURL;
            this.newServerVersionCode = newServerVersionCode;
            apkDownloadPath = FileManager.getSaveAPKPath() + "/" + FileManager.getSaveAPKFileName(newServerVersionCode);
        }

        @Override
        protected String doInBackground(String... params) {

            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // output stream throws and the catch block reports DOWNLOAD_ERROR.
            File downloadDir = new File(FileManager.getSaveAPKPath());
            LogD.output("downloadDir.exists() = " + downloadDir.exists());
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            LogD.output("downloadDir.exists() later = " + downloadDir.exists());

            // A file at the final name exists only after an earlier successful rename, so it is
            // reused without downloading.
            File file = new File(FileManager.getSaveAPKPath(), FileManager.getSaveAPKFileName(newServerVersionCode));
            // Resets the shared flag so that a finished earlier task does not end this loop at
            // once.
            downloadFinished = false;
            if (!file.exists()) {
                // Bytes go to a side file first, so a partial download never sits under the final
                // name.
                File tmpFile = new File(file.getPath() + ".tmp");
                try {
                    URL url = new URL(apkURL);
                    URLConnection conn = url.openConnection();
                    apkSize = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    try {
                        OutputStream os = new FileOutputStream(tmpFile);
                        try {
                            int len = 0;
                            byte[] buf = new byte[1024];
                            // While downloadPaused is set, the inner loop exits at once and this
                            // outer loop keeps cycling without reading, until the download resumes
                            // or is cancelled.
                            while (!downloadFinished && !isCancelled()) {
                                while (!downloadPaused && !isCancelled()) {
                                    len = is.read(buf);
                                    // read returns -1 at end of stream, which is the only way
                                    // downloadFinished becomes true here.
                                    if (len <= 0) {
                                        downloadFinished = true;
                                        break;
                                    }
                                    currentlySize += len;
                                    os.write(buf, 0, len);
                                    // The long cast keeps currentlySize * 100 from overflowing
                                    // int: 30,000,000 bytes of 60,000,000 gives 3,000,000,000 /
                                    // 60,000,000 = 50. With an unknown size (-1) progress stays 0.
                                    progress = apkSize > 0 ? (int) ((long) currentlySize * 100 / apkSize) : 0;
                                    publishProgress(progress);// update the bar
                                    Message msg = Message.obtain();
                                    msg.what = DOWNLOADING;
                                    msg.arg1 = progress;
                                    // A fresh pooled Message per 1 KB chunk, delivered on the
                                    // Handler's own looper rather than on this thread.
                                    updateDownloadHandler.sendMessage(msg);
                                }
                            }
                        } finally {
                            // Nested finally blocks close both streams even when read or write
                            // throws.
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                    // After a cancel, downloadFinished is still false, so the partial file is
                    // deleted and no message is sent. A failed rename sends DOWNLOAD_ERROR and
                    // clears the flag.
                    if (downloadFinished && tmpFile.renameTo(file)) {
                        updateDownloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    } else {
                        tmpFile.delete();
                        if (downloadFinished) {
                            downloadFinished = false;
                            updateDownloadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                        }
                    }
                } catch (Exception e) {
                    // Any network or file error discards the partial file before reporting.
                    tmpFile.delete();
                    updateDownloadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                    e.printStackTrace();
                }
                // Result string goes to onPostExecute, which only calls super.
                return progress + "";
            } else {
                downloadFinished = true;
                updateDownloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                return 100 + "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values[0].intValue() == -99 && !downloadFinished) {
                downloadFinished = true;
                updateDownloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Deprecated
    private class downloadApkThread extends Thread {
        private final Handler updateDownloadHandler;
        private final String apkURL;
        private final String apkDownloadPath;

        public downloadApkThread(Handler updateDownloadHandler, String apkURL, String newServerVersionCode) {
            this.updateDownloadHandler = updateDownloadHandler;
            this.apkURL = apkURL;
            apkDownloadPath = FileManager.getSaveAPKFileName(newServerVersionCode);
        }

        @Override
        public void run() {
            try {
                if (null != apkDownloadPath) {
                    //判断SD卡是否已挂载
                    boolean is_SDCard_exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (is_SDCard_exist) {
                        URL url = new URL(apkURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        boolean ismakeDirSuccess = false;
                        File file = new File(mSavePath);
                        if (!file.exists()) {
                            ismakeDirSuccess = file.mkdirs();
                            if (!ismakeDirSuccess) {
                                ismakeDirSuccess = file.createNewFile();
                            }
                        }
                        LogD.output("ismakeDirSuccess = " + ismakeDirSuccess);

                        File apkFile = new File(mSavePath, apkDownloadPath);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buf = new byte[1024];
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            progress = (int) (((float) count / length) * 100);
                            //更新进度
                            Message msg = Message.obtain();
                            msg.what = DOWNLOADING;
                            msg.arg1 = progress;
                            updateDownloadHandler.sendMessage(msg);

                            if (numread <= 0) {
                                //下载完成通知安装
                                updateDownloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            //写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);
                        fos.close();
                        is.close();
                    }
                }
            } catch (Exception e) {
                updateDownloadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
                ToastUtil.showMessage("啊哦～更新失败，重新打开我试一下吧");
            }
        }
    }

    /**
     * Volatile because callers on other threads write these flags while the background task reads
     * them.
     */
    private volatile boolean downloadFinished;
    private volatile boolean downloadPaused;

    /**
     * Pausing keeps the connection and both streams open, so resuming continues from the same byte
     * position.
     */
    public void setDownloadPaused(boolean downloadPaused) {
        this.downloadPaused = downloadPaused;
    }
}
