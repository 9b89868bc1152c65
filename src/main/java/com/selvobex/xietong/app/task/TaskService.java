/*
 * Runs task edits on their own threads and hands each result to a UI Handler as an Android
 * Message. requestEditTask starts a worker that calls TaskOpt.requestInfo, marks bTaskChange on
 * the success code 8193 and then posts the result through sendMsg. A handler must be set through
 * setMsgHanlder before a result arrives, since sendMsg uses it directly.
 */
package com.selvobex.xietong.app.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvobex.xietong.app.model.Msg;
import com.selvobex.xietong.app.task.model.TaskOpt;

public class TaskService {
    private static TaskService instance = null;
    private Handler msgHandler = null;
    /**
     * Set by a worker on success and otherwise changed only through setTaskStatus.
     */
    private boolean bTaskChange = false;
    private TaskService(){
        msgHandler = null;
    }
    public static synchronized TaskService getInstance(){
        if(null == instance){
            instance = new TaskService();
        }
        return instance;
    }

    public int setMsgHanlder(Handler h){
        this.msgHandler = h;
        return 0;
    }

    private int sendMsg(Msg msg){
        Message androidMsg = new Message();
        // what carries the message type and arg1 the result code, so the handler can switch on
        // both.
        androidMsg.what = msg.type;
        androidMsg.arg1 = msg.msg;
        // 8193 is the success code; only other results carry a text
        if(msg.msg != 8193){
            if(null != msg.str){
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg.str);
                androidMsg.setData(bundle);
            }
        }
        this.msgHandler.sendMessage(androidMsg);
        return 0;
    }

    /**
     * 编辑任务
     */
    public int requestEditTask(TaskOpt.Task task){
        HttpTaskOpt opt = new HttpTaskOpt();
        opt.setParam(task, "edit");
        // Returns 0 at once; the outcome reaches the caller only through the handler.
        Thread t = new Thread(opt);
        t.start();
        return 0;
    }

    private class HttpTaskOpt implements Runnable{
        private TaskOpt.Task task = null;
        private String optType = null;
        @Override
        public void run() {
            TaskOpt taskOpt = new TaskOpt(optType);
            Msg msg = taskOpt.requestInfo(task);
            if(msg.msg == 8193){
                bTaskChange = true;
            }
            sendMsg(msg);
        }
        public int setParam(TaskOpt.Task param, String type){
            this.task = param;
            this.optType = type;
            return 0;
        }
    }

    public void setTaskStatus(boolean b){
        bTaskChange = b;
    }
}
