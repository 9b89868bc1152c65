/*
 * Watches the OpenIM connection and, when it drops because the account signed in elsewhere, shows
 * one non-cancelable dialog on the current activity. The dialog offers to quit or to log in again.
 * The static isShowDialog flag links the listener to the dialog buttons, so repeated disconnect
 * events raise at most one dialog until a button resets it. Quitting closes the activities and
 * ends the process after one second, while logging in again replays the credentials saved by
 * PreferencesService.
 */
package com.selvobex.xietong.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.AppGlobal;

public class OpenIMLoginOutState {
	/**
	 * Set before the dialog is built and cleared only by its buttons; it stays set if building the
	 * dialog throws, but that path exits the app.
	 */
	private static boolean isShowDialog=false;
	public static void initConnectState(final Context mcontext) {
		YWIMKit mIMKit = OpenIMLoginHelper.getInstance().getIMKit();
		// Without an IM kit no listener is attached, so a remote login goes unnoticed.
		if (mIMKit != null) {
			YWIMCore imCore = mIMKit.getIMCore();
			imCore.addConnectionListener(new IYWConnectionListener() {

				@Override
				public void onReConnecting() {
				}

				@Override
				public void onReConnected() {
				}

				@Override
				public void onDisconnect(int code, String info) {
					// -3: the account was logged in elsewhere
					if (code == -3) {
						Context context = AppGlobal.getInstance().getActManager().currentActivity();
						if(!isShowDialog){
							isShowDialog=true;
							showDialog(context);
						}
					}
				}
			});
		}
	}

	private static void showDialog(final Context context) {
		try {
			new AlertDialog.Builder(context).setTitle("您的账户在别处登录！").setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowDialog=false;
					exitApp();
				}
			}).setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowDialog=false;
					reLoginApp(context);
				}
			}).setCancelable(false).show();
		} catch (Exception e) {
			// If building or showing the dialog throws, the app falls back to exiting.
			e.printStackTrace();
			exitApp();
		}
	}

		private static void reLoginApp(Context context) {
			IRequestResultListener resultListener = new IRequestResultListener() {

				@Override
				public void requestSuccess(long requestUniqueID) {
					ToastUtil.showMessage("重新登录成功！");
				}

				@Override
				public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
					ToastUtil.showMessage("重新登录失败！");
				}
			};

			// Credentials are whatever the last saveUserLoginInfo wrote, with the password already
			// decoded.
			LoginParam.UserLoginInfo userLoginInfo = new PreferencesService(context).getUserLoginInfo();
			BNAccountOptionHelper bnAccountOptionHelper = new BNAccountOptionHelper(context);
			bnAccountOptionHelper.loginAPP(userLoginInfo, resultListener);

		}

		private static void exitApp () {
			// new Handler() binds to the Looper of the thread that calls exitApp, so that thread
			// must have one; the runnable fires after 1000 ms.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					AppGlobal.getInstance().getActManager().popAllActivity();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}, 1000);
		}
}
