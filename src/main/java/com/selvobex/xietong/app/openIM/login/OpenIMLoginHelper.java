/*
 * Keeps one lazily created instance that holds the OpenIM YWIMKit for the current user and
 * prepares it for login. initOpenImSDK loads the stored user login info and builds the kit from
 * the saved appkey when both the user ID and the appkey are non-empty. It initialises the SDK only
 * under the online TCMS environment, then sets up notifications, custom emoticons and profile
 * clicks through initOpenIMInfo. loginOpenIM builds the kit from the given uid if none exists yet
 * and passes the credentials to its login service. getIMKit also builds the kit on demand, from
 * the stored user ID and APP_KEY.
 */
package com.selvobex.xietong.app.openIM.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.openIM.helper.NotificationInitHelper;
import com.selvobex.xietong.app.openIM.helper.SmilyIMCustomHelper;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;

public class OpenIMLoginHelper {
    private static final String APP_KEY = "YOUR_OPENIM_APP_KEY";

    // 获取OpenIM SDK实例
    private YWIMKit mIMKit;
	/**
	 * Set only by initOpenImSDK; getIMKit reads its user ID when it has to build a kit.
	 */
	private LoginParam.UserLoginInfo loginInfo;
    
    // 单例
    private static OpenIMLoginHelper sInstance = null;

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static OpenIMLoginHelper getInstance() {
        if (sInstance == null) {
            synchronized (OpenIMLoginHelper.class) {
                if (sInstance == null) {
                    sInstance = new OpenIMLoginHelper();
                }
            }
        }
        return sInstance;
    }

    public YWIMKit getIMKit() {
        if (mIMKit == null) {
        	// Builds with APP_KEY, not the stored appkey that initOpenImSDK uses, and needs
        	// loginInfo to have been loaded by initOpenImSDK first.
        	mIMKit = YWAPI.getIMKitInstance(loginInfo.getUserId() + "", APP_KEY);
        }
        return mIMKit;
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public void initOpenImSDK(Application context) {
    	String userId = null;
		// Appkey from the SDK's auto-login store, used below only together with a non-empty user
		// ID.
		final String appkey = IMAutoLoginInfoStoreUtil.getAppkey();
		loginInfo = new PreferencesService(context).getUserLoginInfo();
		//获取用户ID
		if(null != loginInfo){
			userId = loginInfo.getUserId();
		}
		
        // 如果已经登录过,直接使用Appkey 作为mIMKit的初始化参数
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appkey)) {
            mIMKit = YWAPI.getIMKitInstance(userId + "", appkey);
        }
        // TCMS环境切换
        if (EnvManager.getInstance().getCurrentEnvType(context) == TcmsEnvType.ONLINE) {
            // YWAPI.init runs only when the current TCMS environment is ONLINE; any other
            // environment skips it.
            YWAPI.init(context, APP_KEY);
        }
        
        // Runs last so it sees a kit created above; when none was created it only logs and
        // returns.
        initOpenIMInfo(context);
    }
    
    /**
     * 开放IM SDK登录
     */
    public void loginOpenIM(Context context, String uid, String pswd, IWxCallback loginCallBack){
    	// An existing kit is kept as is; only a null kit is built here, from uid and APP_KEY.
    	if(mIMKit == null)
    		mIMKit = YWAPI.getIMKitInstance(uid.toString(), APP_KEY);
    	
    	YWLoginParam loginParam = YWLoginParam.createLoginParam(uid, pswd);
    	LogD.output("login mIMKit " + mIMKit + " userId = " + uid);
    	IYWLoginService mLoginService = mIMKit.getLoginService();//获取登录服务
    	// The login result is delivered through loginCallBack, not returned.
    	mLoginService.login(loginParam, loginCallBack);//执行登录操作
    }

    private void initOpenIMInfo(Context context){
        if(mIMKit == null){
        	LogD.output("initOpenIMInfo mIMKit == null");
        	return;
        }
    	
        mIMKit.setEnableNotification(true);
        
        //显示桌面消息提醒和震动提醒
        NotificationInitHelper.getInstance();
        
        // A null context falls back to the application context, so the notification intent and the
        // profile intents still have one.
        if(context == null){
        	context = AppGlobal.getInstance().getApplicationContext();
        }
        
        // Final copy that the anonymous head-click callback below can capture.
        final Context finalContext = context;
        Intent intent = new Intent(context, MainActivity.class);
        mIMKit.setNotificationIntent(intent);
        
        /**
         * 初始化自定义表情管理类
         */
        SmilyIMCustomHelper.init() ;
        
        final IYWContactService contactManager = mIMKit.getIMCore().getContactService(); // 获取联系人服务，用于管理联系人
        contactManager.setContactHeadClickCallback(new IYWContactHeadClickCallback() {
            
            @Override
            public Intent onShowProfileActivity(String userId, String appKey) {
                // 第三方应用可以在这里实现自己Profile页面activity的打开
            	
            	Intent mIntent = ActivityActionHelper.getIntent(finalContext, PersonalProfileActivity.class);
            	// Long.valueOf throws NumberFormatException unless userId is a decimal number, so
            	// the OpenIM user IDs reaching this callback must be numeric.
            	mIntent.putExtra("targetUserId", Long.valueOf(userId));
            	LogD.output("ShowProfile targetUserId = " + userId);
                    return mIntent;
            }
        });
        
    }
}
