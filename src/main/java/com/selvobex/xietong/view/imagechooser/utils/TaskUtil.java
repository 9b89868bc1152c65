package com.selvobex.xietong.view.imagechooser.utils;

import android.os.AsyncTask;

/**
 * 异步任务工具
 */
public class TaskUtil {

    /**
     * Runs the task on the thread pool, so it does not wait behind other AsyncTasks.
     */
    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
