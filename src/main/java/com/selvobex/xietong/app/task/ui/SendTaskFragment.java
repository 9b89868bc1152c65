/*
 * Lets the user pick a task from the inherited list and send it as a custom IM message into the
 * conversation named in the fragment arguments. initBundleData reads the conversation ID and
 * whether it is a tribe chat. A row tap looks up the task, and sendTask2IM serializes it to JSON
 * and sends it as a tribe or one-to-one message. It closes the fragment on success and shows a
 * toast on failure.
 */
package com.selvobex.xietong.app.task.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

@Deprecated
public class SendTaskFragment extends MineTaskFragment{

    private long conversationID;
    private boolean isTribeChat;

    @Override
    public void initBundleData() {
        super.initBundleData();
        Bundle bundle = getArguments();
        // The arguments bundle is dereferenced directly, so it must be set; a missing key yields
        // -1 as the conversation ID.
        conversationID = bundle.getLong("conversationID", -1);
        isTribeChat = bundle.getBoolean("isTribeChat", false);
    }

    @Override
    protected void initDifferentView() {
        layoutBackPreActivity.setVisibility(View.VISIBLE);
        btnSendTask.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.lv_taskList)
    @Override
    public void onItemClickListView(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the current type's list by the row id, not the position; mTaskEntyLists itself
        // is indexed by TaskType ordinal.
        Tasks task = mTaskEntyLists.get(currentTaskType.ordinal()).get((int) id);
        sendTask2IM(task, conversationID);
    }


    private void sendTask2IM(Tasks taskEnty, long conversationID) {
        // Stamps the current type's ordinal on the task before serializing, so the JSON carries
        // it.
        taskEnty.setTaskType(currentTaskType.ordinal());
        String taskJsonMsg = JSON.toJSONString(taskEnty);

        OpenImMsgHelper.MsgPurveyor msgPurveyor;
        if (isTribeChat)
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.TRIBE_MSG;
        else
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.P2P_MSG;

        IRequestResultListener resultListener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                finishFragment();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("任务发送失败：" + errMsg);
                ToastUtil.showMessage("啊喔，任务发送失败了～");
            }
        };

        OpenImMsgHelper.sendMessage(taskJsonMsg, OpenImMsgHelper.CustomMsgType.TASK, msgPurveyor, conversationID, resultListener);

    }


}
