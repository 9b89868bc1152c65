package com.selvobex.xietong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 目标完成度进度条: a horizontal ProgressBar, horizontal even when the layout gives no style.
 */
public class SaundProgressBar extends ProgressBar {

    public SaundProgressBar(Context context) {
        this(context, null);
    }

    public SaundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }
}
