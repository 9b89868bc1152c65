/*
 * Adds nothing to RecognizerDialog; it passes its context and init listener straight to it.
 */
package com.selvobex.xietong.common;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialog;

/**
 * 录音识别对话框：讯飞听写对话框，IFlyTekHelper.init 中与 RecognizerDialog 一同创建
 */
public class RecordDialog extends RecognizerDialog {

	public RecordDialog(Context context, InitListener initListener) {
		super(context, initListener);
	}
}
