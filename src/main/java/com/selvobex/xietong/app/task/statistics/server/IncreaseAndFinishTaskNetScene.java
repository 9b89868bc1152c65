/*
 * Sends the increase-and-finish statistics request. The generic types tie
 * IncreaseAndFinishTaskParam to a listener that receives IncreaseAndFinishTaskResult.
 */
package com.selvobex.xietong.app.task.statistics.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.statistics.model.increaseAndFinishTask.IncreaseAndFinishTaskParam;
import com.selvobex.xietong.app.task.statistics.model.increaseAndFinishTask.IncreaseAndFinishTaskResult;

public class IncreaseAndFinishTaskNetScene extends BaseNetScene<IncreaseAndFinishTaskParam, IncreaseAndFinishTaskResult> {


    @Override
    public void dataHandle(IncreaseAndFinishTaskParam requestParam, ResponseListener<IncreaseAndFinishTaskResult> responselistener) {
        // Hands the param and listener to the inherited requestNetWork, with null as the third
        // argument, as the other statistics scenes do.
        requestNetWork(requestParam, responselistener, null);
    }
}
