/*
 * Gathers the app's screen jumps: each builds an explicit intent or hands off to a helper, and
 * most start it at once from the given context.
 */
package com.selvobex.xietong.component;

import android.content.Context;
import android.content.Intent;

import com.selvobex.xietong.app.boot.ui.RegisterWebViewActivity;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.selvobex.xietong.util.TableIntentSwitchUtil;

/**
 * 界面跳转
 */
public class ActivityActionHelper {

	public static Intent getIntent(Context context, Class<?> cls) {
		return new Intent(context, cls);
	}

	/**
	 * 注册新账号
	 */
	public static void registerNewAccount(Context context) {
		// startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set
		// here, so the context should be an Activity.
		context.startActivity(getIntent(context, RegisterWebViewActivity.class));
	}

	/**
	 * 与某人单聊
	 */
	public static Intent getImChattingIntent(Context context, String userId) {
		// Only returns the intent, for the caller to start; the context argument is not used.
		return OpenIMLoginHelper.getInstance().getIMKit().getChattingActivityIntent(userId);
	}

	/**
	 * 查看他人资料
	 */
	public static void startPersonalProfileActivity(Context context, long targetUserId) {
		Intent intent = getIntent(context, PersonalProfileActivity.class);
		// The key "targetUserId" and the long type must match what the profile screen reads.
		intent.putExtra("targetUserId", targetUserId);
		context.startActivity(intent);
	}

	/**
	 * 打开表格
	 */
	public static void startTableActivity(Context context, String projectId, String sign, String tableId, String tableName) {
		TableIntentSwitchUtil.startTableActivity(context, projectId, sign, tableId, tableName);
	}
}
