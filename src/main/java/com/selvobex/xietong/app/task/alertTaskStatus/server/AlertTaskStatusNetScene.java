/*
 * Network scene for the topic status request: dataHandle passes the AlertTaskStatusParam and its
 * listener to the inherited requestNetWork with null as the third argument, which leaves sending
 * and reply handling to BaseNetScene.
 */
package com.selvobex.xietong.app.task.alertTaskStatus.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.alertTaskStatus.model.AlertTaskStatusParam;
import com.selvobex.xietong.app.task.alertTaskStatus.model.AlertTaskStatusResult;

public class AlertTaskStatusNetScene extends BaseNetScene<AlertTaskStatusParam, AlertTaskStatusResult> {


    @Override
    public void dataHandle(AlertTaskStatusParam requestParam, ResponseListener<AlertTaskStatusResult> listener) {
        requestNetWork(requestParam, listener, null);
    }
}
