/*
 * Base activity that wraps every screen in a shared toolbar frame. onCreate sets the frame layout,
 * adds the activity to the app-wide ActivityManager, makes the Toolbar the support action bar and
 * replaces its content with a custom layout. It then finds two ViewStubs, and setContentView(int)
 * inflates a subclass's layout into one of them. onStop starts a thread that, after one second,
 * stores in the default SharedPreferences whether the front task's top activity belongs to this
 * package. onRestart reads that flag and, if it is false, logs in again with the saved
 * credentials. Subclasses set the title, menu and close button through setters and override the
 * click hooks.
 */
package com.selvobex.xietong.app.base;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;

import java.util.List;

public class BaseToolBarActivity extends BaseSwipeBackActivity {

    //根布局
    private LinearLayout rootLayout;
    /**
     * Set in onCreate to the CoordinatorLayout of the frame layout.
     */
    protected CoordinatorLayout layout_baseRootView;//RootView

    private static final String TAG = "BaseActionBarActivity";
    protected Context mContext;
    protected InputMethodManager imm;
    protected DialogProgress dp;
    protected AppGlobal mApplication;

    private ImageView _btn_actionbarback;//返回按钮
    private TextView _tv_title;


    private TextView _tv_preName;
    private ImageButton _btn_actionbarmenu;


    private LinearLayout _layout_customerMenu;//自定义的Menu View
    private TextView _tv_actionbarMenu;
    private TextView _tv_actionbar_close;

    private LinearLayout _layout_back_preActivity;//返回上一个Activity布局

    protected Toolbar mToolbar;


    protected ActionBar mActionBar;
    /**
     * Bound to the same btn_actionbarBack view as _btn_actionbarback; setActionBarBackArrowVisible
     * works through this field.
     */
    protected ImageView _iv_btn_actionbar_back;
    private LinearLayout _layout_customerTitileView;//自定义的ActionBarTitile View

    /**
     * Both stubs are looked up in initViewStubLayout, and each can be inflated only once, because
     * ViewStub.inflate removes the stub from its parent.
     */
    private ViewStub viewStub_inCoordinatorLayout;
    private ViewStub viewStub_inAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogD.output(this.getClass().getSimpleName() + " onCreate() invoked!!");
        super.onCreate(savedInstanceState);
        // The frame is set through super because this class's setContentView(int) sends layouts
        // into a stub that does not exist until this layout is in place.
        super.setContentView(R.layout.base_toolbar_activity_layout);

        mApplication = AppGlobal.getInstance();
        mApplication.setActManager(ActivityManager.Instance());
        mApplication.getActManager().pushActivity(this);
        // Cached for showKeyboard and hideInput, so those need onCreate to have run.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = this;

        layout_baseRootView = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // The order matters: the Toolbar must be the support action bar before
        // initSupportActionBar reads it, or mActionBar stays null, no custom view is inflated and
        // the title and menu fields stay null.
        initToolbar();
        initSupportActionBar();
        initViewStubLayout();

        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19.
        if (Build.VERSION.SDK_INT >= 19) {//透明导航栏
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Overridable; overridePendingTransition called here sets the enter animation for this
        // activity.
        activityEnterAnim();
    }

    protected void activityEnterAnim() {
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }


    /**
     * The stubs must be found before a subclass calls setContentView(int), which happens after
     * super.onCreate returns.
     */
    private void initViewStubLayout() {
        viewStub_inCoordinatorLayout = (ViewStub) this.findViewById(R.id.viewStub_inCoordinatorLayout);
        viewStub_inAppBarLayout = (ViewStub) this.findViewById(R.id.viewStub_inAppBarLayout);

    }

    //使用友盟统计
    @Override
    protected void onResume() {
        super.onResume();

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
        // Dismisses any loading dialog when the screen leaves the foreground.
        hideProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {

            // The one-second delay lets whatever comes next reach the top of the task before the
            // check, so a check made at once could still see this stopping activity.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    boolean isCurrentRunningForeground = isRunningForeground();

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isCurrentRunningForeground", isCurrentRunningForeground);
                    // commit writes synchronously on this worker thread; onRestart reads the value
                    // back.
                    editor.commit();
                }
            }.start();
        } catch (Exception e) {
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogD.output(this.getClass().getSimpleName() + "   to be Finish");
        mApplication.getActManager().popActivity(this);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogD.output("重启页面 :" + getClass().getName());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Defaults to false, so a restart with no stored flag is treated as a return from the
        // background and triggers relogin.
        boolean isCurrentRunningForeground = sp.getBoolean("isCurrentRunningForeground", false);

        // Example: pressing Home leads to onStop; one second later the launcher is on top and its
        // class name does not start with this package, so false is stored and this branch runs on
        // return. Opening another screen of this app stores true instead, and no login happens.
        if (isCurrentRunningForeground == false) {
            LogD.output("测试后台驻留：从后台返回");
            relogin();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclasses call setContentView(R.layout.x) after super.onCreate, and their layout is
        // inflated inside the toolbar frame; a second call fails because the stub has already been
        // replaced.
        setViewStub_inCoordinatorLayout(layoutResID);

    }

    public void setContentViewInflate(int layoutResID) {
    }


    /**
     * Passing a View does nothing here; only the resource-id overload places content.
     */
    @Override
    public void setContentView(View view) {
    }

    public void setViewStub_inAppBarLayout(int linearLayoutId) {

        // Places a layout inside the app bar area; like the other stub this works once per
        // activity.
        viewStub_inAppBarLayout.setLayoutResource(linearLayoutId);
        viewStub_inAppBarLayout.inflate();

    }


    public void setViewStub_inCoordinatorLayout(int linearLayoutId) {

        CoordinatorLayout layout_content = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        viewStub_inCoordinatorLayout.setLayoutResource(linearLayoutId);
        viewStub_inCoordinatorLayout.inflate();


    }


    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // If the layout has no toolbar, the support action bar stays unset and
        // initSupportActionBar skips the custom view.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initSupportActionBar() {
        // Keeps the keyboard closed when the window first appears; showKeyboardOnCreate can open
        // it afterwards.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActionBar = getSupportActionBar();
        LogD.output("mActionBar = " + mActionBar);

        if (mActionBar != null) {
            mActionBar.setTitle("");
            mActionBar.setElevation(0);
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            // With the home and title displays off, only the custom view set in initCustomToolbar
            // is drawn in the bar.
            mActionBar.setDisplayShowCustomEnabled(true);//ActionBar配置选项，还是这个重要
            //init custom actionBar
            initCustomToolbar();
        }
    }


    /**
     * 初始化自定义的Toolbar
     */
    protected void initCustomToolbar() {
        //自定义视图替换标题栏  R.layout.layout_toolbar
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.layout_toolbar, new LinearLayout(this), false);
        // Every underscore-prefixed view below is found inside this inflated layout, so the title
        // and menu setters need this to have run.
        mActionBar.setCustomView(actionbarLayout);
        _iv_btn_actionbar_back = (ImageView) actionbarLayout.findViewById(R.id.btn_actionbarBack);
        _tv_title = (TextView) actionbarLayout.findViewById(R.id.tv_actionbarTitle);

        _tv_preName = (TextView) actionbarLayout.findViewById(R.id.tv_actionbar_preActivity_name);
        _btn_actionbarmenu = (ImageButton) actionbarLayout.findViewById(R.id.btn_actionbar_menu);
        _tv_actionbarMenu = (TextView) actionbarLayout.findViewById(R.id.tv_actionbar_menu);

        _btn_actionbarback = (ImageView) actionbarLayout.findViewById(R.id.btn_actionbarBack);

        _tv_actionbar_close = (TextView) actionbarLayout.findViewById(R.id.tv_actionbar_close);

        _layout_customerTitileView = (LinearLayout) actionbarLayout.findViewById(R.id.layout_customerTitileView);

        _layout_back_preActivity = (LinearLayout) actionbarLayout.findViewById(R.id.layout_backPreActivity);
        _layout_customerMenu = (LinearLayout) actionbarLayout.findViewById(R.id.layout_customerMenu);

        // One listener instance serves every view below and dispatches on view id.
        ActionBarOnClickListener actionBarOnClickListener = new ActionBarOnClickListener();
        //点击返回上一个Activity
        _layout_back_preActivity.setOnClickListener(actionBarOnClickListener);
        _layout_back_preActivity.setOnClickListener(actionBarOnClickListener);
        //点击title
        _tv_title.setOnClickListener(actionBarOnClickListener);
        //点击关闭按钮
        _tv_actionbar_close.setOnClickListener(actionBarOnClickListener);

    }

    public ActionBar getmActionBar() {
        return mActionBar;
    }

    /**
     * 设置actionbar title
     *
     * @param actionbarTitle
     */
    public void setActionBarTitle(String actionbarTitle, String preActivity) {
        // Both text views come from the custom toolbar; if mActionBar was null they are null and
        // this call fails.
        _tv_preName.setText(preActivity);
        _tv_title.setText(actionbarTitle);
    }

    /**
     * 设置自定义的ActionBarTitileView
     *
     * @param view 自定义View
     */
    protected void setActionBarCustomerTitileView(View view) {

        _layout_customerTitileView.removeAllViews();
        _layout_customerTitileView.addView(view);
        // The plain title is hidden and the container shown; taps on the custom view reach
        // actionBarTitleClick just like taps on the plain title.
        _tv_title.setVisibility(View.GONE);
        _layout_customerTitileView.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarTitleClick();
            }
        });

    }

    /**
     * 设置自定义的ActionBarMenuView
     *
     * @param view 自定义View
     */
    protected void setActionBarCustomerMenuView(View view) {

        // Clearing first makes repeated calls replace the menu view rather than stack views.
        _layout_customerMenu.removeAllViews();
        _layout_customerMenu.addView(view);
        _layout_customerMenu.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionBarMenuButtonClick();

            }
        });
    }


    /**
     * 设置右上角菜单按钮是否可点击
     *
     * @param actionbarEnable
     */
    protected void setActionMenuEnable(boolean actionbarEnable) {
        _btn_actionbarmenu.setEnabled(actionbarEnable);
        _tv_actionbarMenu.setEnabled(actionbarEnable);
    }

    /**
     * 显示关闭按钮
     *
     * @param menutext 关闭按钮文字，为空时保留原文字
     */
    protected void setActionMenuClose(String menutext) {
        _tv_actionbar_close.setVisibility(View.VISIBLE);
        // Empty or null keeps the text from the layout, e.g. setActionMenuClose(null) shows the
        // button with its preset label.
        _tv_actionbar_close.setText(TextUtils.isEmpty(menutext) ? _tv_actionbar_close.getText() : menutext);
    }

    /**
     * 设置右上角菜单按钮
     *
     * @param menutext 右上角菜单按钮文字
     */
    protected TextView setActionMenuText(String menutext) {
        //文字菜单按钮
        _btn_actionbarmenu.setVisibility(View.GONE);
        // The text menu and the image menu are exclusive: each setter hides the other, so the last
        // call wins, and each installs its own click listener.
        _tv_actionbarMenu.setVisibility(View.VISIBLE);
        _tv_actionbarMenu.setText(menutext);
        _tv_actionbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarMenuButtonClick();
            }
        });
        return _tv_actionbarMenu;

    }

    /**
     * 设置actionbarMenu 为ImageView
     *
     * @param MenuBgID
     */
    protected ImageButton setActionMenuImage(int MenuBgID) {

        //设置Menu 为图片
        _tv_actionbarMenu.setVisibility(View.GONE);
        // The returned button lets callers adjust it further; a tap goes to
        // actionBarMenuButtonClick.
        _btn_actionbarmenu.setVisibility(View.VISIBLE);
        _btn_actionbarmenu.setImageResource(MenuBgID);
        _btn_actionbarmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionBarMenuButtonClick();

            }
        });
        return _btn_actionbarmenu;
    }

    /**
     * 是否显示actionBar返回箭头
     *
     * @param isVisible
     */

    protected void setActionBarBackArrowVisible(boolean isVisible) {
        // Only _iv_btn_actionbar_back is changed; the back area around it stays clickable.
        if (isVisible) {
            _iv_btn_actionbar_back.setVisibility(View.VISIBLE);
        } else {
            _iv_btn_actionbar_back.setVisibility(View.GONE);
        }
    }

    /**
     * 当菜单按钮点击时调用的方法
     */
    protected void actionBarMenuButtonClick() {
    }

    /**
     * 当标题点击时调用的方法
     */
    protected void actionBarTitleClick() {

    }

    /**
     * 关闭按钮点击的调用的方法
     */
    protected void actionBarCloseClick() {
    }

    /**
     * 自定义ActionBar的点击事件
     */
    private class ActionBarOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on view id; ids not listed, including the menu views, are ignored here.
            int id = v.getId();
            switch (id) {
                case R.id.layout_backPreActivity://返回上个Activity
                    // The back area and the system back key both go through backPreviousActivity.
                    backPreviousActivity();
                    break;
                case R.id.tv_actionbarTitle://点击ActivityTitle
                    actionBarTitleClick();
                    break;//当标题点击时调用的方法

                case R.id.tv_actionbar_close://关闭按钮点击
                    actionBarCloseClick();
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * actionbar " 系统返回键监听
     *
     * @param keyCode 键值
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is acted on; super.onKeyDown is not called and false is returned for every
        // key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backPreviousActivity();
                break;
            default:
                break;
        }
        return false;
    }


    public void showKeyboard() {
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 显示软键盘
     *
     * @param editText
     */

    public void showKeyboard(EditText editText) {
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 在onCreate中调用此方法直接显示出键盘
     */
    protected void showKeyboardOnCreate() {

        // Posting with a 100 ms delay runs the toggle after the window is set up; it then goes
        // through showKeyboard, which uses the cached imm field.
        getWindow().getDecorView().postDelayed(
                new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            showKeyboard();
                        }
                    }
                }, 100);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        // When no view has focus there is no window token to use, so nothing happens.
        if (getCurrentFocus() != null) {
            hideInput(getCurrentFocus());
        }
    }

    /**
     * 隐藏指定View所在窗口的软键盘
     */
    protected void hideInput(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示Dialog数据加载提示框
     */
    public void showProgressDialog(String tip) {
        if (dp == null) {
            dp = new DialogProgress(this, R.style.ProgressDialog);
        }
        // The tip is applied on every call, so a reused dialog shows the latest text.
        dp.setProgressTip(tip);
        dp.show();
    }

    /**
     * 隐藏Dialog数据加载提示框
     */
    public void hideProgressDialog() {
        // Only a showing dialog is dismissed; dismiss can throw IllegalArgumentException when the
        // window is already detached, and that is logged instead of crashing.
        if (dp != null && dp.isShowing()) {
            try {
                dp.dismiss();
            } catch (IllegalArgumentException e) {//Dialog消失异常
                LogD.output("消失对话框异常！");
                e.printStackTrace();
            }

        }

    }


    //--------------------------监听程序是否在后台-----------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    public boolean isRunningForeground() {

        String packageName = getPackageName(this);
        String topActivityClassName = getTopActivityName(this);
        System.out.println("packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
        // True only when both names are non-null and the top class name begins with the package
        // name; e.g. a package "a.b" with top activity "a.b.ui.Main" gives true, while a launcher
        // activity gives false.
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            System.out.println("---> isRunningForeGround");

            return true;
        } else {
            System.out.println("---> isRunningBackGround");
            return false;
        }
    }


    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        android.app.ActivityManager activityManager = (android.app.ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        // Asks for at most one task; the first entry is the front task and topActivity is the
        // activity shown in it.
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }


    public String getPackageName(Context context) {
        // Returns the context's package name, used by isRunningForeground as the prefix to match.
        String packageName = context.getPackageName();
        return packageName;
    }

    /**
     * 从后台返回时使用保存的登录信息重新登录
     */
    private void relogin() {

        //设置登录回调
        IRequestResultListener mRequestCallBackListener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                LogD.output("班牛 BaseToolBarActivity 测试后台驻留：重新登录成功！");
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String description) {
                LogD.output("班牛 BaseToolBarActivity 测试后台驻留：重新登录失败！");
                // Only codes "004" and "006" show the server description and open LoginActivity;
                // any other failure is only logged.
                switch (errCode) {
                    case "004":
                    case "006":
                        ToastUtil.showMessage(description);
                        Intent intent = ActivityActionHelper.getIntent(mContext, LoginActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }

        };

        // Helpers are built fresh on each call; the login info comes from what PreferencesService
        // has saved.
        PreferencesService preferencesService = new PreferencesService(mContext);
        BNAccountOptionHelper accountOptionHelper = new BNAccountOptionHelper(mContext);
        LoginParam.UserLoginInfo userLoginInfo = preferencesService.getUserLoginInfo();
        accountOptionHelper.loginAPP(userLoginInfo, mRequestCallBackListener);
    }
}
