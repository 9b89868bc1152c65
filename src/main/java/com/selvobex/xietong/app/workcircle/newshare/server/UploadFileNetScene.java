/*
 * Sends an UploadFileParam with itself as the response handler, then signals the storage step with
 * null, since nothing is stored locally. Responses pass through onResponseDataHandler unchanged.
 */
package com.selvobex.xietong.app.workcircle.newshare.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.workcircle.newshare.model.UploadFileParam;
import com.selvobex.xietong.app.workcircle.newshare.model.UploadFileResponse;

public class UploadFileNetScene extends BaseNetScene<UploadFileParam,UploadFileResponse> implements BaseNetScene.NetworkResponseDataHandler<UploadFileResponse> {
    @Override
    public void dataHandle(UploadFileParam param, ResponseListener<UploadFileResponse> responseListener) {

        // Here the request is issued before onStorageHandle, the reverse of the order in
        // NewTopicNetScene.
        requestNetWork(param,responseListener,this);

        responseListener.onStorageHandle(null);


    }

    @Override
    public UploadFileResponse onResponseDataHandler(UploadFileResponse responseData) {

        return responseData;
    }

}
