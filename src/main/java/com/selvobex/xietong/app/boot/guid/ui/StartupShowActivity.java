/*
 * Startup guide screen. Three guide fragments are paged in a ViewPager, and one radio button per
 * page serves as the page indicator, kept in step by the page-change listener. The login,
 * experience and register controls each mark the guide as seen in preferences. Login opens
 * LoginActivity and closes this screen, register starts account registration while this screen
 * stays open, and experience shows a "正在登录" progress dialog.
 */
package com.selvobex.xietong.app.boot.guid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.guid.adapter.Guid1Fragment;
import com.selvobex.xietong.app.boot.guid.adapter.Guid2Fragment;
import com.selvobex.xietong.app.boot.guid.adapter.Guid3Fragment;
import com.selvobex.xietong.app.boot.guid.adapter.GuidFragmentAdapter;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.view.DialogProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 启动页
 */
public class StartupShowActivity extends BaseToolBarActivity {

	private LinearLayout login;
	private TextView experience, register;// 体验，注册

	private ViewPager mVPGuid;
	/**
	 * The order here sets both the pager contents and how many indicator buttons initView
	 * inflates.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup;

	private Context mContext;

	private DialogProgress dp;

	private BNAccountOptionHelper loginHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startupshow);
		// 去除标题
		mActionBar.hide();

		setSwipeBackEnable(false);

		mContext = this;
		loginHelper = new BNAccountOptionHelper(this);

		initView();
		initListener();
	}

	private void initView() {
		fragments.add(new Guid1Fragment());
		fragments.add(new Guid2Fragment());
		fragments.add(new Guid3Fragment());

		radioGroup = (RadioGroup) findViewById(R.id.layout_pageIndex);
		int pages = fragments.size();
		for (int i = 0; i < pages; i++) {
			// Each button is inflated with a null parent, so its margins come only from the
			// LayoutParams passed to addView below.
			RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.guid_radiobutton, null);
			RadioGroup.LayoutParams layoutParam = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.setMargins(10, 0, 10, 0);
			radioGroup.addView(radioButton, layoutParam);
		}
		((RadioButton) radioGroup.getChildAt(0)).toggle();
		GuidFragmentAdapter adapter = new GuidFragmentAdapter(getSupportFragmentManager(), fragments, radioGroup);

		mVPGuid = (ViewPager) findViewById(R.id.viewPager);
		mVPGuid.setAdapter(adapter);

		login = (LinearLayout) findViewById(R.id.layout_login);
		experience = (TextView) findViewById(R.id.tv_experience);
		register = (TextView) findViewById(R.id.tv_register);
	}

	private void initListener() {
		mVPGuid.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				// Toggles the button at the selected position. This works because initView built
				// exactly one button per page, in page order.
				if (radioGroup.getChildCount() > 0) {
					((RadioButton) radioGroup.getChildAt(arg0)).toggle();
				}
			}
		});

		experience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LogD.output("StartupShowActivity experience.setOnClickListener");

				loginExperience();

				setNoFirstLogin();
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = ActivityActionHelper.getIntent(StartupShowActivity.this, LoginActivity.class);
				startActivity(intent);
				// Calling finish after starting LoginActivity removes this screen, so going back
				// from login does not return to the guide.
				setNoFirstLogin();
				finish();
			}
		});

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ActivityActionHelper.registerNewAccount(mContext);
				// Unlike the login button, this one leaves the screen open after registration
				// starts.
				setNoFirstLogin();
			}
		});

	}

	/**
	 * 设置非首次登录
	 */
	private void setNoFirstLogin() {
		// A new PreferencesService is built from mContext on each call. Setting the flag to true
		// is what marks the guide as already seen.
		PreferencesService preferencesService = new PreferencesService(mContext);
		// 点击任意按钮后设为非首次登陆
		preferencesService.setIsShowUseredGuide(true);
	}

	/**
	 * 体验登录
	 */
	private void loginExperience() {
		// TODO 模拟登陆
		loginHelper = new BNAccountOptionHelper(mContext);

		Calendar.getInstance().getTimeInMillis();
		new IRequestResultListener() {

			@Override
			public void requestSuccess(long requestUniqueID) {
				hideProgressDialog();

				gotoMainMenu();
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

				hideProgressDialog();

				ActivityManager.Instance().popAllActivity();
			}
		};

		showProgressDialog("正在登录");
	}

	/**
	 * 跳转到主页面
	 */
	private void gotoMainMenu() {

		LogD.output("StartupShowActivity Go 2 MainActivity");

		// This screen finishes right after MainActivity starts, so it is not left on the back
		// stack.
		Intent intent = ActivityActionHelper.getIntent(mContext, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void showProgressDialog(String msg) {

		// The dialog is created once and then reused. The tip text is set only at creation, so a
		// later call with a different msg still shows the first text.
		if (dp == null) {
			dp = new DialogProgress(this, R.style.ProgressDialog);
			dp.setProgressTip(msg);
		}

		dp.show();
	}

	@Override
	public void hideProgressDialog() {

		// Does nothing when no dialog has been created yet.
		if (dp != null) {
			dp.dismiss();
		}
	}

}
