/*
 * Sends an add-task or edit-task form request. The constructor picks the message type and form
 * method from the operation string, and requestInfo stores the Task, sends, and returns the
 * resulting Msg. getRqstMap reads the Task stored by requestInfo, so it must not run before a Task
 * is stored. jsonGetResp reports success only when the response code check passes.
 */
package com.selvobex.xietong.app.task.model;

import com.selvobex.xietong.app.model.Msg;
import com.selvobex.xietong.app.model.RequestBase;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskOpt extends RequestBase{
	public static final String TASK_OPT_ADD = "add"; 
	public static final String TASK_OPT_EDIT = "edit";  
	private String type = null;
	
	public static class Task {
		public long taskID;
		 
		public long userID;
		
		public long companyID;

		public long projectID;
		
		public long operatorUserID;
		
		public String content;
		
		public String dueDate;
		
		public Task()
		{
			// Both ids come from the logged-in user's data and are cast to Long and unboxed, so
			// building a Task throws unless both values are Long objects.
			companyID = (Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID);
			userID = (Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID);
		}
	}
	private Task task = null;
	public TaskOpt(String opt)
	{
		// Any string other than TASK_OPT_ADD, including TASK_OPT_EDIT, selects the edit request; a
		// null opt throws.
		if(opt.equals(TASK_OPT_ADD))
		{
			msgType = 4101;
			type = "mobileTaskNew";
		}
		else
		{
			msgType = 4102;
			type = "mobileTaskEdit";
		}
		
	}
	public Msg requestInfo(Task t)
	{
		task = t;
		requsetInfo("mobileTask.htm");
		
		return getMsg();
	}
	@Override
	public int jsonGetResp(JSONObject response) {
		if(!checkRespCode(response))
		{
			return -1;
		}

		return 0;
	}
 
	@Override
	public Map<String, String> getRqstMap() {
		Map<String, String> formParams = new HashMap<String, String>();
		formParams.put("m", type);
		formParams.put("companyId", LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID).toString());
		// %d prints the long in decimal, so projectID 42 becomes "42".
		formParams.put("projectId", String.format("%d", task.projectID));
		formParams.put("content", task.content);
		formParams.put("operatorUserId", String.format("%d", task.operatorUserID));
		formParams.put("dueDate", task.dueDate);
		formParams.put("userId", String.format("%d", task.userID));
		
		if(type.equals("mobileTaskEdit"))
		{
			formParams.put("taskId", String.format("%d", task.taskID));
		}
		
		return formParams;
	}


}
