/*
 * Base screen that adds a custom action bar, registers each activity with the app's activity
 * stack, reports page views to analytics and logs in again after the app comes back from the
 * background. onStop starts a thread that records in default shared preferences whether the app
 * still holds the top task; onRestart reads that flag and calls relogin when it is false.
 * Subclasses set up the bar through the setActionBar and setActionMenu helpers and react to taps
 * by overriding the empty click hooks, all of which need the views initActionBar finds.
 */
package com.selvobex.xietong.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.app.base.BaseSwipeBackActivity;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.view.DialogProgress;

import java.util.Calendar;
import java.util.List;

public class BaseActionBarActivity extends BaseSwipeBackActivity {
	private static final String TAG = "BaseActionBarActivity";
	protected Context mContext;
	protected AppGlobal mApplication;
	protected DialogProgress dp;
	protected ImageView _iv_btn_actionbar_back;

	private TextView _tv_title, _tv_preName, _tv_actionbarMenu,
			_tv_actionbar_close;
	private ImageView _btn_actionbarback;
	private ImageButton _btn_actionbarmenu;
	private LinearLayout _layout_back_preActivity, _layout_customerTitileView,
			_layout_customerMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogD.output(getClass().getSimpleName() + " onCreate() invoked!!");

		super.onCreate(savedInstanceState);
		mApplication = AppGlobal.getInstance();
		mApplication.setActManager(ActivityManager.Instance());
		mApplication.getActManager().pushActivity(this);
		initActionBar();
		// Applies the slide-in animation to the transition that opened this activity.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity is torn down so it is not left showing on a
		// destroyed activity.
		hideProgressDialog();
		super.onDestroy();

		LogD.output(getClass().getSimpleName() + "   to be Finish");
		mApplication.getActManager().popActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The page name is the full class name, and onPageEnd in onPause uses the same string so
		// analytics can pair start and end.
		MobclickAgent.onPageStart(getClass().getName());
		LogD.output("进入页面：" + getClass().getName());

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		LogD.output("退出页面 :" + getClass().getName()); 

		MobclickAgent.onPause(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogD.output("重启页面 :" + getClass().getName());

		// The flag is written by the thread started in onStop; it defaults to false, so a restart
		// with no stored value also triggers relogin.
		boolean isCurrentRunningForeground = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getBoolean("isCurrentRunningForeground", false);
		if (!isCurrentRunningForeground) {
			LogD.output("测试后台驻留：从后台返回");
			relogin();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						// The one-second delay lets the next activity or the launcher reach the
						// top of the task stack before it is checked.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					boolean isCurrentRunningForeground = isRunningForeground();
					SharedPreferences before = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = before.edit();
					editor.putBoolean("isCurrentRunningForeground",
							isCurrentRunningForeground);
					// commit writes synchronously, which is acceptable here because this runs off
					// the main thread.
					editor.commit();
				}
			}.start();
		} catch (Exception s) {

		}
	}

	private void relogin() {
		PreferencesService preferencesService = new PreferencesService(
				getApplicationContext());
		String userName = preferencesService
				.getLoginUserInfoPreference("userName");
		String userPwd = preferencesService
				.getLoginUserInfoPreference("userPwd");
		String clientId = preferencesService
				.getLoginUserInfoPreference("clientId");
		// Nothing is sent unless user name, password and client id were all stored.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)
				|| TextUtils.isEmpty(clientId)) {
			return;
		}

		LoginParam loginParam = new LoginParam();
		loginParam.setUserName(userName);
		loginParam.setUserPwd(userPwd);
		loginParam.setClientId(clientId);
		IRequestResultListener listener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				LogD.output("测试后台驻留：重新登录成功！");
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode,
					String errMsg) {
				HttpUtil.setErrorHttpConn(mContext, false);
				LogD.output("测试后台驻留：重新登录失败！");
			}
		};
		// The current time in milliseconds serves as the request's unique id.
		WJBControl.requestLogin(Calendar.getInstance().getTimeInMillis(),
				loginParam, listener);
	}

	public boolean isRunningForeground() {
		String packageName = getPackageName(this);
		String topActivityClassName = getTopActivityName(this);
		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);
		// A prefix match on the package name; for example package com.example.app with top
		// activity com.example.app.MainActivity gives true, while a launcher class from another
		// package gives false.
		if (packageName != null && topActivityClassName != null
				&& topActivityClassName.startsWith(packageName)) {
			System.out.println("---> isRunningForeGround");
			return true;
		} else {
			System.out.println("---> isRunningBackGround");
			return false;
		}
	}

	public String getTopActivityName(Context cxt) {
		String topActivityClassName = null;
		android.app.ActivityManager activityManager = (android.app.ActivityManager) (cxt
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Asks for at most one task, the one on top; a null list leaves the name null.
		List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityClassName = f.getClassName();
		}
		return topActivityClassName;
	}

	public String getPackageName(Context context) {
		String packageName = context.getPackageName();
		return packageName;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initActionBar() {
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// With no support action bar none of the views are found and the fields stay null, so the
		// setActionBar and setActionMenu helpers need this bar to exist.
		if (getSupportActionBar() == null) {
		} else {
			// Hides the default home, up and title parts so only the inflated custom view shows.
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayShowCustomEnabled(true);

			View actionbarLayout = LayoutInflater.from(this).inflate(
					R.layout.actionbar_mainactivity, null);
			getSupportActionBar().setCustomView(actionbarLayout);

			_iv_btn_actionbar_back = (ImageView) actionbarLayout
					.findViewById(R.id.btn_actionbar_back);
			_tv_title = (TextView) actionbarLayout
					.findViewById(R.id.tv_actionbarTitle);
			_tv_preName = (TextView) actionbarLayout
					.findViewById(R.id.tv_actionbar_preActivity_name);
			_btn_actionbarmenu = (ImageButton) actionbarLayout
					.findViewById(R.id.btn_actionbar_menu);
			_tv_actionbarMenu = (TextView) actionbarLayout
					.findViewById(R.id.tv_actionbar_menu);

			// Looked up from the same view id as _iv_btn_actionbar_back, so both fields refer to
			// one view.
			_btn_actionbarback = (ImageView) actionbarLayout
					.findViewById(R.id.btn_actionbar_back);
			_tv_actionbar_close = (TextView) actionbarLayout
					.findViewById(R.id.tv_actionbar_close);

			_layout_customerTitileView = (LinearLayout) actionbarLayout
					.findViewById(R.id.layout_customerTitileView);
			_layout_back_preActivity = (LinearLayout) actionbarLayout
					.findViewById(R.id.layout_back_preActivity);
			_layout_customerMenu = (LinearLayout) actionbarLayout
					.findViewById(R.id.layout_customerMenu);

			// One listener serves the back area, title and close label, telling them apart by view
			// id in onClick.
			ActionBarOnClickListener actionBarOnClickListener = new ActionBarOnClickListener();
			_layout_back_preActivity.setOnClickListener(actionBarOnClickListener);
			_layout_back_preActivity
					.setOnClickListener(actionBarOnClickListener);

			_tv_title.setOnClickListener(actionBarOnClickListener);
			_tv_actionbar_close.setOnClickListener(actionBarOnClickListener);
		}
	}


	protected void setActionBarTitle(String title, String previousName) {
		_tv_preName.setText(previousName);
		_tv_title.setText(title);
	}


	protected void setActionBarCustomerTitileView(View v) {
		// Replaces any earlier custom title and hides the plain title text; taps on the new view
		// go to actionBarTitleClick.
		_layout_customerTitileView.removeAllViews();
		_layout_customerTitileView.addView(v);
		_tv_title.setVisibility(View.GONE);
		_layout_customerTitileView.setVisibility(View.VISIBLE);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionBarTitleClick();
			}
		});
	}


	protected void setActionBarCustomerMenuView(View v) {
		// Replaces any earlier custom menu view; taps go to actionBarMenuButtonClick.
		_layout_customerMenu.removeAllViews();
		_layout_customerMenu.addView(v);
		_layout_customerMenu.setVisibility(View.VISIBLE);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionBarMenuButtonClick();
			}
		});
	}

	private class ActionBarOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.layout_back_preActivity:
				backPreviousActivity();
				break;
			case R.id.tv_actionbarTitle:
				actionBarTitleClick();
				break;
			case R.id.tv_actionbar_close:
				actionBarCloseClick();
				break;
				default:
					break;
			}
		}
	}


	protected void setActionMenuEnable(boolean enable) {
		_btn_actionbarmenu.setEnabled(enable);
		_tv_actionbarMenu.setEnabled(enable);
	}

	protected void setActionMenuClose(String text) {
		_tv_actionbar_close.setVisibility(View.VISIBLE);
		// An empty or null text keeps the label already in the layout.
		_tv_actionbar_close.setText(TextUtils.isEmpty(text) ? _tv_actionbar_close
				.getText() : text);
	}

	protected TextView setActionMenuText(String text) {
		// Text and image menus are exclusive: showing the text hides the image button, and
		// setActionMenuImage does the reverse. Both route taps to actionBarMenuButtonClick and
		// return the view so callers can adjust it further.
		_btn_actionbarmenu.setVisibility(View.GONE);
		_tv_actionbarMenu.setVisibility(View.VISIBLE);
		_tv_actionbarMenu.setText(text);
		_tv_actionbarMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionBarMenuButtonClick();
			}
		});

		return _tv_actionbarMenu;
	}


	protected ImageButton setActionMenuImage(int imgRes) {
		_tv_actionbarMenu.setVisibility(View.GONE);
		_btn_actionbarmenu.setVisibility(View.VISIBLE);
		_btn_actionbarmenu.setImageResource(imgRes);
		_btn_actionbarmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionBarMenuButtonClick();
			}
		});
		return _btn_actionbarmenu;
	}

	/**
	 * Empty hooks for subclasses to override; they run on taps of the menu, title and close views.
	 */
	protected void actionBarMenuButtonClick() {
	}

	protected void actionBarTitleClick() {
	}

	protected void actionBarCloseClick() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to backPreviousActivity; every key, back included, returns false without
		// calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			backPreviousActivity();

		return false;
	}

			
	protected void showProgressDialog(String msg) {
		// The dialog is built once and reused; the tip is updated on every call.
		if (dp == null) {
			dp = new DialogProgress(this, R.style.ProgressDialog);
		}
		dp.setProgressTip(msg);
		dp.show();
	}

			
	protected void hideProgressDialog() {
		if (dp != null) {
			try {
				dp.dismiss();
			} catch (IllegalArgumentException e) {
				LogD.output("消失对话框异常！");
				e.printStackTrace();
			}
		}
	}
}
