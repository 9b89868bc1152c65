package com.selvobex.xietong.view.dobsliding.controllers;

import android.widget.FrameLayout;

import com.selvobex.xietong.view.dobsliding.models.SlidingItem;
import com.selvobex.xietong.view.dobsliding.utils.Computer;

/**
 * Drives a vertical sliding menu held in a FrameLayout. The status is read from the layout by
 * Computer, so it needs no stored flag.
 */
public class VSlidingMenuController {

    public enum SlidingStatus {
        EXPANDED, COLLAPSED, ANIMATING
    }

    private final FrameLayout slidingParent;
    private final SlidingItem slidingItem;
    private final int slidingHeight;

    public VSlidingMenuController(FrameLayout slidingParent, SlidingItem slidingItem, int slidingHeight) {
        this.slidingParent = slidingParent;
        this.slidingItem = slidingItem;
        this.slidingHeight = slidingHeight;
    }

    public SlidingStatus getSlidingStatus() {
        return Computer.getSlidingStatus(this);
    }

    /**
     * SIZE shrinks the menu to no height; MOVE pushes it up by its full height.
     */
    public void collapse() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slidingParent.getLayoutParams();
        if (slidingItem.getSlidingType() == SlidingItem.SlidingType.SIZE) {
            params.height = 0;
        } else {
            params.topMargin = -slidingHeight;
        }
        slidingParent.setLayoutParams(params);
    }

    public FrameLayout getSlidingParent() {
        return slidingParent;
    }

    public SlidingItem getSlidingItem() {
        return slidingItem;
    }

    public int getSlidingHeight() {
        return slidingHeight;
    }
}
