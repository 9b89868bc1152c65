/*
 * Holder that the swipe list reads when it builds each button; only the icon setter does any work,
 * loading a drawable through the stored context.
 */
package com.selvobex.xietong.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: width in pixels, background, and a title and/or an icon.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    /**
     * Used directly as the button's layout width, so an unset 0 makes the button zero wide.
     */
    private int width;
    private String title;
    private int titleSize;
    /**
     * An ARGB color passed to setTextColor; an unset 0 is fully transparent.
     */
    private int titleColor;
    private Drawable icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * Size in sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The drawable is loaded now from this context's resources, so the context must be usable at
     * call time.
     */
    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }
}
