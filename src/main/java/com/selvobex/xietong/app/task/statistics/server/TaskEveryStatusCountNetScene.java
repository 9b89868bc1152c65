/*
 * Sends the per-status task count request. The generic types pair TaskEveryStatusCountParam with a
 * listener that receives TaskEveryStatusCountResult.
 */
package com.selvobex.xietong.app.task.statistics.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.statistics.model.taskEveryStatusCount.TaskEveryStatusCountParam;
import com.selvobex.xietong.app.task.statistics.model.taskEveryStatusCount.TaskEveryStatusCountResult;

public class TaskEveryStatusCountNetScene extends BaseNetScene<TaskEveryStatusCountParam, TaskEveryStatusCountResult>{

    @Override
    public void dataHandle(TaskEveryStatusCountParam requestParam, ResponseListener<TaskEveryStatusCountResult> responselistener) {
        // Passes straight through to the inherited requestNetWork, with null as the third
        // argument.
        requestNetWork(requestParam, responselistener, null);
    }

}
