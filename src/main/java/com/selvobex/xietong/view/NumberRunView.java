package com.selvobex.xietong.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动显示: a TextView that counts up to the number it is given once startRun is called.
 */
public class NumberRunView extends TextView {

    private static final long RUN_DURATION = 1000;

    private String mShowNum = "0";
    private int mFromNum;

    public NumberRunView(Context context) {
        super(context);
    }

    public NumberRunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowNum(String showNum) {
        setShowNum(showNum, 0);
    }

    /**
     * fromNum is where the count starts; the text shows it until startRun.
     */
    public void setShowNum(String showNum, int fromNum) {
        mShowNum = showNum;
        mFromNum = fromNum;
        setText(String.valueOf(fromNum));
    }

    public void startRun() {
        int target;
        try {
            target = Integer.parseInt(mShowNum);
        } catch (NumberFormatException e) {
            // Not a whole number: show it as it is.
            setText(mShowNum);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mFromNum, target);
        animator.setDuration(RUN_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
