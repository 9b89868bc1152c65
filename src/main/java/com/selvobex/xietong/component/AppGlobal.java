/*
 * Application subclass that stores itself in a static field on creation, so getInstance returns
 * null until onCreate runs. onCreate then records the start time and initializes the HTTP layer,
 * the IM SDK and its custom UI, in that order. Session and device values are plain fields that
 * other code sets and reads. Login info is read again from preferences on each call, and the image
 * loader is built on first use.
 */
package com.selvobex.xietong.component;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selvobex.xietong.W3.BitmapLruImageCache;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.ImageLoaderRequest;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.openIM.helper.CustomUIAdviceHelper;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.util.PreferencesService;

/**
 * 应用全局对象：保存会话、设备信息，并完成启动时的初始化
 */
public class AppGlobal extends Application {

	private static AppGlobal instance;

	/** 应用启动时间，闪屏页据此计算停留时长 */
	public long appStartupTime;

	private ActivityManager actManager;
	private String JSESSIONID;
	private String clientId;
	private DisplayMetrics displayMetrics;
	private String imei;
	private String appPath;
	private String localAppVersion;
	private int versionCode;
	private ImageLoader mImageLoader;

	public static AppGlobal getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code reached from the init calls below can already use getInstance.
		instance = this;
		appStartupTime = System.currentTimeMillis();
		HttpUtil.init(this);
		OpenIMLoginHelper.getInstance().initOpenImSDK(this);
		CustomUIAdviceHelper.initCustomUI();
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public ActivityManager getActManager() {
		return actManager;
	}

	public void setActManager(ActivityManager actManager) {
		this.actManager = actManager;
	}

	public String getJSESSIONID() {
		return JSESSIONID;
	}

	public void setJSESSIONID(String JSESSIONID) {
		this.JSESSIONID = JSESSIONID;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public LoginParam.UserLoginInfo getLoginUserInfo() {
		return getPreferencesService().getUserLoginInfo();
	}

	/**
	 * A new PreferencesService on each call; nothing is cached here.
	 */
	public PreferencesService getPreferencesService() {
		return new PreferencesService(this);
	}

	public ImageLoader getmImageLoader() {
		// Built on the first call and then reused; it has its own Volley request queue.
		if (mImageLoader == null) {
			// One eighth of the VM's heap limit in bytes: with a 256 MB limit that is 33,554,432.
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mImageLoader = new ImageLoaderRequest(Volley.newRequestQueue(this), new BitmapLruImageCache(cacheSize));
		}
		return mImageLoader;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public String getLocalAppVersion() {
		return localAppVersion;
	}

	public void setLocalAppVersion(String localAppVersion) {
		this.localAppVersion = localAppVersion;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
