/*
 * Opens the task list as a SendTaskFragment, passing the "conversationID" and "isTribeChat" intent
 * extras on as fragment arguments under the same keys.
 */
package com.selvobex.xietong.app.openIM.task.ui;

import android.content.Intent;
import android.os.Bundle;

import com.selvobex.xietong.app.task.ui.SendTaskFragment;

/**
 * 分享过来选后后，选择的任务列表界面
 * 
 */
public class SendTaskActivity extends TaskInChatActivity {

    private long    conversationID;
    private boolean mIsTribe;

    @Override
    protected void initData() {
        mTaskListFragment = new SendTaskFragment();

        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing; isTribeChat likewise falls back to false.
        conversationID = intent.getLongExtra("conversationID", -1);
        mIsTribe = intent.getBooleanExtra("isTribeChat", false);

        Bundle bundle = new Bundle();
        bundle.putLong("conversationID", conversationID);
        bundle.putBoolean("isTribeChat", mIsTribe);

        mTaskListFragment.setArguments(bundle);
    }

}
