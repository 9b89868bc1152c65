/*
 * Keeps draft text for a topic share and for a new task in a private preferences file, each
 * guarded by a crash flag. The save methods write the text and its flag together and commit. The
 * getters return the stored text only while the matching flag is true, and an empty string
 * otherwise. appCrash sets just a flag, chosen by class name, so clearing it with false makes
 * later reads return empty without deleting the text. Task title and task comment share one flag.
 */
package com.selvobex.xietong.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 判断程序异常退出的工具类
 */
public class SaveFile {
	public static String IS_TOPICSHRE_EXCEPTION = "is_topicshare_exception";
	public static String EXCEPTIONHANPPE = "exceptionSavedEditTextContent";
	public static String SHARE_CONTENT = "share_content";
	public static String NEWTASKTITLE = "new_task_title";
	public static String NEWTASKCONTENT = "new_task_content";
	private Context context;
	private SharedPreferences sharedPreferences;
	/**
	 * A single editor is reused by each save method, and each save commits at once, writing
	 * synchronously to disk.
	 */
	private SharedPreferences.Editor editor;
	public static String IS_TASK_EXCEPTION = "is_task_exception";

	public SaveFile(Context mContext) {
		context = mContext;
		sharedPreferences = context.getSharedPreferences(EXCEPTIONHANPPE,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/** 保存话题内容 */
	public void saveSharedContent(String editTexts, Boolean isExcepion) {
		editor.putBoolean(IS_TOPICSHRE_EXCEPTION, isExcepion);
		editor.putString(SHARE_CONTENT, editTexts);
		editor.commit();
	}

	public String getSharedContent() {
		String sharedContent = "";
		Boolean isException = sharedPreferences.getBoolean(
				IS_TOPICSHRE_EXCEPTION, false);
		if (isException) {
			sharedContent = sharedPreferences.getString(SHARE_CONTENT, "");
		}

		return sharedContent;
	}

	public boolean getSharedIsException() {

		return sharedPreferences.getBoolean(IS_TOPICSHRE_EXCEPTION, false);
	}

	/**
	 * 判断项目是否崩溃
	 * 
	 * @return 崩溃和不崩溃的标志信息
	 */
	public boolean getTaskIsexception() {

		return sharedPreferences.getBoolean(IS_TASK_EXCEPTION, false);
	}

	/**
	 * Also sets the task flag, which getNewTaskComment reads too, so saving a title with false
	 * hides a stored comment.
	 */
	public void saveNewTaskTitle(String editTexts, Boolean isExcepion) {
		editor.putBoolean(IS_TASK_EXCEPTION, isExcepion);
		editor.putString(NEWTASKTITLE, editTexts);
		editor.commit();
	}

	public String getNewTaskTitle() {
		String sharedContent = "";
		Boolean isException = sharedPreferences.getBoolean(IS_TASK_EXCEPTION,
				false);
		if (isException) {
			sharedContent = sharedPreferences.getString(NEWTASKTITLE, "");
		}

		return sharedContent;
	}

	public void saveNewTaskComment(String editTexts, Boolean isExcepion) {
		editor.putBoolean(IS_TASK_EXCEPTION, isExcepion);
		editor.putString(NEWTASKCONTENT, editTexts);
		editor.commit();
	}

	public String getNewTaskComment() {
		String sharedContent = "";
		Boolean isException = sharedPreferences.getBoolean(IS_TASK_EXCEPTION,
				false);
		if (isException) {
			sharedContent = sharedPreferences.getString(NEWTASKCONTENT, "");
		}

		return sharedContent;
	}

	/**
	 * 记录项目是否崩溃
	 * 
	 * @param appIsCrash
	 *            是否程序崩溃
	 * @param whereCrash
	 *            类名
	 */
	@SuppressLint("CommitPrefEdits")
	public void appCrash(boolean appIsCrash, String whereCrash) {
		// A class name other than these two matches neither check and changes nothing.
		if ("NewTaskActivity".equals(whereCrash)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_TASK_EXCEPTION, appIsCrash);
			editor.commit();
		}
		if ("TopicShareActivity".equals(whereCrash)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_TOPICSHRE_EXCEPTION, appIsCrash);
			editor.commit();
		}
	}

}
