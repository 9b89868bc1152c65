/*
 * Holds one process-wide kit for the app's IM SDK and sets it up for the user who is logged in.
 * The instance from getInstance keeps the kit in a shared field that three paths fill or replace:
 * initSDK_Sample after SDK init, login_Sample for a given user just before login, and getIMKit
 * lazily from the stored login id. login_Sample gives its new kit the app name, icon,
 * notifications and the avatar-click profile handler before the login starts. The login's outcome
 * arrives only through the caller's callback.
 */
package com.selvobex.xietong.app.openIM.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.helper.SmilyIMCustomHelper;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;

public class LoginSampleHelper {

	private YWIMKit mIMKit;

	private static LoginSampleHelper sInstance = null;

	private static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * Double-checked lock: the outer check skips the lock once the instance exists, and the inner
	 * check stops two threads that both saw null from each building one.
	 */
	public static LoginSampleHelper getInstance() {
		if (sInstance == null) {
			synchronized (LoginSampleHelper.class) {
				if (sInstance == null) {
					sInstance = new LoginSampleHelper();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Builds a kit only when none is held, keyed by the id in the stored login response. A kit
	 * already set by initSDK_Sample or login_Sample is returned as is, even if it was made for a
	 * different user.
	 */
	public YWIMKit getIMKit() {
		if (mIMKit == null) {
			mIMKit = (YWIMKit) YWAPI.getIMKitInstance(String.valueOf(LoginResponse.instance().getId()), getAppKey());
		}
		return mIMKit;
	}

	public String getAppKey() {
		return APP_KEY;
	}

	public void initSDK_Sample(Application context) {
		YWAPI.init(context, APP_KEY);
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
	}

	/**
	 * demo登录接口
	 * 
	 * @param context
	 * @param userID
	 * @param userPassword
	 * @param iwxCallback
	 */
	public void login_Sample(Context context, String userID, String userPassword, IWxCallback iwxCallback) {

		// Replaces any kit already held with one bound to this user, so later getIMKit calls, such
		// as those in TaskHelper, return it.
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userID, APP_KEY);
		initOpenIMInfo(context);
		LogD.output("mIMKit init() userID = " + userID);
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userID, userPassword);
		IYWLoginService mLoginService = mIMKit.getLoginService();
		mLoginService.login(loginParam, iwxCallback);
	}

	private void initOpenIMInfo(Context context) {
		if (mIMKit != null) {
			if (context == null) {
				context = AppGlobal.getInstance().getApplicationContext();
			}
			// 设置app名称
			mIMKit.setAppName(context.getResources().getString(R.string.app_name));
			// 设置资源图标
			mIMKit.setResId(R.mipmap.ic_launcher);
			// 设置是否将声音提示，通知栏提示
			mIMKit.setEnableNotification(true);

			Intent i = new Intent(context, MainActivity.class);
			mIMKit.setNotificationIntent(i);
			final Context finalContext = context;
			// 自定义表情
			SmilyIMCustomHelper.init();
			
			//点击头像回调方法
			IYWContactService contactManager = mIMKit.getIMCore().getContactService();
			contactManager.setContactHeadClickCallback(new IYWContactHeadClickCallback() {
				
				@Override
				public Intent onShowProfileActivity(String userId, String appKey) {
					Intent intent = ActivityActionHelper.getIntent(finalContext, PersonalProfileActivity.class);
					// Long.valueOf throws NumberFormatException when the IM user id is not a
					// decimal number; the extra is stored as a Long, not as the original string.
					intent.putExtra("targetUserId", Long.valueOf(userId));
					return intent;
				}
			});
		}
	}
}
