package com.selvobex.xietong.app.messagePolling.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.messagePolling.model.HasNewTopicPollingParam;
import com.selvobex.xietong.app.messagePolling.model.HasNewTopicPollingResult;
import com.selvobex.xietong.app.model.ResponseListener;

public class HasNewTopicPollingNetScene extends BaseNetScene<HasNewTopicPollingParam, HasNewTopicPollingResult> {

    @Override
    public void dataHandle(HasNewTopicPollingParam param, ResponseListener<HasNewTopicPollingResult> callBack) {
        // Passes the parameter and callback straight to the base network request.
        requestNetWork(param, callBack, null);
    }
}
