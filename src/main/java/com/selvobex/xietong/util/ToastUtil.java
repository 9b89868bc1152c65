package com.selvobex.xietong.util;

import android.widget.Toast;

import com.selvobex.xietong.component.AppGlobal;

/**
 * 全局提示：共用一个Toast，新的提示替换正在显示的内容
 */
public class ToastUtil {

    private static Toast mToast;

    public static void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int resId) {
        showMessage(AppGlobal.getInstance().getString(resId));
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showMessage(String message, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(AppGlobal.getInstance(), message, duration);
        } else {
            mToast.setText(message);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * A cancelled Toast is not shown again, so the next message makes a new one.
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
