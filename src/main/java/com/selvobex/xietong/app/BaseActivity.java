/*
 * Deprecated plain-Activity base that registers each screen with the app's activity stack, reports
 * page start and end to analytics, and offers one reusable progress dialog.
 */
package com.selvobex.xietong.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.DialogProgress;

@Deprecated
public class BaseActivity extends Activity {
	protected Context mContext;
	protected AppGlobal mApplication;
	protected DialogProgress dp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = AppGlobal.getInstance();
		mApplication.setActManager(ActivityManager.Instance());
		// Paired with popActivity in onDestroy, so each activity leaves the stack when it is
		// destroyed.
		mApplication.getActManager().pushActivity(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LogD.output(getClass().getSimpleName() + "   to be Finish");
		mApplication.getActManager().popActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(getClass().getName());
		LogD.output("进入页面："+getClass().getName());

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		LogD.output("退出页面 :"+getClass().getName());

		MobclickAgent.onPause(this);

	}

	protected void showProgressDialog(String msg) {
		if(dp == null){
			dp = new DialogProgress(this,R.style.ProgressDialog);
			// The tip is set only when the dialog is first built; later calls reuse it and keep
			// the first message.
			dp.setProgressTip(msg);
		}
		dp.show();
	}
	
	protected void hideProgressDialog() {
		if(dp != null){
			dp.dismiss();
		}
	}
}
