/*
 * Handles push broadcasts from the Getui push service. The action code in the intent extras
 * chooses between storing the new client id in AppGlobal and decoding a pass-through payload to
 * open the topic detail screen for the id it carries. The payload path runs onReceive,
 * onClickNotificationItem, contentConvertToJson and toAppropriateActivity in that order, and each
 * step logs a timing figure kept in the shared timeUsed field. A request helper that fetches topic
 * comments before opening the detail screen, and a deprecated helper that opens task detail, are
 * not reached from onReceive.
 */
package com.selvobex.xietong.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListParam;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListResponse;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.MD5Encrypt;

import java.util.Calendar;

public class GetuiReceiver extends BroadcastReceiver {

    /**
     * Starts as the time the receiver object was created. The first subtraction in onReceive turns
     * it into the milliseconds since then, and each later step stores the current time minus the
     * figure before it.
     */
    long timeUsed = System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        timeUsed = System.currentTimeMillis() - timeUsed;
        LogD.output("GetuiReceiver 接收到 个推推送 " + timeUsed + " " + intent);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogD.output("bundle == null");
            return;
        }

        // A missing action key reads as 0 and falls to the default branch, so the broadcast is
        // ignored.
        int pushActionID = bundle.getInt("action");

        switch (pushActionID) {
            // 透传消息数据
            case 10001:
                timeUsed = System.currentTimeMillis() - timeUsed;
                LogD.output("GetuiReceiver PushConsts.GET_MSG_DATA " + timeUsed);
                onClickNotificationItem(context, bundle);
                break;
            // 获取到 clientid
            case 10002:
                bindClientIdToServer(bundle);
                break;
            default:
                break;
        }

    }

    private void bindClientIdToServer(Bundle bundle) {
        // A missing clientid extra yields null, which is stored as is.
        String cid = bundle.getString("clientid");
        AppGlobal.getInstance().setClientId(cid);
    }

    /**
     * 点击通知条目
     */
    private void onClickNotificationItem(Context context, Bundle bundle) {
        byte[] payload = bundle.getByteArray("payload");
        // A null payload ends the path with nothing opened; the bytes are decoded with the
        // platform default charset.
        if (payload != null) {
            String pushContentString = new String(payload);
            timeUsed = System.currentTimeMillis() - timeUsed;
            LogD.output("GetuiReceiver onClickNotificationItem " + timeUsed);
            PushContent pushContent = contentConvertToJson(pushContentString);
            toAppropriateActivity(context, pushContent);
        }

    }

    /**
     * 跳转到话题详情页面
     */
    private void toAppropriateActivity(Context context, PushContent pushContent) {
        timeUsed = System.currentTimeMillis() - timeUsed;
        LogD.output("GetuiReceiver toAppropriateActivity " + timeUsed);
        // The payload's taskId value is sent as the topicId extra, so a payload without taskId
        // opens topic 0.
        long topicId = pushContent.getTaskId();

        Intent intent = ActivityActionHelper.getIntent(context, TopicDetailActivity.class);
        intent.putExtra("isNeedNetScene", true);
        intent.putExtra("topicId", topicId);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity, and
        // without it startActivity throws. EXCLUDE_FROM_RECENTS keeps the opened screen out of the
        // recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * 将String类型的消息内容转换为自定义的消息内容类
     */
    private PushContent contentConvertToJson(String pushContentStr) {
        // The payload arrives as bare key/value pairs, so braces are added first:
        // "taskId":7,"projectId":2 becomes {"taskId":7,"projectId":2}. Fastjson then maps that
        // onto PushContent through its setters, and absent keys stay 0.
        return JSON.parseObject("{" + pushContentStr + "}", PushContent.class);
    }

    /**
     * 请求话题评论数据，成功后跳转到话题详情页面
     */
    private void requestWorkCircleData(final Context context, int pageIndex, int endRow, long mTopicId) {
        // The current millisecond time serves as the request id handed to WJBControl and back to
        // the listener.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // On success the topic is read from the GetCommentListResponse instance, not from
                // the callback arguments, and passed on as the topic extra.
                Topics topic = GetCommentListResponse.instance().getTopic();
                Intent intent = ActivityActionHelper.getIntent(context, TopicDetailActivity.class);
                intent.putExtra("topic", topic);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                String errorFlag = GetCommentListResponse.instance().getErrorFlag();
                // The toast appears only when the response instance's error flag is exactly
                // "error"; any other failure is silent.
                if (!TextUtils.isEmpty(errorFlag) && "error".equals(errorFlag)) {
                    Toast.makeText(context, "此分享已被作者删除！", Toast.LENGTH_LONG).show();
                }
            }
        };
        GetCommentListParam param = new GetCommentListParam();
        param.setCompanyId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
        param.setPageNo(pageIndex);
        param.setPageSize(endRow);
        param.setTopicId(mTopicId);
        param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID));
        // The signature covers the company id and topic id joined by an underscore, so company 12
        // and topic 345 sign "12_345".
        param.setMd5Sign(MD5Encrypt.md5Sign((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID) + "_" + mTopicId));

        WJBControl.requestGetCommentList(uniqueID, param, listener);
    }

    @Deprecated
    private void forwardDetailTaskScreen(Context context, long projectId, long taskId) {
        // A null context logs and returns before any intent is built.
        if (context == null) {
            LogD.output("Exception: context == " + context);
            return;
        }
        Intent taskDetailIntent = ActivityActionHelper.getIntent(context, TaskDetailActivity.class);
        taskDetailIntent.putExtra("from_notice", false);
        taskDetailIntent.putExtra("projectId", projectId);
        taskDetailIntent.putExtra("companyId", (Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
        taskDetailIntent.putExtra("taskId", taskId);
        taskDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        taskDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(taskDetailIntent);
    }

    /**
     * Target type for fastjson parsing of the push payload; the receiver's opening path reads only
     * taskId.
     */
    private static class PushContent {

        private long taskId;
        private long projectId;
        private int notifyType;

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public void setProjectId(long projectId) {
            this.projectId = projectId;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }

        public long getTaskId() {
            return taskId;
        }

        public long getProjectId() {
            return projectId;
        }

        public int getNotifyType() {
            return notifyType;
        }

        @Override
        public String toString() {
            return "PushContent{" +
                    "taskId=" + taskId +
                    ", projectId=" + projectId +
                    ", notifyType=" + notifyType +
                    '}';
        }
    }
}
