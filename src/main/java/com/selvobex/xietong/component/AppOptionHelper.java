/*
 * Ends the app's screens through the activity stack; a restart finishes them and then opens the
 * splash screen in a fresh task.
 */
package com.selvobex.xietong.component;

import android.content.Context;
import android.content.Intent;

import com.selvobex.xietong.app.boot.ui.SplashActivity;
import com.selvobex.xietong.util.LogD;

/**
 * 应用退出与重启
 */
public class AppOptionHelper {

	/**
	 * 关闭应用的所有界面
	 *
	 * @param context
	 * @param normalExit 是否为正常退出（如注销），否则为退出应用
	 */
	public static void killApp(Context context, boolean normalExit) {
		LogD.output("killApp normalExit = " + normalExit);
		// normalExit is only logged; both kinds of exit finish every tracked activity in the same
		// way.
		ActivityManager.Instance().popAllActivity();
	}

	/**
	 * 重新启动应用
	 */
	public static void restartApp() {
		Context context = AppGlobal.getInstance().getApplicationContext();
		ActivityManager.Instance().popAllActivity();
		Intent intent = ActivityActionHelper.getIntent(context, SplashActivity.class);
		// NEW_TASK is needed to start from the application context, and CLEAR_TASK drops any
		// activity left in the task, so the splash becomes its only screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
