/*
 * Handles the app's self-update: checkVersion compares the installed and server version strings,
 * and downloadApk fetches the APK on a background thread into the save directory. Progress and
 * completion reach the caller only as Handler messages whose what is DOWNLOADING or
 * DOWNLOAD_FINISH, so the installApk call belongs after completion. installApk hands the file to
 * the system installer only if its package name and signatures match the running app; otherwise it
 * deletes the file.
 */
package com.selvobex.xietong.app.upgrade.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 
 * 文件下载管理类
 * 
 */
public class UpdateManager {
	// 下载中
	public static final int DOWNLOADING = 1;
	// 下载结束
	public static final int DOWNLOAD_FINISH = 2;
	// 保存路径
	private String mSavePath = FileManager.getSaveAPKPath();
	// 进度值
	private int progress;
	// 是否退出
	private boolean cancelUpdate = false;
	// 上下文
	private Context mContext;
	//当地版本
	private String localVersion = null;
	//服务器版本
	private String serverVersion = null;
	//下载路径
	private String apkDownloadPath = null;
	//本地存储文件名称
	private String localDownloadPath = null;
	
	public UpdateManager(Context context, String localVersion, String serverVersion, String apkDownloadPath){
		this.mContext = context;
		this.localVersion = localVersion;
		this.serverVersion = serverVersion;
		this.apkDownloadPath = apkDownloadPath;
		// The file name is derived from serverVersion, so installApk looks for the file written
		// for that same version.
		this.localDownloadPath = FileManager.getSaveAPKFileName(serverVersion);
	}
	
	public boolean checkVersion(){
		int result = compare(localVersion, serverVersion);
		
		LogD.output(" checkVersion result = " + result + ";localVersion = " + localVersion+ "serverVersion= " + serverVersion);
		// True only when compare ranks the local version lower; empty versions compare as 0 and
		// never trigger an update.
		return result < 0;
	}
	
	/**
	 * 是否符合更新条件
	 */
	private static boolean isUpdate(String version1, String version2){
		char CH1 = version1.charAt(version1.length() - 1);
		
		char CH2 = version2.charAt(version2.length() - 1);
		
		// Adds the character codes of the last characters of both strings; the result is true when
		// that sum is even or when the first string's last code is odd.
		int sumCH = CH1 + CH2;
		
		if(sumCH % 2 == 0 || CH1 % 2 != 0){
			return true;
		}else{
			return false;
		}
	}
	
	public static int compare(String version1, String version2){
		
		LogD.output("version is invalidate! version1:" + version1 + "version2:" + version2);
		
		// An empty string on either side yields 0 (equal), and a false isUpdate yields 1, before
		// any numeric comparison.
		if(TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)){
			LogD.output("version is invalidate! version1:" + version1 + "version2:" + version2);
			return 0;
		}else if(!isUpdate(version1, version2)){
			return 1;
		}
		
		int index1 = 0, index2 = 0;
		
		// Walks both strings one dot-separated segment at a time, comparing the segments as
		// integers; e.g. "1.2.3" against "1.10.5" gives 1 = 1, then 2 < 10, so -1.
		while(index1 < version1.length() && index2 < version2.length()){
			int[] number1 = getValue(version1, index1);
			int[] number2 = getValue(version2, index2);
			
			if(number1[0] < number2[0]){
				return -1;
			}else if(number1[0] > number2[0]){
				return 1;
			}else{
				index1 = number1[1] + 1;
				index2 = number2[1] + 1;
			}
		}
		
		// When every compared segment matched, the longer string ranks higher.
		if(version1.length() == version2.length()){
			return 0;
		}
		
		return version1.length() > version2.length() ? 1 : -1;
		
	}
	
	private static int[] getValue(String version, int index){
		
		int[] value_index = new int[2];
		
		StringBuilder sb = new StringBuilder();
		
		// Reads from index up to the next dot or the end of the string; the returned index points
		// at that dot, so the caller resumes one past it.
		while(index < version.length() && version.charAt(index) != '.'){
			sb.append(version.charAt(index));
			index++;
		}
		
		// An empty or non-numeric segment, as in "1..2" or "1.2a", makes parseInt throw
		// NumberFormatException.
		value_index[0] = Integer.parseInt(sb.toString());
		
		value_index[1] = index;
		
		return value_index;
	}
	
	
	/**
	 * 下载apk
	 * 
	 * 
	 */
	public void downloadApk(Handler updateDownloadHandler){
		new downloadApkThread(updateDownloadHandler).start();
	}

	/**
	 * 安装apk
	 * 
	 * 
	 */
	public void installApk() {
		File apkfile = new File(mSavePath, localDownloadPath);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			LogD.output("apk signature does not match installed package");
			apkfile.delete();
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");

		mContext.startActivity(i);
		
		// The process ends itself after launching the installer, so the caller's code after
		// installApk does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
		
        System.exit(0);
		
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing package info, or an archive without signatures, counts as a mismatch.
			if (archive == null || installed == null || archive.signatures == null
					|| archive.signatures.length == 0 || installed.signatures == null) {
				return false;
			}
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 下载apk的线程
	 * 
	 *
	 */
	private class downloadApkThread extends Thread {
		
		private final Handler updateDownloadHandler;
		
		public downloadApkThread(Handler updateDownloadHandler){
			this.updateDownloadHandler = updateDownloadHandler;
		}
		
		
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if(apkDownloadPath != null && Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					URL url = new URL(apkDownloadPath); 
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();
					
                    boolean ismakeDirSuccess = false;
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						ismakeDirSuccess = file.mkdirs();
						if(!ismakeDirSuccess){
							ismakeDirSuccess = file.createNewFile();
						}
					}
					
					LogD.output("ismakeDirSuccess = " + ismakeDirSuccess);
					
					File apkFile = new File(mSavePath, localDownloadPath);
					
					LogD.output("localDownloadPath = " + localDownloadPath);
					LogD.output("mSavePath = " + mSavePath);
					
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						Message msg = Message.obtain();
						msg.what = DOWNLOADING;
						msg.arg1 = progress;
						// The progress message is sent before the end check, so the final read
						// also sends one.
						updateDownloadHandler.sendMessage(msg);
						
						// read returns -1 at the end of the stream, which sends DOWNLOAD_FINISH
						// and stops the loop.
						if (numread <= 0) {
							// 下载完成通知安装
							updateDownloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							if (is != null) {
								is.close();
							}
							conn.disconnect();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				
				// Any exception ends with a toast and no DOWNLOAD_FINISH message.
				ToastUtil.showMessage("啊哦～更新失败，重新打开我试一下吧");
			}
			
		}
	};

}
