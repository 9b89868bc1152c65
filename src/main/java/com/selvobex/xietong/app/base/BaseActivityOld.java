/*
 * Base activity that adds each instance to the app-wide ActivityManager when it is created and
 * removes it when it is destroyed. It reports page start and end, and resume and pause, to
 * MobclickAgent. It also offers a progress dialog that is created on first use and dismissed on
 * destroy.
 */
package com.selvobex.xietong.app.base;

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
public class BaseActivityOld extends Activity {
    protected Context mContext;
    protected AppGlobal mApplication;//应用程序全局变量
    protected DialogProgress dp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = AppGlobal.getInstance();
        // The manager is stored on every create, so the global holds ActivityManager.Instance()
        // before the push on the next line.
        mApplication.setActManager(ActivityManager.Instance());
        mApplication.getActManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogD.output(this.getClass().getSimpleName() + "   to be Finish");
        mApplication.getActManager().popActivity(this);
        // Dismisses any dialog still showing so it does not outlive this activity's window.
        hideProgressDialog();
    }

    /**
     * 使用友盟统计
     */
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

    }

    /**
     * 显示Dialog数据加载提示框
     */
    protected void showProgressDialog(String tip) {
        // The tip is applied only when the dialog is first built; later calls reuse it and ignore
        // their argument, e.g. showProgressDialog("A") then showProgressDialog("B") still shows
        // "A".
        if (dp == null) {
            dp = new DialogProgress(this, R.style.ProgressDialog);
            dp.setProgressTip(tip);
        }
        dp.show();
    }

    /**
     * 隐藏Dialog数据加载提示框
     */
    protected void hideProgressDialog() {
        if (dp != null) {
            dp.dismiss();
        }
    }


}
