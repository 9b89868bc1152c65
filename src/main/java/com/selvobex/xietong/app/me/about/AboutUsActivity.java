/*
 * Shows the scrollable about page with the app version and a next-page hint that blinks. onCreate
 * wires the views, sets the version text and applies the cartoon font to every TextView. It then
 * starts a background thread that posts a message to the main-thread handler once a second, and
 * each message flips mFlag and fades the hint in or out. DiscrollView callbacks show the hint at
 * the top and hide it at the bottom, and onDestroy stops the thread and drops pending messages.
 */
package com.selvobex.xietong.app.me.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.discrollview.lib.DiscrollView;

/**
 * 关于页面，可上下滑动
 *
 */

public class AboutUsActivity extends BaseToolBarActivity implements DiscrollView.OnScrollStateChanged {
    private DiscrollView discroll_contentview;
    private static final String TAG = "AboutUsActivity";
    private ViewTreeObserver observer;
    private ImageView iv_next;
    private TextView tv_tip;
    private TextView tv_version;
    Animation animationIN;
    Animation animationOUT;
    private LinearLayout layout_iv_next;
    private Handler handler;
    /**
     * Starts true, so the first tick flips it to false and fades the hint out; later ticks
     * alternate in, out, in each second.
     */
    private boolean mFlag = true;
    /**
     * ImageThread reads this to know when to stop, so it is assigned before start is called.
     */
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity布局，也就是主布局
        setContentView(R.layout.activity_main_about_us);
        setActionBarTitle("关于", "我");
        // 初始化可下拉的scrollView
        discroll_contentview = (DiscrollView) findViewById(R.id.discroll_contentview);
        // 找到需要动画的控件，按顺序，下一页的图标和提示语
        iv_next = (ImageView) findViewById(R.id.iv_next);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_version = (TextView) findViewById(R.id.tv_version);
        layout_iv_next = (LinearLayout) findViewById(R.id.layout_imageNext);
        observer = discroll_contentview.getViewTreeObserver();
        // 动画资源文件,用于从无到有,从有到无
        animationIN = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        animationOUT = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        try {
            // A NameNotFoundException only prints the stack trace and leaves the version text as
            // the layout set it.
            PackageInfo packageInfo = AppGlobal.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version.setText("版本:v" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs after setContentView so every TextView in the decor view tree gets the font.
        applyFont(this, getWindow().getDecorView(), "fonts/font_cartoon.ttf");
        // Created on the main thread, so messages sent from ImageThread are handled there and may
        // safely start view animations.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mFlag = !mFlag;
                        if (mFlag) {
                            iv_next.startAnimation(animationIN);
                            tv_tip.startAnimation(animationIN);
                        } else {
                            iv_next.startAnimation(animationOUT);
                            tv_tip.startAnimation(animationOUT);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        mThread = new Thread(new ImageThread());
        mThread.start();
        discroll_contentview.setOnScrollStateChanged(this);
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from sleep, and its catch breaks the loop; removing all
        // messages stops ticks that are already queued from animating after destroy.
        mThread.interrupt();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 设置字体，对子控件递归调用
     */
    public void applyFont(final Context context, final View root, final String fontName) {
        try {
            // Groups recurse into each child, so nested TextViews are reached; leaves that are not
            // TextViews are left alone.
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                    applyFont(context, viewGroup.getChildAt(i), fontName);
            } else if (root instanceof TextView)
                ((TextView) root).setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        } catch (Exception e) {
            // Failures are caught per view, so one failing TextView does not stop its siblings
            // from being processed.
            Log.e(TAG, String.format("Error occured when trying to apply %s font for %s view", fontName, root));
            e.printStackTrace();
        }
    }

    @Override
    public void ScrollTop() {
        LogD.output("scroll top");
        layout_iv_next.setVisibility(View.VISIBLE);
    }

    @Override
    public void ScrollBottom() {
        LogD.output("scroll bottom");
        layout_iv_next.setVisibility(View.GONE);
    }

    private class ImageThread implements Runnable {
        @Override
        public void run() {
            // The loop ends when onDestroy interrupts the thread, either through this check
            // between sleeps or through the InterruptedException raised during sleep.
            while (!mThread.isInterrupted()) {
                if (handler != null) {
                    // Sends what 1, the only code the handler acts on, once per second.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }
        }
    }
}
