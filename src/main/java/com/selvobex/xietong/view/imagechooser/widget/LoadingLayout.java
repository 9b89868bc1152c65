/*
 * Lays out a progress bar above a message text in a centred vertical column, built in code, and
 * starts hidden. showLoading and the two message methods switch which of the two children is
 * visible. Both message methods share one path, so an empty result and a failure differ only in
 * the text passed in.
 */
package com.selvobex.xietong.view.imagechooser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态: a centred spinner while loading, or a message when there is nothing to show or
 * loading failed. Hidden when loading ends.
 */
public class LoadingLayout extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mMessageView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.GRAY);
        mMessageView.setGravity(Gravity.CENTER);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mMessageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until one of the show methods is called.
        setVisibility(GONE);
    }

    public void showLoading(boolean show) {
        // showLoading(false) hides the whole layout but still resets the children to the spinner
        // state, so the next showLoading(true) shows the spinner and not an old message.
        setVisibility(show ? VISIBLE : GONE);
        mProgressBar.setVisibility(VISIBLE);
        mMessageView.setVisibility(GONE);
    }

    public void showEmpty(String message) {
        showMessage(message);
    }

    public void showFailed(String message) {
        showMessage(message);
    }

    private void showMessage(String message) {
        // Makes the layout visible again even after showLoading(false) has hidden it.
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mMessageView.setText(message);
        mMessageView.setVisibility(VISIBLE);
    }
}
