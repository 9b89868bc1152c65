/*
 * Lets the user close an activity by flinging right from the left screen edge. Every touch passes
 * through dispatchTouchEvent, which feeds a GestureDetector while swipe-back is enabled and then
 * hands the event on as usual. The detector is built on the first touch.
 */
package com.selvobex.xietong.app.base;

import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selvobex.xietong.R;

/**
 * 支持右滑返回的Activity基类：从屏幕左边缘向右滑动时返回上一个界面
 */
public class BaseSwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_WIDTH_DP = 24;

    private boolean swipeBackEnable = true;

    private GestureDetector swipeDetector;

    /**
     * 设置是否可以右滑返回
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            if (swipeDetector == null) {
                // 24 dp in pixels; at density 3 the edge strip is 72 px wide.
                final float edge = EDGE_WIDTH_DP * getResources().getDisplayMetrics().density;
                swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling that starts at x 40 with velocityX 1200 and velocityY -400
                        // closes the activity. The first event can be null, and then the fling is
                        // ignored.
                        if (e1 != null && e1.getX() < edge && velocityX > Math.abs(velocityY)) {
                            backPreviousActivity();
                            return true;
                        }
                        return false;
                    }
                });
            }
            swipeDetector.onTouchEvent(ev);
        }
        // Called whether or not a fling closed the activity, so child views still see every touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回上一个界面
     */
    protected void backPreviousActivity() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
