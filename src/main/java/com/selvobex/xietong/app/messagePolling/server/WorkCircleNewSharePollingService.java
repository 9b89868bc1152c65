package com.selvobex.xietong.app.messagePolling.server;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.selvobex.xietong.app.messagePolling.model.HasNewTopicPollingParam;
import com.selvobex.xietong.app.messagePolling.model.HasNewTopicPollingResult;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.util.LogD;

/**
 * Started service that performs one new-topic check per start command. Any repetition comes from
 * whatever keeps starting it.
 */
public class WorkCircleNewSharePollingService extends Service {
    public static final String ACTION = "com.banniu.service.PollingService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        LogD.output("Polling Service:onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogD.output("Polling Service:onStartCommand");

        toRequestHasNewTopicPolling();

        // Keeps the base Service restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    private void toRequestHasNewTopicPolling() {
        ResponseListener<HasNewTopicPollingResult> callBack = new ResponseListener<HasNewTopicPollingResult>() {
            @Override
            public void onStorageHandle(HasNewTopicPollingResult storageData) {
            }

            @Override
            public void onResponseSuccess(HasNewTopicPollingResult responseData) {
                // getUnReadTopicCount must be numeric, or isHasWorkCircleNewShare throws before
                // the broadcast is sent.
                LogD.output("onResponseSuccess getUnReadTopicCount =  " + responseData.getUnReadTopicCount());
                Intent intent = new Intent("com.selvobex.xietong.receiver.workcircleNewShare");
                intent.putExtra("isHasNewWorkCircleShare", responseData.isHasWorkCircleNewShare());
                sendBroadcast(intent);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
            }
        };

        SharedPreferences sharedPreferences = getSharedPreferences("isNewTopicShare", MODE_PRIVATE);
        // Falls back to 0 when no id has been stored yet, which sends lastTopicId "0".
        long lastFristTopicId = sharedPreferences.getLong("lastFristTopicId", 0);

        HasNewTopicPollingParam param = new HasNewTopicPollingParam();
        param.setLastTopicId(String.valueOf(lastFristTopicId));
        HasNewTopicPollingNetScene netScene = new HasNewTopicPollingNetScene();
        netScene.dataHandle(param, callBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Polling Service:onDestroy");
    }
}
