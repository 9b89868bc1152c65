/*
 * Callback for an async task's outcome: success flag, message and result object.
 */
package com.selvobex.xietong.view.imagechooser.listener;

/**
 * 异步任务回调接口
 */
public interface OnTaskResultListener {
    void onResult(boolean success, String message, Object object);
}
