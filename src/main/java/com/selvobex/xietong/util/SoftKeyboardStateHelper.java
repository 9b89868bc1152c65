/*
 * Watches an activity's root view through a global layout listener and compares the visible window
 * frame with the root height to decide whether the soft keyboard is up. The helper registers
 * itself in the constructor and keeps the last known state in one flag. Listeners are called only
 * when that flag flips, so a listener added later hears only later changes, not the current state.
 */
package com.selvobex.xietong.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听软键盘的打开与关闭：窗口底部被遮住超过四分之一高度即认为键盘已打开，遮住的高度即键盘高度
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Called in the order they were added; a listener added twice is called twice.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already open at the first layout pass is reported as opened.
     */
    private boolean isSoftKeyboardOpened;

    /**
     * @param activityRootView 所在界面的根视图，在其全局布局变化时检测键盘状态
     */
    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Listeners are told only on a change: opened when the keyboard appears, closed when it goes.
     */
    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        final int windowHeight = activityRootView.getRootView().getHeight();
        // Example: with a window height of 1920 and a visible bottom of 1000 the difference is
        // 920. That is above 1920 / 4 = 480, so the keyboard counts as opened and listeners
        // receive 920.
        final int heightDiff = windowHeight - r.bottom;
        final boolean opened = heightDiff > windowHeight / 4;
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
