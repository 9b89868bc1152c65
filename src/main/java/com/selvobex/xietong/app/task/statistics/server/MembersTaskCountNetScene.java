/*
 * Sends the per-member task count request. The generic types tie MembersTaskCountParam to a
 * listener that receives MembersTaskCountResult.
 */
package com.selvobex.xietong.app.task.statistics.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.statistics.model.membersTaskCount.MembersTaskCountParam;
import com.selvobex.xietong.app.task.statistics.model.membersTaskCount.MembersTaskCountResult;

public class MembersTaskCountNetScene extends BaseNetScene<MembersTaskCountParam, MembersTaskCountResult> {

    @Override
    public void dataHandle(MembersTaskCountParam requestParam, ResponseListener<MembersTaskCountResult> responselistener) {
        // Passes straight through to the inherited requestNetWork, with null as the third
        // argument.
        requestNetWork(requestParam, responselistener, null);
    }
}
