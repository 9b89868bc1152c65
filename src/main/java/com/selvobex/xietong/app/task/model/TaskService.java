/*
 * Runs an edit-task request on a new thread and passes the outcome to a Handler set by the caller.
 * The single instance holds that Handler and a task-changed flag, which the worker thread sets and
 * setTaskStatus overwrites.
 */
package com.selvobex.xietong.app.task.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvobex.xietong.app.model.Msg;

public class TaskService {
	private static TaskService 	instance = null;

	private class HttpTaskOpt implements Runnable
	{
		private TaskOpt.Task task = null;
		private String optType = null;
		@Override
		public void run()
		{
			TaskOpt opt = new TaskOpt(optType);
			Msg msg = opt.requestInfo(task);
			if(msg.msg == 8193)
			{
				bTaskChange = true;
			}
			sendMsg(msg);
		}
		
		public int setParam(TaskOpt.Task t, String type)
		{
			task = t;
			optType = type;
			return 0;
		}
	}
	
	private TaskService()
	{
		
	}
	
	public static synchronized TaskService getInstance()
	{
		if(instance == null)
		{
			instance = new TaskService();
		}
		return instance;
	}
		
	private Handler msgHandler = null;
	private boolean bTaskChange = false;
	
	/**
	 * Must be called before requestEditTask, because sendMsg calls sendMessage on msgHandler from
	 * the worker thread without a null check.
	 */
	public int setMsgHanlder(Handler h)
	{
		msgHandler = h;
		return 0;
	}
	
	private int sendMsg(Msg msg)
	{
		Message hmsg = new Message();
		// what carries the message type and arg1 the result code, so the Handler can read both
		// without a Bundle.
		hmsg.what = msg.type;
		hmsg.arg1 = msg.msg;
		if(msg.msg == 8193 || msg.str == null)	//如果没有附加内容和OK不需要传数据
		{
		}
		else
		{
			Bundle data = new Bundle();
			data.putString("msg", msg.str);
			hmsg.setData(data);
		}
		msgHandler.sendMessage(hmsg);
		
		return 0;
	}
	
	
	public int requestEditTask(TaskOpt.Task task)
	{
		HttpTaskOpt opt = new HttpTaskOpt();
		opt.setParam(task, TaskOpt.TASK_OPT_EDIT);
		Thread t = new Thread(opt);
		// Returns 0 at once; the result arrives later through the Handler.
		t.start();
		
		return 0;
	}
	
	public void setTaskStatus(boolean b)
	{
		bTaskChange = b;
	}
}
