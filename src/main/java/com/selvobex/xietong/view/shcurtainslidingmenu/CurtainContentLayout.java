/*
 * Hidden from construction until toggle is called; showing slides the panel in over 250 ms, while
 * hiding is immediate.
 */
package com.selvobex.xietong.view.shcurtainslidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 窗帘式菜单: a menu panel that toggle drops down from the top or pulls back up.
 */
public class CurtainContentLayout extends FrameLayout {

    private static final long DURATION = 250;

    public CurtainContentLayout(Context context) {
        this(context, null);
    }

    public CurtainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void toggle() {
        // Hiding skips the animation and takes effect at once.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The start offset is the full display height, so the panel begins above the screen and
        // ends at its laid-out place.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                -getResources().getDisplayMetrics().heightPixels, 0);
        animation.setDuration(DURATION);
        startAnimation(animation);
    }
}
