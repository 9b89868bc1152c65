package com.selvobex.xietong.app.messagePolling.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.messagePolling.model.MessageNotifyParam;
import com.selvobex.xietong.app.messagePolling.model.MessageNotifyResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.TopicObserver;
import com.selvobex.xietong.util.TopicTrigger;
import com.selvobex.xietong.util.TopicTriggerID;
import com.selvobex.xietong.util.TopicTriggerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
public class TopicTrigger_MGR implements TopicObserver {
    private static volatile TopicTrigger_MGR instance = null;
    private ArrayList<TopicTriggerListener> observers = new ArrayList<TopicTriggerListener>();
    private ScheduledThreadPoolExecutor executor = null;
    Runnable requestRunnable;
    private ScheduledFuture<?> future;

    /**
     * Building the manager starts polling at once.
     */
    private TopicTrigger_MGR() {
        init();
    }

    /**
     * Double-checked locking. It relies on instance being volatile so other threads see a fully
     * built object.
     */
    public static TopicTrigger_MGR Instance() {
        if (instance == null) {
            synchronized (TopicTrigger_MGR.class) {
                if (instance == null) {
                    instance = new TopicTrigger_MGR();
                }
            }
        }
        return instance;
    }

    private void init() {
        requestMessageNotifyTask();
    }

    /**
     * 轮询
     */
    public void requestMessageNotifyTask() {
        executor = new ScheduledThreadPoolExecutor(1);
        requestRunnable = new Runnable() {
            @Override
            public void run() {
                requestMessageNotify();
            }
        };
        // First run happens immediately. After that, each run starts 10 seconds after the previous
        // one ends. The single thread means runs never overlap.
        future = executor.scheduleWithFixedDelay(requestRunnable, 0, 10,
                TimeUnit.SECONDS);
    }

    /**
     * 请求推送
     */
    private void requestMessageNotify() {
        LogD.output("轮询请求 requestMessageNotify（）");
        MessageNotifyParam param = new MessageNotifyParam();
        // Login info for ID and COM_ID must be stored as Long, or these casts throw
        // ClassCastException.
        param.setUserId((Long) LoginUserDataManager
                .getLoginUserInfo(EnumDefine.Login_User_Info.ID));
        param.setCompanyId((Long) LoginUserDataManager
                .getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
        // The current time in milliseconds serves as the request's unique ID.
        WJBControl.messageNotify(Calendar.getInstance().getTimeInMillis(),
                param, new IRequestResultListener() {
                    @Override
                    public void requestSuccess(long requestUniqueID) {
                        LogD.output("requestMessageNotify（） requestSuccess");
                        // Reads the shared singleton, so the count comes from the latest parsed
                        // response.
                        int allCount = MessageNotifyResponse.instance()
                                .getParmSum();
                        TopicTrigger topicTrigger = new TopicTrigger();
                        topicTrigger
                                .setTriggerID(TopicTriggerID.New_Message_Notify);
                        topicTrigger.setlParam1(allCount);
                        notifyTopicbserver(topicTrigger);
                    }

                    @Override
                    public void requestFaield(long requestUniqueID,
                                              String errCode, String errMsg) {
                        LogD.output("requestMessageNotify（） requestFaield");
                        // Any failure stops polling and clears the singleton. The next Instance()
                        // call builds a new manager and restarts polling.
                        removeTopicObserver(MainActivity.getInstance());//请求失败时，取消定时器请求
                    }
                });
    }

    @Override
    public void registerTopicObserver(TopicTriggerListener gameEngine) {
        // Duplicate registrations are ignored.
        if (observers.contains(gameEngine) == false) {
            observers.add(gameEngine);
        }
    }

    @Override
    public void removeTopicObserver(MainActivity gameEngine) {
        int index = observers.indexOf(gameEngine);
        if (index >= 0) {
            observers.remove(index);
        }
        // Polling stops even when the observer was not registered. Because instance is set to
        // null, a later Instance() call starts a fresh schedule.
        future.cancel(true);
        executor.shutdownNow();
        instance = null;
    }

    @Override
    public void notifyTopicbserver(final TopicTrigger trigger) {
        // Posts to the main looper so observers run on the UI thread rather than the executor
        // thread.
        new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    for(int i=0;i<observers.size();++i){
                        TopicTriggerListener observer = observers.get(i);
                        observer.onTopicTrigger(trigger);
                    }
                }
                super.handleMessage(msg);
            }
        }.sendEmptyMessage(1);
    }

}
