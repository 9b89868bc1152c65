/*
 * Drives login and logout for both the account and the OpenIM messaging session. loginAPP sends
 * the login request through WJBControl and wraps the caller's listener. On success the wrapper
 * copies the LoginResponse singleton into the UserLoginInfo, saves it to preferences, tops up the
 * stored prepare IDs, fetches the project list and logs into IM if that was not already started.
 * Logout shows a progress dialog, clears the global client ID and repeats the login with the saved
 * user info. It then logs out of IM, wipes local user data and kills the app; a failure at either
 * network step kills the app without the cleanup. showProgressDialog and hideProgressDialog share
 * the dialog field dp.
 */
package com.selvobex.xietong.app.boot.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.getPrepareId.model.GetPrepareIdParam;
import com.selvobex.xietong.app.boot.getPrepareId.model.GetPrepareIdResponse;
import com.selvobex.xietong.app.boot.getPrepareId.server.GetPrepareIdNetSence;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.model.LoginParam.UserLoginInfo;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.conversation.CustomConversationHelper;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListParam;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListResult;
import com.selvobex.xietong.app.task.myProjectList.service.MyProjectListNetScene;
import com.selvobex.xietong.app.workcircle.topicShare.ui.TopicFragment;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.component.AppOptionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.view.DialogProgress;

import java.util.Calendar;

public class BNAccountOptionHelper {

    private IRequestResultListener wjbCallback;
    DialogProgress dp;

    private Context context;
    private long uniqueID;
    private PreferencesService preferencesService;

    public BNAccountOptionHelper(Context con) {
        context = con;
        preferencesService = new PreferencesService(con);
    }

    // 登录伴牛，已有用户ID时同时登录IM，否则在登录返回后再登录IM
    public void loginAPP(final UserLoginInfo aUserLoginInfo, final IRequestResultListener aWjbCallback) {

        // When a user ID is already known, IM login starts right away alongside the account login,
        // and the wrapped listener skips it. When the ID is empty, IM login waits for the success
        // callback, which takes the ID from LoginResponse.
        String userID = aUserLoginInfo.getUserId();
        LogD.output("Experience login userID = " + userID);

        IRequestResultListener mainListener;

        if (TextUtils.isEmpty(userID)) {
            mainListener = getLoginListener(aUserLoginInfo, aWjbCallback, true);
        }
        else {
            doLoginOpenIM(userID);
            mainListener = getLoginListener(aUserLoginInfo, aWjbCallback, false);
        }

        doLoginBanniu(aUserLoginInfo, mainListener);
    }

    /**
     * Wraps aWjbCallback. Failures are forwarded unchanged, and success runs the follow-up steps
     * before notifying the caller with the same request ID. isNeenLoginOpenIM decides whether IM
     * login runs inside the success path.
     */
    @NonNull
    private IRequestResultListener getLoginListener(final UserLoginInfo userLoginInfo, final IRequestResultListener aWjbCallback, final boolean isNeenLoginOpenIM) {
        IRequestResultListener mainListener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The ID comes from the LoginResponse singleton, which holds the last parsed login
                // response; the long becomes text, so 12345 turns into "12345".
                String loginUserId = String.valueOf(LoginResponse.instance().getId());
                // Saving runs first, so the stored user info already carries the new ID and
                // profile when the follow-up requests and the caller's callback run.
                saveLoginUserInfo(loginUserId);
                //登录成功以后，获取用户备用ID
                doGetPrepareIdNetSence();
                getMyProjectList();
                if (isNeenLoginOpenIM) {
                    doLoginOpenIM(loginUserId);
                }
                aWjbCallback.requestSuccess(requestUniqueID);
            }
            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                aWjbCallback.requestFaield(requestUniqueID, errCode, errMsg);
            }

            // Copies the ID, nick, avatar, company ID, company name and creation time into the
            // same UserLoginInfo the caller passed in, then saves it. companyId is stored as text,
            // so a response without one saves "0".
            protected void saveLoginUserInfo(String loginUserId) {
                userLoginInfo.setUserId(loginUserId);
                userLoginInfo.setNick(LoginResponse.instance().getNick());
                userLoginInfo.setAvatar(LoginResponse.instance().getUserIcon());
                userLoginInfo.setCompanyId(String.valueOf(LoginResponse.instance().getCompanyId()));
                userLoginInfo.setCompanyName(LoginResponse.instance().getCompanyName());
                userLoginInfo.setCompanyGmtCreate(LoginResponse.instance().getCompanyGmtCreate());

                preferencesService.saveUserLoginInfo(userLoginInfo);
            }
        };
        return mainListener;
    }

    /**
     * Fires the request without returning a result: the listener only logs success or failure and
     * ignores the stored-data callback.
     */
    public void getMyProjectList(){
        ResponseListener<MyProjectListResult> listener = new ResponseListener<MyProjectListResult>() {
            @Override
            public void onStorageHandle(MyProjectListResult storageData) {

            }

            @Override
            public void onResponseSuccess(MyProjectListResult responseData) {
                LogD.output("拉取群列表成功");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("拉取群列表失败");
            }
        };

        MyProjectListParam param = new MyProjectListParam();
        MyProjectListNetScene myProjectListNetScene = new MyProjectListNetScene();
        myProjectListNetScene.dataHandle(param, listener);
    }
    private void doLoginBanniu(UserLoginInfo aUserLoginInfo, IRequestResultListener aWJBCallback) {
        // The current time in milliseconds serves as the request's unique ID.
        long currentlyTime = Calendar.getInstance().getTimeInMillis();

        LoginParam param = new LoginParam();
        param.setUserLoginInfo(aUserLoginInfo);
        WJBControl.requestLogin(currentlyTime, param, aWJBCallback);
    }

    // 登录阿里百川
    private void doLoginOpenIM(String userID) {

        // IM登录成功后添加工作圈自定义会话
        Handler handler = new Handler() {
            // The no-argument Handler binds to the Looper of the thread that created it, so the
            // custom conversation is added on that thread rather than on the IM callback's thread.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CustomConversationHelper.addCustomConversation(
                        "WorkCircleNewMessage",
                        "查看详情");
            }
        };

        String passWord = "YOUR_OPENIM_PASSWORD";

        // IM errors are only logged, so the account login result reported to the caller does not
        // depend on them.
        final IWxCallback wxCallback = new IWxCallback() {
            @Override
            public void onError(int i, String s) {
                LogD.output("IM登录失败    i=" + i + "          s=" + s);
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onSuccess(Object... objects) {
                LogD.output("IM登录成功");
                handler.sendEmptyMessage(0);
            }

        };

        OpenIMLoginHelper.getInstance().loginOpenIM(this.context, String.valueOf(userID), passWord, wxCallback);
    }

    /**
     * 获取用户备用ID
     * 1、判断本地备用ID是否已满，已满则不去服务器端获取
     * 2、未满则从服务器端补足差额
     */
    public void doGetPrepareIdNetSence() {
        // 获取用户备用ID
        GetPrepareIdNetSence prepareIdNetSence = new GetPrepareIdNetSence();
        // When the local store is already full, no request is sent.
        if(!prepareIdNetSence.isNeedGetPrepareId()){
            LogD.output("本地 工作圈备用ID 已满");
        }else{
            ResponseListener<GetPrepareIdResponse> prepareIdListener = new ResponseListener<GetPrepareIdResponse>() {
                @Override
                public void onStorageHandle(GetPrepareIdResponse storageData) {
                }

                @Override
                public void onResponseSuccess(GetPrepareIdResponse responseData) {
                    LogD.output("取得 工作圈备用ID 成功");
                }

                @Override
                public void onResponseFaield(RequestErrorModel errorModel) {
                    LogD.output("取得 工作圈备用ID 失败");
                }
            };
            // Requests exactly the shortfall. For example, with PREPARE_ID_COUNT at 20 and 15 IDs
            // stored, the length is 5.
            int prepareIdLength = (int) (GetPrepareIdNetSence.PREPARE_ID_COUNT - prepareIdNetSence.getStoragePrepareIdCount());
            GetPrepareIdParam prepareIdParam = new GetPrepareIdParam();
            prepareIdParam.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
            prepareIdParam.setLength(prepareIdLength);
            prepareIdNetSence.dataHandle(prepareIdParam, prepareIdListener);
        }
    }

    // 退出应用
    public void logoutAPP() {
        // The dialog stays up until the IM-logout handler hides it. The failure paths kill the app
        // while the dialog is still shown.
        showProgressDialog("正在退出");
        // 伴牛
        this.reloginBanniuToCleanInfo();
    }

    /**
     * The global client ID is cleared before the login is repeated. Any UserLoginInfo constructed
     * after this point reads AppGlobal in its constructor and so carries an empty client ID.
     * Success moves on to the IM logout, and failure kills the app with false.
     */
    private void reloginBanniuToCleanInfo() {
        // 清空clientId后重新登录伴牛
        AppGlobal.getInstance().setClientId("");

        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                logoutOpenIM();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                // 如果登出失败，那么直接销毁
                AppOptionHelper.killApp(context, false);
            }
        };

        PreferencesService preferencesService = new PreferencesService(context);
        // The saved info goes through loginAPP, so the same branching applies: if the stored info
        // has a user ID, doLoginOpenIM is also called here.
        UserLoginInfo userLoginInfo = preferencesService.getUserLoginInfo();
        loginAPP(userLoginInfo, listener);
    }

    // 登出阿里百川
    private void logoutOpenIM() {

        // After IM logout succeeds, cleanup, dialog dismissal and killApp with true run in that
        // order on the handler's thread, so local data is wiped before the process ends.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cleanAppInfo();
                // 关闭进度框
                hideProgressDialog();
                // 登出成功之后，杀死APP
                AppOptionHelper.killApp(context, true);
            }
        };

        final IWxCallback callBack = new IWxCallback() {

            @Override
            public void onSuccess(Object... objects) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onProgress(int progress) {

            }

            // On an IM logout failure, the app is killed with false and cleanAppInfo is skipped,
            // so the saved user info stays in place.
            @Override
            public void onError(int code, String info) {
                // 如果登出失败，那么直接销毁
                AppOptionHelper.killApp(context, false);
            }
        };
        OpenIMLoginHelper.getInstance().getIMKit().getLoginService().logout(callBack);
    }

    /**
     * Removes the saved user info, resets the default mini-app page index to 0, clears
     * TopicFragment's static text list when it exists, and drops the DBHelper instance.
     */
    private void cleanAppInfo() {
        PreferencesService preferencesService = new PreferencesService(context);
        preferencesService.removeUserInfo();
        // 正常退出，切换到第一个页面
        preferencesService.saveMiniAppDefaultPageIndex(0);

        // 静态变量的清空工作
        if (TopicFragment.getmTopicTextContents() != null) {
            TopicFragment.getmTopicTextContents().clear();
        }

        DBHelper.cleanDBHelperInstance();
    }


    /**
     * The tip is set only when the dialog is first created; later calls reuse that dialog with its
     * first tip.
     */
    protected void showProgressDialog(String tips) {
        if (dp == null) {
            dp = new DialogProgress(context, R.style.ProgressDialog);
            dp.setProgressTip(tips);
        }
        dp.show();
    }

    protected void hideProgressDialog() {
        if (dp != null) {
            // An IllegalArgumentException from dismiss is logged and swallowed, so logout still
            // reaches killApp.
            try {
                dp.dismiss();
            } catch (IllegalArgumentException e) {
                LogD.output("消失对话框异常！");
                e.printStackTrace();
            }
        }
    }


}
