/*
 * Sends an UploadAudioParam request and delivers an UploadAudioResult to the listener through
 * BaseNetScene.requestNetWork, adding nothing of its own.
 */
package com.selvobex.xietong.app.task.uploadAudio.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.uploadAudio.model.UploadAudioParam;
import com.selvobex.xietong.app.task.uploadAudio.model.UploadAudioResult;

public class UploadAudioNetScene extends BaseNetScene<UploadAudioParam, UploadAudioResult> {

    @Override
    public void dataHandle(UploadAudioParam requestParam, ResponseListener<UploadAudioResult> listener) {
        requestNetWork(requestParam, listener, null);
    }
}
