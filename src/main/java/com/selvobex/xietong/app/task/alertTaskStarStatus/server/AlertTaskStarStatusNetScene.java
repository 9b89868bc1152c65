/*
 * Network scene for the star state request: dataHandle hands the AlertTaskStarStatusParam and its
 * listener to the inherited requestNetWork with null as the third argument, so BaseNetScene does
 * the sending and delivers the reply.
 */
package com.selvobex.xietong.app.task.alertTaskStarStatus.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.alertTaskStarStatus.model.AlertTaskStarStatusParam;
import com.selvobex.xietong.app.task.alertTaskStarStatus.model.AlertTaskStarStatusResult;

public class AlertTaskStarStatusNetScene extends BaseNetScene<AlertTaskStarStatusParam,AlertTaskStarStatusResult> {


    @Override
    public void dataHandle(AlertTaskStarStatusParam requestParam, ResponseListener<AlertTaskStarStatusResult> listener) {
        requestNetWork(requestParam,listener,null);
    }
}
