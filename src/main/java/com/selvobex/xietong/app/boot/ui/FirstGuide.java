/*
 * Declares string key constants and gives static access to one private SharedPreferences file
 * named SP_FirstGuide, plus editors for it. The store is looked up once and cached in a static
 * field, so later calls reuse it whatever Context they pass.
 */
package com.selvobex.xietong.app.boot.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvobex.xietong.util.LogD;

public class FirstGuide {
	private static SharedPreferences sharedPreferences = null;
	public static final String TASKFRAGMENT_ITEM_SLIDE = "TASKFRAGMENT_ITEM_SLIDE";//交办滑动删除、已办、所有
	public static final String TASKFRAGMENT_SEND_TASK = "TASKFRAGMENT_SEND_TASK";//发布任务
	public static final String TASKFRAGMENT_CLASSIFY_CLICK = "TASKFRAGMENT_CLASSIFY_CLICK";//分类，发布任务
	public static String WorkCircleFragment_ListView_LongClick = "WorkCircleFragment_ListView_LongClick";//按住工作圈文字发送
	public static final String WORKCIRCLEFRAGMENT_CHATTING_CLICK = "WORKCIRCLEFRAGMENT_CHATTING_CLICK";// 点击头像，跳转至聊天界面
	//话题
	public static final String TOPICFRAGMENT_SEND_CLICK = "TOPICFRAGMENT_SEND_CLICK";// 点+号发布话题
	public static final String TOPICFRAGMENT_LISTVIEW_LONGCLICK = "TOPICFRAGMENT_LISTVIEW_LONGCLICK";// 长按listview条目
	public static final String TOPICSHARE_LONGCLICK = "TOPICSHARE_LONGCLICK";// 长按文字，选择复制

	public static SharedPreferences getFirstGuide_SP(Context context) {
		// Only the first caller's Context is used to open the file. Later calls return the cached
		// instance, even if they pass a different Context.
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences("SP_FirstGuide",
					Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public static SharedPreferences.Editor getFirstGuide_Editor(Context context) {
		// Logs the store, then returns a fresh Editor. Its changes take effect only after the
		// caller commits or applies it.
		LogD.output("FirstGuide = 11111" + "getFirstGuide_SP = " + getFirstGuide_SP(context));
		return getFirstGuide_SP(context).edit();
	}

}
