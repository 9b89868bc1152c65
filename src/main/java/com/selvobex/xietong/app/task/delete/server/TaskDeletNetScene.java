/*
 * Handles a task-delete request by passing the TaskDeleteParam and listener straight to the
 * inherited requestNetWork, with null as the third argument, so the listener receives a
 * TaskDeleteResult.
 */
package com.selvobex.xietong.app.task.delete.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteParam;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteResult;

/**
 * 删除任务.
 */
public class TaskDeletNetScene extends BaseNetScene<TaskDeleteParam, TaskDeleteResult> {
    @Override
    public void dataHandle(TaskDeleteParam taskDeleteParam, ResponseListener<TaskDeleteResult> listener) {
        requestNetWork(taskDeleteParam, listener, null);
    }
}
