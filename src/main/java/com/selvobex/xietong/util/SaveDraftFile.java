/*
 * Persists unsaved draft text for topic shares, work reports and new tasks into one private
 * SharedPreferences file, so an editor screen can restore it after an unexpected exit. Each area
 * pairs its content keys with a boolean exception flag. The save methods write the flag together
 * with the content, and the content getters return stored text only while that flag is true.
 * appCrash changes flags alone, and a BNTableInfo list is stored as fastjson text and read back
 * under the topic flag.
 */
package com.selvobex.xietong.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.database.bean.BNTableInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName SaveDraftFile 
 * @Description 保存意外退出文件
 */
public class SaveDraftFile {

	/**
	 * Name of the preferences file itself; every other constant here is a key inside that file.
	 */
	public static final String  EXCEPTIONHANPPE = "exceptionSavedEditTextContent";
	public static final String  IS_TASK_EXCEPTION = "is_task_exception";
	public static final String  NEWTASKTITLE = "new_task_title";
	public static final String  NEWTASKCONTENT = "new_task_content";
	//工作汇报、和话题的意外退出
	public static final String  IS_TOPICSHRE_EXCEPTION = "is_topicshare_exception";
	public static final String  IS_REPORT_EXCEPTION = "is_report_exception";
	public static final String  REPORT_WORK_CONTENT = "report_work_content";
	public static final String  REPORT_WORK_EXPERIENCE = "report_work_experience";
	public static final String  REPORT_WORK_PLAN = "report_work_plan";
	public static final String  SHARE_CONTENT = "share_content";
	
	public static final String  SHARE_SUBSCRIPTION_IDS = "SHARE_SUBSCRIPTION_IDS";
	public static final String  SHARE_SUBSCRIPTION_NICKS = "SHARE_SUBSCRIPTION_NICKS";
	public static final String  SHARE_AT_IDS = "SHARE_AT_IDS";
	public static final String  SHARE_AT_NICKS = "SHARE_AT_NICKS";
	
	public static final String  REPORT_SUBSCRIPTION_IDS = "REPORT_SUBSCRIPTION_IDS";
	public static final String  REPORT_SUBSCRIPTION_NICKS = "REPORT_SUBSCRIPTION_NICKS";
	public static final String  REPORT_AT_IDS = "REPORT_AT_IDS";
	public static final String  REPORT_AT_NICKS = "REPORT_AT_NICKS";
	private static final String BNTABLE_JSON = "bnTableJson";

	private Context context;
	private SharedPreferences sharedPreferences;
	/**
	 * One editor is kept for the object's life; each save method stages values on it and calls
	 * commit, which writes synchronously, so nothing stays pending between calls.
	 */
	private SharedPreferences.Editor editor;

	
	public SaveDraftFile(Context mContext) {
		this.context = mContext;
		this.sharedPreferences = context.getSharedPreferences(EXCEPTIONHANPPE,
				Context.MODE_PRIVATE);
		this.editor = this.sharedPreferences.edit();
	}

	//话题异常保存
	public void saveSharedContent(String editTexts, Boolean isExcepion) {
		// putBoolean takes a primitive, so a null isExcepion throws NullPointerException on
		// unboxing; passing false keeps the text stored but makes getSharedContent return an empty
		// string.
		editor.putBoolean(IS_TOPICSHRE_EXCEPTION, isExcepion);
		editor.putString(SHARE_CONTENT, editTexts);
		editor.commit();
	}
	
	/**
	 * Recipient and mention strings have no flag of their own, so getSharedSubscriptionAndAt
	 * returns them whether or not the topic flag is set.
	 */
	public void saveSharedSubscriptionAndAt(String subscriptionIDs,String subscriptionNicks,String atIDs,String atNicks){
		editor.putString(SHARE_SUBSCRIPTION_IDS, subscriptionIDs);
		editor.putString(SHARE_SUBSCRIPTION_NICKS, subscriptionNicks);
		editor.putString(SHARE_AT_IDS, atIDs);
		editor.putString(SHARE_AT_NICKS, atNicks);
		editor.commit();
	}
	public void saveReportSubscriptionAndAt(String subscriptionIDs,String subscriptionNicks,String atIDs,String atNicks){
		editor.putString(REPORT_SUBSCRIPTION_IDS, subscriptionIDs);
		editor.putString(REPORT_SUBSCRIPTION_NICKS, subscriptionNicks);
		editor.putString(REPORT_AT_IDS, atIDs);
		editor.putString(REPORT_AT_NICKS, atNicks);
		editor.commit();
	}
	
	public Map<String, String> getSharedSubscriptionAndAt() {
		Map<String, String> userInfoMap = new HashMap<String, String>();
		// When nothing was saved, the subscription falls back to "A0" and "所有人", while the report
		// variant below defaults every value to an empty string.
		String subscriptionIDs = sharedPreferences.getString(SHARE_SUBSCRIPTION_IDS, "A0");
		String subscriptionNicks = sharedPreferences.getString(SHARE_SUBSCRIPTION_NICKS, "所有人");
		String atIDs = sharedPreferences.getString(SHARE_AT_IDS, "");
		String atNicks = sharedPreferences.getString(SHARE_AT_NICKS, "");
		userInfoMap.put(SHARE_SUBSCRIPTION_IDS, subscriptionIDs);
		userInfoMap.put(SHARE_SUBSCRIPTION_NICKS, subscriptionNicks);
		userInfoMap.put(SHARE_AT_IDS, atIDs);
		userInfoMap.put(SHARE_AT_NICKS, atNicks);
		return userInfoMap;
	}
	public Map<String, String> getReportSubscriptionAndAt() {
		Map<String, String> userInfoMap = new HashMap<String, String>();
		String subscriptionIDs = sharedPreferences.getString(REPORT_SUBSCRIPTION_IDS, "");
		String subscriptionNicks = sharedPreferences.getString(REPORT_SUBSCRIPTION_NICKS, "");
		String atIDs = sharedPreferences.getString(REPORT_AT_IDS, "");
		String atNicks = sharedPreferences.getString(REPORT_AT_NICKS, "");
		userInfoMap.put(REPORT_SUBSCRIPTION_IDS, subscriptionIDs);
		userInfoMap.put(REPORT_SUBSCRIPTION_NICKS, subscriptionNicks);
		userInfoMap.put(REPORT_AT_IDS, atIDs);
		userInfoMap.put(REPORT_AT_NICKS, atNicks);
		return userInfoMap;
	}

	public String getSharedContent() {
		Boolean isException = sharedPreferences.getBoolean(
				IS_TOPICSHRE_EXCEPTION, false);
		// Returns an empty string both when the flag is false and when the flag is true but no
		// content was ever stored.
		return isException ? sharedPreferences.getString(SHARE_CONTENT, "")
				: "";
	}
	
	//工作汇报异常保存
	public void saveReportWorkContent(String workContent,String workExperience,String workPlan, Boolean isExcepion) {
		editor.putBoolean(IS_REPORT_EXCEPTION, isExcepion);
		editor.putString(REPORT_WORK_CONTENT, workContent);
		editor.putString(REPORT_WORK_EXPERIENCE, workExperience);
		editor.putString(REPORT_WORK_PLAN, workPlan);
		editor.commit();
	}
	
	/**
	 * Yields a three-slot array ordered content, experience, plan, each defaulting to an empty
	 * string, or null when the report flag is not set, so callers must null-check.
	 */
	public String[] getReportContentArr() {
		String[] reportContentArr = new String[3];
		Boolean isException = sharedPreferences.getBoolean(IS_REPORT_EXCEPTION, false);
		if(isException){
			reportContentArr[0] = sharedPreferences.getString(REPORT_WORK_CONTENT, "");
			reportContentArr[1] = sharedPreferences.getString(REPORT_WORK_EXPERIENCE, "");
			reportContentArr[2] = sharedPreferences.getString(REPORT_WORK_PLAN, "");
		}else{
			reportContentArr=null;
		}
		return reportContentArr;
	}
	
	//判断话题是否异常退出
	public boolean getSharedIsException(){
		// True only when both the topic flag and the report flag are set;
		// appCrash("TopicShareActivity") sets them together, but the two save methods write them
		// separately.
		return sharedPreferences.getBoolean(IS_TOPICSHRE_EXCEPTION,false) && sharedPreferences.getBoolean(IS_REPORT_EXCEPTION,false);
	}
	//话题异常结束
	
	//任务异常保存
	//判断新建任务是否是意外退出
	public boolean getTaskIsexception(){
		return sharedPreferences.getBoolean(IS_TASK_EXCEPTION,false);
	}
	public void saveNewTaskTitle(String editTexts, Boolean isExcepion) {
		editor.putBoolean(IS_TASK_EXCEPTION, isExcepion);
		editor.putString(NEWTASKTITLE, editTexts);
		editor.commit();
	}

	public String getNewTaskTitle() {
		Boolean isException = sharedPreferences.getBoolean(
				IS_TASK_EXCEPTION, false);
		return isException ? sharedPreferences.getString(NEWTASKTITLE, "")	: "";
	}

	/**
	 * Title and comment share IS_TASK_EXCEPTION, so the later save decides both getters: saving a
	 * title with true and then a comment with false hides the title too.
	 */
	public void saveNewTaskComment(String editTexts, Boolean isExcepion) {
		editor.putBoolean(IS_TASK_EXCEPTION, isExcepion);
		editor.putString(NEWTASKCONTENT, editTexts);
		editor.commit();
	}

	public String getNewTaskComment() {
		Boolean isException = sharedPreferences.getBoolean(
				IS_TASK_EXCEPTION, false);
		return isException ? sharedPreferences.getString(NEWTASKCONTENT, "") : "";
	}
	 //app 是否闪退
		public void appCrash(boolean appIsCrash, String whereCrash){
			
			  // Only these two literal screen names are recognised; any other whereCrash value
			  // writes nothing. This method stages its writes on a fresh local editor, not the
			  // field.
			  if("NewTaskActivity".equals(whereCrash)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				 editor.putBoolean(IS_TASK_EXCEPTION, appIsCrash);
				 editor.commit();
			 }
			  if("TopicShareActivity".equals(whereCrash)){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					 editor.putBoolean(IS_TOPICSHRE_EXCEPTION, appIsCrash);
					 editor.putBoolean(IS_REPORT_EXCEPTION, appIsCrash);
					 editor.commit();
				 }
		}
		
	
	//表格数据保存，随话题异常标志读取
		public void saveBnTable(List<BNTableInfo> shareTableList) {
			// Serialised with fastjson into one string under BNTABLE_JSON, overwriting any earlier
			// table; it is read back only while the topic flag is true.
			String tableListJson = JSON.toJSONString(shareTableList);
			editor.putString(BNTABLE_JSON, tableListJson);
			editor.commit();
		}
		public List<BNTableInfo> getBnTable(){
			// Stays null unless the topic flag is true and a non-empty JSON string is stored, so
			// callers get null rather than an empty list in those cases.
			List<BNTableInfo> tableList = null;
			Boolean isException = sharedPreferences.getBoolean(IS_TOPICSHRE_EXCEPTION, false);
			if(isException){
				String tableListJson = sharedPreferences.getString(BNTABLE_JSON, "");    
				if (!TextUtils.isEmpty(tableListJson)) {
					tableList = JSON.parseArray(tableListJson, BNTableInfo.class);
				}
			}
			return tableList;
		}
		
		public void cleanBnTable() {
			// Stores an empty string instead of removing the key; TextUtils.isEmpty then makes
			// getBnTable return null.
			editor.putString(BNTABLE_JSON, "");
			editor.commit();
		}

}
