/*
 * Opens the dynamic table screen, passing the project ID, module sign, table ID and table name as
 * string extras.
 */
package com.selvobex.xietong.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvobex.xietong.app.openIM.table.main.ui.CustomerTableActivity;

/**
 * 各模块Tab界面跳转
 */
public class TableIntentSwitchUtil {

	/**
	 * 跳转到动态表格布局
	 * 
	 * @param context
	 *            当前activity上下文对象
	 * @param projectId
	 *            项目ID
	 * @param sign
	 *            当前模块的sign
	 * @param tableId
	 *            表格的ID
	 * @param tableName
	 *            表格名称
	 */
	public static void startTableActivity(Context context, String projectId,
			String sign, String tableId, String tableName) {
		// Each argument is stored under its own parameter name as the key, and a null argument
		// becomes a null extra.
		Intent intent = new Intent(context, CustomerTableActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectId", projectId);
		bundle.putString("sign", sign);
		bundle.putString("tableId", tableId);
		bundle.putString("tableName", tableName);
		intent.putExtras(bundle);
		// Callers pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is set and Android
		// requires it when starting from other contexts.
		context.startActivity(intent);
	}
}
