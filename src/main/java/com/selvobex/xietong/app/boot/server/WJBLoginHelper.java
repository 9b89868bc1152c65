/*
 * Runs the sign-in sequence for either a supplied or stored account, or a newly issued experience
 * account. A server login request comes first; on success the credentials are saved to
 * preferences, a contact fetch starts and an IM login runs, whose outcome is reported to the
 * caller's listener. Experience sign-in first asks the server for an account, fills the optional
 * fields with its email and password, then follows the same chain. The caller's listener and the
 * ID reported back live in fields read by the asynchronous callbacks, so starting another login on
 * this instance before the first finishes replaces them.
 */
package com.selvobex.xietong.app.boot.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.ui.RegisterWebViewActivity;
import com.selvobex.xietong.app.experience.model.ExperienceRequestParam;
import com.selvobex.xietong.app.experience.model.ExperienceResponseParam;
import com.selvobex.xietong.app.model.MembersRequestParam;
import com.selvobex.xietong.app.openIM.login.LoginSampleHelper;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;

import java.util.Calendar;

public class WJBLoginHelper {

    private Context context;

    /**
     * Caller's listener; successful logins end in the IM callback, which reports through this
     * field, so it is set before any login request is sent.
     */
    private IRequestResultListener wjbCallback;

    /**
     * ID passed back to the caller by the IM callbacks: the caller's uuid for experience logins,
     * the login request's timestamp for normal logins.
     */
    private long uniqueID;

    public WJBLoginHelper(Context context) {
        this.context = context;
    }

    public void loginExperienceAccount(final EditText etName,final EditText etPasswd, final IRequestResultListener callBack, final long uuid) {
        this.wjbCallback = callBack;
        this.uniqueID = uuid;
        ExperienceRequestParam param = new ExperienceRequestParam();
        // This local timestamp shadows the field and identifies only the account request; the
        // field keeps the caller's uuid.
        final long uniqueID = Calendar.getInstance().getTimeInMillis();
        final IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long uniqueID) {
                // Credentials are read from the ExperienceResponseParam singleton, so they are
                // taken only once the account request reports success.
                final String userName = ExperienceResponseParam.getInstance().getEmail();
                final String userPwd = ExperienceResponseParam.getInstance().getPassword();
                if (etName != null) {
                    etName.setText(userName);
                }
                if (etPasswd != null) {
                    etPasswd.setText(userPwd);
                }
                loginExperience(userName, userPwd);
            }

            @Override
            public void requestFaield(long uniqueID, String errCode, String errMsg) {
                Toast.makeText(context, "登录失败!稍后再试下吧！", Toast.LENGTH_SHORT).show();
                // Account-request failure goes straight to the given callBack, carrying the
                // account request's timestamp rather than uuid.
                callBack.requestFaield(uniqueID, errCode, errMsg);
            }
        };
        WJBControl.getExperienceAccount(uniqueID, listener, param);
    }

    /**
     * Same login chain as login() but with no open-ID token; failure is reported through the
     * wjbCallback field set by loginExperienceAccount.
     */
    private void loginExperience(final String name, final String pwd) {
        LogD.output("WJBLoginHelper  loginExperience");
        final String clientID = AppGlobal.getInstance().getClientId();
        LoginParam param = new LoginParam();
        param.setUserName(name);
        param.setUserPwd(pwd);
        param.setClientId(clientID);
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long uniqueID) {
                LogD.output("Experience Login success" + " Thread ID :" + Thread.currentThread().getId());
                // Global flag marking the session as an experience login; only this path sets it
                // here.
                IDs.LOGIN_STATE_IS_EXPERIENCE = true;
                PreferencesService preferences = new PreferencesService(context);
                // The token slot is saved as null because experience logins carry no open-ID
                // token.
                preferences.saveLoginUserInfo(name, pwd, clientID, null);
                preferences.saveUserLogin("yes");
                loadContact();
                loginOpenIM();
            }

            @Override
            public void requestFaield(long uniqueID, String errCode, String errMsg) {
                LogD.output("Experience Login failure");
                wjbCallback.requestFaield(uniqueID, errCode, errMsg);
            }
        };
        final long uniqueID = Calendar.getInstance().getTimeInMillis();
        WJBControl.requestLogin(uniqueID, param, listener);
    }


    /**
     * Result is only logged or shown as a toast and never reaches wjbCallback, so the overall
     * login does not wait for the contact list.
     */
    private void loadContact() {
        long loginID = Calendar.getInstance().getTimeInMillis();
        final MembersRequestParam param = new MembersRequestParam();
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        // Server method name selecting the query for all users and departments.
        param.setM("findAllUserAndDept");
        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long uniqueID) {
                LogD.output("获取联系人成功");
            }

            @Override
            public void requestFaield(long uniqueID, String errCode, String errMsg) {
                // Contact-fetch failure shows the server's message but does not fail the login.
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        };
        WJBControl.getAllMember(loginID, param, listener);
    }

    private void loginOpenIM() {
        LogD.output("WJBLoginHelper  IM  Logining" + Thread.currentThread().getId());
        // The IM user ID is the numeric id from the stored login response, turned into text.
        String userId = String.valueOf(WJBDataManager.getLoginResponseInfo().getId()).trim();
        // Shared OpenIM password used for every account
        String passwd = "IM_PASSWORD_PLACEHOLDER";
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                // Tribe refresh runs on its own thread and only logs its result, so success is
                // reported without waiting for it.
                refreshLocalTribe();
                LogD.output("WJBLoginHelper  IM  Login Success"+"  Thread ID"+Thread.currentThread().getId());
                // wjbCallback holds whatever the entry method received, which may be null.
                if(wjbCallback != null){
                    wjbCallback.requestSuccess(uniqueID);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                LogD.output("IM登录失败    i="+arg0+"          s="+arg1);
                // An IM failure fails the whole login even though the server login and credential
                // save already succeeded.
                Toast.makeText(context, "登录失败,"+arg1, Toast.LENGTH_SHORT).show();
                if(wjbCallback != null){
                    wjbCallback.requestFaield(uniqueID, String.valueOf(arg0), arg1);
                }
            }
        };
        LoginSampleHelper.getInstance().login_Sample(context,userId, passwd, callback);
    }

    private void refreshLocalTribe(){
        // A new thread is started on each call; nothing joins or stops it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IWxCallback callBack = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        LogD.output("WJBLoginHelper getAllTribesFromServer Success");
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogD.output("WJBLoginHelper getAllTribesFromServer Failure i="+i+"s ="+s);
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                };
                TribeHelper.getAllTribesFromServer(callBack);
            }
        }).start();
    }

    /**
     * Uses only the stored context and touches none of the login fields.
     */
    public void registerNewAccount() {
        Intent intent = ActivityActionHelper.getIntent(context, RegisterWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The supplied account wins; with an empty account the stored name and password are used and
     * pwd is ignored. Example: account "" with a stored name "a" logs in as "a".
     */
    public void login(final String openIdTokenId, final IRequestResultListener callBack,String account,String pwd) {
        wjbCallback = callBack;
        LogD.output("网聚宝  login");
        PreferencesService preferences = new PreferencesService(context);
        String userName = preferences.getLoginUserInfoPreference("userName");
        String passwd = preferences.getLoginUserInfoPreference("userPwd");
        final String clientID = AppGlobal.getInstance().getClientId();
        final String userAccount;
        final String accountPasswd;
        // Fall back to the stored credentials when no account was entered
        if (TextUtils.isEmpty(account)) {
            userAccount = userName;
            accountPasswd = passwd;
        } else {
            userAccount = account;
            accountPasswd = pwd;
        }
        LogD.output("WJBLoginHelper  userAccount:" + userAccount + " clientID:" + clientID);
        LoginParam param = new LoginParam();
        param.setUserName(userAccount);
        param.setUserPwd(accountPasswd);
        param.setClientId(clientID);
        param.setOpenIdTokenId(openIdTokenId);

        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long uniqueID) {
                LogD.output("login success" +" Thread ID:"+Thread.currentThread().getId());
                PreferencesService preferences = new PreferencesService(context);
                // Credentials are saved only on success, so the stored pair used by the
                // empty-account fallback is always the last one the server accepted.
                preferences.saveLoginUserInfo(userAccount, accountPasswd, clientID, openIdTokenId);
                preferences.saveUserLogin("yes");
                loadContact();
                loginOpenIM();
            }

            @Override
            public void requestFaield(long uniqueID, String errCode, String errMsg) {
                LogD.output("-登录失败 " + errMsg);
                // callBack is the same object just stored in wjbCallback.
                callBack.requestFaield(uniqueID, errCode, errMsg);
                // On a "NoConnectionError" message the HTTP connection is also flagged as failed
                // for this context, after the caller has been told.
                if ("NoConnectionError".equals(errMsg)) {
                    HttpUtil.setErrorHttpConn(context, true);
                }
            }
        };
        long login = Calendar.getInstance().getTimeInMillis();
        // The timestamp is kept in the field so the IM callbacks report it as the ID of this
        // login.
        uniqueID = login;
        WJBControl.requestLogin(login, param, listener);
    }

}
