/*
 * Runs startup work, then routes to the login or main screen after a splash delay. Setup creates
 * the helpers, reads push settings from manifest metadata, starts the push SDK, stores screen,
 * device id, path and version on the application object, and clears a cache flag. If the saved
 * login info has a user id, a login request is sent and the main screen is scheduled at once.
 * Failure codes 004 or 006 cancel that and schedule the login screen instead. Pressing Back
 * cancels the pending jump and makes later failures be ignored.
 */
package com.selvobex.xietong.app.boot.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.W3.HttpRequestListHelper;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.guid.ui.StartupShowActivity;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;

/**
 * SplashActivity is responsible for routing the app.
 */
public class SplashActivity extends BaseToolBarActivity {

	/**
	 * Set when Back is pressed, after which failure callbacks return without acting.
	 */
	private boolean isExited;

	private BNAccountOptionHelper loginHelper;
	
	private PreferencesService preferencesService;

	/**
	 * Holds the most recently scheduled jump, so removeCallbacks cancels only that one.
	 */
	Runnable forwardRunable;

	Handler forwardHandler;

	/**
	 * Splash length in milliseconds, measured from the app's recorded startup time rather than
	 * from this activity's start.
	 */
	private long TIME_OF_ENTER = 2000;

	/**
	 * 个推配置
	 */
	private String appkey = "";
	private String appsecret = "";
	private String appid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.zoom_enter, 0);
		setContentView(R.layout.activity_splash);
		if (mActionBar != null)
			mActionBar.hide();
		setSwipeBackEnable(false);
		initData();
		initView();
		// initData must come first, because initForStart and startAPP use mContext,
		// preferencesService and forwardHandler.
		initForStart();
		startAPP();
	}

	private void initData() {
		mContext = this;

		loginHelper = new BNAccountOptionHelper(mContext);
		preferencesService = new PreferencesService(mContext);
		forwardHandler = new Handler();
	}

	private void initView() {

	}

	private void initForStart() {
		//友盟在线参数
		OnlineConfigAgent.getInstance().updateOnlineConfig(mContext);
		//友盟统计	
		MobclickAgent.openActivityDurationTrack(false);
		//个推配置
		initGetuiSDK();
		setApplicationInfo();
		cleanCache();
	}

	private void initGetuiSDK() {
		String packageName = getApplicationContext().getPackageName();
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// Without manifest metadata the three values are left unchanged. A missing PUSH_APPKEY
			// yields null, and reading it through toString accepts a non-string metadata value.
			if (appInfo.metaData != null) {
				appid = appInfo.metaData.getString("PUSH_APPID");
				appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
				appkey = appInfo.metaData.get("PUSH_APPKEY") != null ? appInfo.metaData.get("PUSH_APPKEY").toString() : null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogD.output("Exception:" + e.getMessage());
		}

		// SDK初始化，第三方程序启动时，都要进行SDK初始化工作
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * 记录屏幕信息、imei、应用路径及版本
	 */
	@SuppressWarnings("deprecation")
	private void setApplicationInfo() {
		DisplayMetrics display = getResources().getDisplayMetrics();
		mApplication.setDisplayMetrics(display);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		mApplication.setImei(imei);

		mApplication.setAppPath(this.getApplicationContext().getFilesDir().getAbsolutePath());
		try {
			PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
			mApplication.setLocalAppVersion(packageInfo.versionName);
			mApplication.setVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			LogD.output("Exception:" + e.getMessage());
		}
	}

	/**
	 * 重置清除缓存标记
	 */
	private void cleanCache() {
		PreferencesService preferencesService = new PreferencesService(this);
		// The flag is written back only when it is set, so the store is untouched when it is
		// already false.
		if (preferencesService.getIsNeedCleanCache()) {
			preferencesService.saveIsNeedCleanCache(false);
		}
	}

	private void startAPP() {
		preferencesService.isShowedUserGuide();
		// 引导页不再显示，始终进入登录判断
		boolean isShowedUserGuide = true;
		if (isShowedUserGuide)
			enterLoginOrMain();// 进入登录判断
		else{
			enterAppropriateActivity(NextActivity.USER_GRIDE_ACTIVITY);
		}
	}

	/**
	 * 无已保存的用户则进入登录页，否则自动登录并进入主界面
	 */
	private void enterLoginOrMain() {
		LoginParam.UserLoginInfo userLoginInfo = preferencesService.getUserLoginInfo();
		// The routing decision rests on the saved user id alone, not on the name or password.
		if(TextUtils.isEmpty(userLoginInfo.getUserId())){
			enterAppropriateActivity(NextActivity.LOGIN_ACTIVITY);
		}else{
			// The main screen is scheduled right after the request is sent, without waiting for
			// its result.
			doLogin(userLoginInfo);
			enterAppropriateActivity(NextActivity.MAIN_ACTIVITY);
		}
	}
	private void doLogin(LoginParam.UserLoginInfo userLoginInfo) {
		IRequestResultListener loginResultListener = new IRequestResultListener() {

			@Override
			public void requestSuccess(long requestUniqueID) {
				LogD.output("班牛 登录成功");
				//登录成功后，继续发送已存储的请求
				HttpRequestListHelper.getInstance().fillRequestParamFromStorage();
				HttpUtil.goOnToNextPostRequest();
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				//登录失败
				LogD.output("班牛 登录失败");
				if (isExited) {
					return;
				}
				// Only codes 004 and 006 redirect. Any other failure is just logged, and the
				// scheduled main-screen jump still runs.
				switch (errCode) {
				case "004":
				case "006":
					ToastUtil.showMessage(errMsg);
					// Cancels the pending main-screen jump before scheduling the login jump, which
					// then replaces forwardRunable.
					forwardHandler.removeCallbacks(forwardRunable);
					enterAppropriateActivity(NextActivity.LOGIN_ACTIVITY);
					break;
				}
			}
		};
		loginHelper.loginAPP(userLoginInfo, loginResultListener);
	}

	private enum NextActivity {
		LOGIN_ACTIVITY, MAIN_ACTIVITY, USER_GRIDE_ACTIVITY
	}

	private void enterAppropriateActivity(final NextActivity nextActivity) {
		long currentlyTime = System.currentTimeMillis();
		// Time left until the splash length is reached. For example, startup at 1000 and now 1500
		// gives 2000 - 500 = 1500 ms of delay. If more than 2000 ms have already passed, the value
		// is negative and the jump runs without waiting.
		long leftTimeToEnter = TIME_OF_ENTER - (currentlyTime - mApplication.appStartupTime);
		forwardRunable = new Runnable() {
			public void run() {
				switch (nextActivity) {
				case LOGIN_ACTIVITY:
					Intent intent0 = new Intent(SplashActivity.this,
							LoginActivity.class);
					startActivity(intent0);
					backPreviousActivity();
					break;
				case MAIN_ACTIVITY:
					Intent itntMain = ActivityActionHelper.getIntent(SplashActivity.this, MainActivity.class);
					startActivity(itntMain);
					backPreviousActivity();
					break;
				case USER_GRIDE_ACTIVITY:
					Intent intentGuid = new Intent(SplashActivity.this,
							StartupShowActivity.class);					
					// The guide is started for a result with request code 1001, and unlike the
					// other branches the splash is not left here.
					startActivityForResult(intentGuid, 1001);
					break;
				default:
					break;
				}
			}
		};
		forwardHandler.postDelayed(forwardRunable, leftTimeToEnter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isExited = true;
			// Removes only the runnable held in forwardRunable, then passes the key on to the
			// default handling.
			forwardHandler.removeCallbacks(forwardRunable);
		}
		return super.onKeyDown(keyCode, event);
	}

}
