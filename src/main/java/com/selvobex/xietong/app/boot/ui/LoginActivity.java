/*
 * Drives the login screen. It fills the name and password boxes from saved login info, then sends
 * a login request when the user taps the button or uses the keyboard's done action. On success it
 * refreshes contacts, opens MainActivity, closes itself and records whether an experience account
 * was used. The experience link first fetches a ready-made account, writes its email and password
 * into the boxes, and then runs the same login path. Back must be pressed twice within 1.5 seconds
 * to kill the app.
 */
package com.selvobex.xietong.app.boot.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.experience.model.ExperienceRequestParam;
import com.selvobex.xietong.app.experience.model.ExperienceResponseParam;
import com.selvobex.xietong.app.model.MembersRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.component.AppOptionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.CleanableEditText;

import java.util.Calendar;

public class LoginActivity extends BaseToolBarActivity {
	@Bind(R.id.et_userName)
	CleanableEditText etUserName;
	@Bind(R.id.et_userPwd)
	CleanableEditText etUserPwd;
	@Bind(R.id.btn_login)
	Button btnLogin;
	@Bind(R.id.tv_experience)
	TextView tvExperience;
	@Bind(R.id.tv_register)
	TextView tvRegister;
	@Bind(R.id.tv_telCustomerService)
	TextView tvTelCustomerService;
	private BNAccountOptionHelper accountOptionHelper;
	private PreferencesService preferencesService;

	/**
	 * 系统双击返回退出键计时
	 */
	long mFirstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs how many milliseconds have passed since the app's recorded startup time.
		LogD.output("LoginActivity 界面出现了 " + " 耗时:"+ (System.currentTimeMillis() - AppGlobal.getInstance().appStartupTime));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mActionBar.hide();
		// Binding must follow setContentView, because the fields are looked up in the inflated
		// layout. It must also precede fillLoginInfo and initListener, which use those fields.
		ButterKnife.bind(this);
		setSwipeBackEnable(false);
		// initData must run first, because fillLoginInfo reads preferencesService.
		initData();
		fillLoginInfo();
		initListener();
	}

	private void initData() {
		mContext = this;
		accountOptionHelper = new BNAccountOptionHelper(this);
		preferencesService = new PreferencesService(this);
	}

	private void fillLoginInfo() {
		LoginParam.UserLoginInfo userLoginInfo = preferencesService.getUserLoginInfo();
		String loginName = userLoginInfo.getUserName();
		String loginPassword = userLoginInfo.getUserPwd();
		if (!TextUtils.isEmpty(loginName))
			etUserName.setText(loginName);
		if (!TextUtils.isEmpty(loginPassword))
			etUserPwd.setText(loginPassword);
	}

	private void initListener() {
		etUserPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the done action triggers login. Returning false keeps the
						// framework's default handling of the action.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							loginBanniu(false);
						}
						return false;
					}
				});
		ActivityClickListener clickListener = new ActivityClickListener();
		btnLogin.setOnClickListener(clickListener);
		tvExperience.setOnClickListener(clickListener);
		tvTelCustomerService.setOnClickListener(clickListener);
		tvRegister.setOnClickListener(clickListener);
	}

	private class ActivityClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			// Ids not listed here are ignored.
			switch (viewID) {
			case R.id.btn_login:
				loginBanniu(false);
				break;
			case R.id.tv_experience:
				getExperienceAccountInfo();
				break;
			case R.id.tv_register:
				ActivityActionHelper.registerNewAccount(mContext);
				break;
			case R.id.tv_telCustomerService:
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:4000000000"));
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * 此为登录方法
	 * 
	 * @param loginStateIsExperience false:自己输入账户信息登录 用此字段判断是否为体验账号登录
	 */
	private void loginBanniu(final boolean loginStateIsExperience) {
		String userName = etUserName.getText().toString();
		String userPwd = etUserPwd.getText().toString();
		// Both fields must be non-empty. Otherwise no request is sent and a long toast asks for
		// input.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
			IRequestResultListener callBack = new IRequestResultListener() {

				@Override
				public void requestSuccess(long requestUniqueID) {
					// The progress dialog is closed on both success and failure.
					hideProgressDialog();
					updateContactPeople();
					gotoMainMenu();
					// The flag is overwritten on every successful login, so a later manual login
					// clears an earlier experience state.
					if(loginStateIsExperience){
						IDs.LOGIN_STATE_IS_EXPERIENCE = true;
					}else{
						IDs.LOGIN_STATE_IS_EXPERIENCE = false;
					}
				}

				@Override
				public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
					hideProgressDialog();
					// Error code 101 fails silently, while every other failure shows the server's
					// message.
					if (!"101".equals(errCode)) {
						ToastUtil.showMessage(errMsg);
					}
				}
			};
			LoginParam.UserLoginInfo userLoginInfo = new LoginParam.UserLoginInfo(userName, userPwd, "");
			accountOptionHelper.loginAPP(userLoginInfo, callBack);
			showProgressDialog("正在登录");
		} else {
			Toast.makeText(mContext, "请输入登录信息", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取体验账号信息
	 */
	public void getExperienceAccountInfo() {
		ExperienceRequestParam param = new ExperienceRequestParam();
		// The current time in milliseconds serves as the request's unique id.
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		IRequestResultListener listener = new IRequestResultListener() {

			@Override
			public void requestSuccess(long requestUniqueID) {
				String userName = ExperienceResponseParam.getInstance().getEmail();
				String userPwd = ExperienceResponseParam.getInstance().getPassword();
				etUserName.setText(userName);
				etUserPwd.setText(userPwd);
				// Passing true marks a successful login as an experience login. The same
				// empty-field check applies, so blank returned credentials only produce the input
				// toast.
				loginBanniu(true);
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode,	String errMsg) {
				ToastUtil.showMessage("登录失败!稍后再试下吧！");
			}
		};
		WJBControl.getExperienceAccount(uniqueID, listener, param);
	}

	private void gotoMainMenu() {
		Intent intent = ActivityActionHelper.getIntent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 登录成功后更新联系人
	 */
	private void updateContactPeople() {
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		MembersRequestParam param = new MembersRequestParam();
		// Reads user and company ids from the stored login response, so this must run only after
		// login succeeded, as it does from requestSuccess.
		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		param.setM("findAllUserAndDept");
		IRequestResultListener listener = new IRequestResultListener() {

			@Override
			public void requestSuccess(long requestUniqueID) {
				LogD.output("获取联系人成功");
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode,
					String errMsg) {
				LogD.output("获取联系人失败");
			}
		};
		// The result is only logged, and navigation to the main screen does not wait for it.
		WJBControl.getAllMember(uniqueID, param, listener);
	}

	/**
	 * 系统双击返回退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// A press more than 1500 ms after the last hint shows the hint again, restarts the
			// window and consumes the key. For example, presses at 10000 and 11000 ms differ by
			// 1000, so the second press kills the app. Presses at 10000 and 12000 ms differ by
			// 2000, so the second just shows the hint again. The first press always lands here,
			// since mFirstTime starts at 0.
			if (secondTime - mFirstTime > 1500) {
				ToastUtil.showMessage(getString(R.string.STR_COMMON_11));
				mFirstTime = secondTime;
				ret = true;
			} else {	
				ToastUtil.cancelToast();
				// Cancels the hint toast before killing the app, and ret stays false here.
				AppOptionHelper.killApp(mContext, false);
			}
		}else {
			// Keys other than Back keep the default behavior.
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}

}
