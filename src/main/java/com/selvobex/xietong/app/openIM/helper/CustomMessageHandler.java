/*
 * Renders custom chat messages as task, table, file or shake cards, and handles taps on them.
 * getItemViewType reads each message's JSON content to pick a view type. createCustomView inflates
 * the matching layout, and handleCustomView fills it through handlerUI and one fill method per
 * card type. onContentClick uses the same type to open task detail, open the table screen or start
 * a file download. Most fill and click methods copy the body content into the body's extra data on
 * first read and parse that copy afterwards. initHandler registers an instance and caches the
 * login info that all instances share statically.
 */
package com.selvobex.xietong.app.openIM.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.ui.chat.AbstractCustomHandler;
import com.alibaba.mobileim.ui.chat.ChattingHandlerManager;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.conversation.FileInfo;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper.CustomMsgType;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.task.ui.BaseTaskListFragment;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.NetworkType;
import com.selvobex.xietong.util.SaveDocumentTask;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.SaundProgressBar;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 自定义消息
 */
public class CustomMessageHandler extends AbstractCustomHandler {
    //自定义消息的view type区别
    private final static int ViewType_Custom_TASK = AbstractCustomHandler.getBaseViewTypeCount() + CustomMsgType.TASK.getMsgType();
    private final static int ViewType_Custom_TABLE = AbstractCustomHandler.getBaseViewTypeCount() + CustomMsgType.TABLE.getMsgType();
    private final static int ViewType_Custom_FILE = AbstractCustomHandler.getBaseViewTypeCount() + CustomMsgType.FILE.getMsgType();
    private final static int ViewType_Custom_SHAKE = AbstractCustomHandler.getBaseViewTypeCount() + CustomMsgType.SHAKE.getMsgType();
    private final static int ViewType_Custom_DEFALT = CustomMsgType.MSG_ERROR.getMsgType();
    /**
     * Equals the number of CustomMsgType constants and is what getViewTypeCount reports to the
     * chat list.
     */
    private final static int ViewType_Count = CustomMsgType.values().length;
    /**
     * Static, so every handler instance shares it. It is written only by initHandler and read by
     * showMessageTag to tell the user's own cards from received ones.
     */
    private static LoginParam.UserLoginInfo userLoginInfo;


    /**
     * Registers a fresh handler with the chat manager, then caches the current login info from
     * preferences for the tag logic.
     */
    public static void initHandler() {
        ChattingHandlerManager.getInstance().setChattingCustomMsgHandler(new CustomMessageHandler());
        userLoginInfo = AppGlobal.getInstance().getPreferencesService().getUserLoginInfo();
    }

    /**
     * Inflates one layout per recognised view type. Any type other than the four card types,
     * including the error type, gets the default layout.
     */
    @Override
    protected ViewGroup createCustomView(int viewType) {
        LogD.output("createCustomView type = " + viewType);
        ViewGroup layout;
        if (viewType == ViewType_Custom_TASK) {
            layout = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_task, null);
        } else if (viewType == ViewType_Custom_TABLE) {
            layout = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_table, null);

        } else if (viewType == ViewType_Custom_FILE) {
            layout = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_file, null);
        } else if (viewType == ViewType_Custom_SHAKE) {
            layout = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_shake, null);
        } else {
            layout = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_default, null);
        }
        return layout;
    }

    @Override
    protected void handleCustomView(ViewGroup customerViewGroup, YWMessage message, int position, int viewType) {
        // Only the five known types are bound, and other view types are left untouched. The
        // adapter position is stored as the view's tag after the content is filled.
        if (viewType == ViewType_Custom_TASK || viewType == ViewType_Custom_TABLE || viewType == ViewType_Custom_FILE
                || viewType == ViewType_Custom_SHAKE || viewType == ViewType_Custom_DEFALT) {
            handlerUI(customerViewGroup, message);
            customerViewGroup.setTag(position);
        }
    }


    private void handlerUI(ViewGroup customerViewGroup, YWMessage message) {
        // The type is worked out again from the message content instead of using the viewType the
        // caller passed in. An unrecognised payload therefore falls to the background-only branch.
        int type = getItemViewType(message);
        LogD.output(" sendTable + type ＝ " + type);
        if (type == ViewType_Custom_TASK) {        //任务主表
            fillTaskCard(customerViewGroup, message);
        } else if (type == ViewType_Custom_TABLE) {     //表格卡片
            LogD.output(" sendTable + 发送 填充表格");
            fillTableCard(customerViewGroup, message);
        } else if (type == ViewType_Custom_FILE) {      //文档类型
            fillFileCard(customerViewGroup, message);
        } else if (type == ViewType_Custom_SHAKE) {     //摇一摇
            fillShakeCard(customerViewGroup, message);
        } else {
            // Default or unparsable messages get no content, only the left or right bubble
            // background.
            setCustomMsgBackground(customerViewGroup, message);
        }
    }

    /**
     * 摇一摇的处理
     */
    private void fillShakeCard(ViewGroup customerViewGroup, YWMessage message) {
        setCustomMsgBackground(customerViewGroup, message);
        TextView tv_shake_tip = (TextView) customerViewGroup.findViewById(R.id.tv_shake_tip);
        // Own messages, where the login id matches the author id, get white text on the sender
        // bubble. Everyone else's get dark grey text.
        if (String.valueOf(LoginResponse.instance().getId()).equals(message.getAuthorUserId())) {
            tv_shake_tip.setTextColor(Color.WHITE);
        } else {
            tv_shake_tip.setTextColor(Color.parseColor("#444444"));
        }
    }

    /**
     * 填充文件分享卡片
     */
    private void fillFileCard(ViewGroup customerViewGroup, YWMessage message) {
        TextView tv_fileName = (TextView) customerViewGroup.findViewById(R.id.tv_fileName);
        TextView tv_fileSize = (TextView) customerViewGroup.findViewById(R.id.tv_fileSize);
        YWMessageBody msgBody = message.getMessageBody();
        LogD.output("msgBody.getExtraData() = " + msgBody.getExtraData());
        LogD.output("msgBody.getContent() = " + msgBody.getContent());

        final String json;
        // On first display the raw content is copied into extra data, so every later read of this
        // body takes the extra-data path. A null content is copied as null and then stops at the
        // empty check.
        if (msgBody.getExtraData() != null) {
            json = (String) msgBody.getExtraData();
        } else {
            json = msgBody.getContent();
            msgBody.setExtraData(json);
        }
        if (!TextUtils.isEmpty(json)) {
            String result = json;
            try {
                // The payload may wrap the file description under a "content" key. In that case
                // the inner string is parsed instead, and otherwise the whole JSON is parsed as
                // FileInfo.
                JSONObject jsonContent = new JSONObject(json);
                if (jsonContent.has("content")) {
                    result = jsonContent.optString("content");
                }
                //解析自定义消息的json内容
                FileInfo fileInfo = JSON.parseObject(result, FileInfo.class);
                if (fileInfo != null) {
                    // Keeps only the part after the last slash, so "docs/2/report.pdf" becomes
                    // "report.pdf". A name with no slash gives lastIndexOf -1, substring(0), and
                    // the name is kept whole.
                    String fileName = fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf("/") + 1);
                    LogD.output("fileSize--" + fileInfo.getFileSize());
                    //保留2位小数
                    DecimalFormat fnum = new DecimalFormat("##0.00");
                    fileInfo.setFileName(fileName);

                    tv_fileName.setText(fileName);
                    // Sizes above 1048576 bytes are shown in M and the rest in kb, both to two
                    // decimals. For example, 1572864 becomes "1.50M", 2048 becomes "2.00kb", and
                    // exactly 1048576 becomes "1024.00kb".
                    tv_fileSize.setText((fileInfo).getFileSize() > (1024 * 1024) ? fnum.format(fileInfo.getFileSize() / 1024.0 / 1024.0) + "M" : fnum.format(fileInfo.getFileSize() / 1024.0) + "kb");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogD.output("自定义消息文件解析失败  " + e.getMessage());
            }
        }
    }

    /**
     * 填充表格卡片内容
     */
    private void fillTableCard(ViewGroup customerViewGroup, YWMessage message) {
        YWMessageBody msgBody = message.getMessageBody();
        final String json;
        // Same extra-data caching as the file card, so the table click handler later reads the
        // same string.
        if (msgBody.getExtraData() != null) {
            json = (String) msgBody.getExtraData();
        } else {
            json = msgBody.getContent();
            msgBody.setExtraData(json);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BNTableInfo info;
        try {
            // A parse failure returns before any view is changed.
            info = JSON.parseObject(json, BNTableInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogD.output("自定义消息解析失败  " + e.getMessage());
            return;
        }
        BNTableCardInfo tableinfo = new BNTableCardInfo(mContext);
        // calculateTarget derives the title, goal, current value, residue and reach ratio that the
        // rest of this method displays.
        BNTableCardInfo.TableInfo tableTargetInfo = tableinfo.calculateTarget(info);
        RelativeLayout layout_msg_tableInfo = (RelativeLayout) customerViewGroup.findViewById(R.id.layout_msg_tableInfo);

        RelativeLayout layout_msg_emptyTable = (RelativeLayout) customerViewGroup.findViewById(R.id.layout_msg_emptyTable);

        final double target = tableTargetInfo.getGoal();
        // A goal of zero or below switches to the empty-table layout with only the title and tag.
        // The detail views below are still filled even though their layout is hidden.
        if (target <= 0) { //当目标值是空或者无效值，显示空表格
            layout_msg_tableInfo.setVisibility(View.GONE);
            layout_msg_emptyTable.setVisibility(View.VISIBLE);

            ImageView iv_emptyTableTagSend = (ImageView) customerViewGroup.findViewById(R.id.iv_emptyTableTagSend);
            ImageView iv_emptyTableTagRecript = (ImageView) customerViewGroup.findViewById(R.id.iv_emptyTableTagRecript);
            TextView label_tableTitle = (TextView) customerViewGroup.findViewById(R.id.label_tableTitle);
            label_tableTitle.setText(tableTargetInfo.getTitle());
            // The empty layout has its own pair of sent and received tag images, separate from the
            // ones in the detail layout.
            showMessageTag(message, iv_emptyTableTagRecript, iv_emptyTableTagSend);

        } else {
            layout_msg_tableInfo.setVisibility(View.VISIBLE);
            layout_msg_emptyTable.setVisibility(View.GONE);
        }
        TextView tv_projectTitle = (TextView) customerViewGroup.findViewById(R.id.tv_projectTitle);
        TextView label_target = (TextView) customerViewGroup.findViewById(R.id.label_target);
        TextView label_current = (TextView) customerViewGroup.findViewById(R.id.label_current);
        TextView label_residue = (TextView) customerViewGroup.findViewById(R.id.label_residue);
        TextView text_target = (TextView) customerViewGroup.findViewById(R.id.text_target);
        TextView text_current = (TextView) customerViewGroup.findViewById(R.id.text_current);
        TextView text_residue = (TextView) customerViewGroup.findViewById(R.id.text_residue);
        TextView text_reachPercent = (TextView) customerViewGroup.findViewById(R.id.text_reachPercent);
        ImageView iv_targetMassageFlagSend = (ImageView) customerViewGroup.findViewById(R.id.iv_targetMassageTagSend);
        ImageView iv_targetMassageFlagRecript = (ImageView) customerViewGroup.findViewById(R.id.iv_targetMassageTagRecript);
        SaundProgressBar pb_reachPercent = (SaundProgressBar) customerViewGroup.findViewById(R.id.pb_reachPercent);
        // A maximum of 100 lets the progress value below be the reach ratio expressed as a
        // percentage.
        pb_reachPercent.setMax(100);

        tv_projectTitle.setText(tableTargetInfo.getTitle());
        String targetName;
        // An empty target name falls back to the generic total label, which is prefixed with the
        // target, current and remaining or exceeded words.
        if (TextUtils.isEmpty(tableTargetInfo.getTargetName())) {
            targetName = "总量";
        } else
            targetName = tableTargetInfo.getTargetName();
        label_target.setText("目标" + targetName);
        label_current.setText("当前" + targetName);
        // The goal is printed as a double, so 120 shows as "120.0", while current and residue are
        // rounded to whole numbers.
        text_target.setText(String.valueOf(target));
        text_current.setText("" + Math.round(tableTargetInfo.getCurrent()));
        // A positive residue is shown as what remains. Zero or negative is shown as the amount
        // exceeded, in absolute value, so a residue of -30 shows as 30 and zero shows as 0 under
        // the exceeded label.
        if (tableTargetInfo.getResidue() > 0) {
            label_residue.setText("剩余" + targetName);
            text_residue.setText("" + Math.round(tableTargetInfo.getResidue()));
        } else {
            label_residue.setText("超额" + targetName);
            text_residue.setText("" + Math.abs(Math.round(tableTargetInfo.getResidue())));
        }
        showMessageTag(message, iv_targetMassageFlagRecript, iv_targetMassageFlagSend);
        // The text rounds the ratio but the bar truncates it. A ratio of 0.756 shows "76%" with
        // progress 75.
        text_reachPercent.setText(Math.round(tableTargetInfo.getReachPercent() * 100) + "%");
        pb_reachPercent.setProgress((int) (tableTargetInfo.getReachPercent() * 100));
    }

    /**
     * 填充任务卡片的数据
     */
    private void fillTaskCard(ViewGroup customerViewGroup, YWMessage message) {
        LogD.output("CustomMessageHandle fillTaskCard() getAuthorId = " + message.getAuthorUserId());
        YWMessageBody msgBody = message.getMessageBody();
        final String json;
        if (msgBody.getExtraData() != null) {
            json = (String) msgBody.getExtraData();
        } else {
            json = msgBody.getContent();
            msgBody.setExtraData(json);
        }
        // Empty or missing JSON leaves the task card unbound.
        if (TextUtils.isEmpty(json))
            return;
        LogD.output("是什么：" + json);
        Tasks taskEnty;
        try {
            taskEnty = JSON.parseObject(json, Tasks.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogD.output("自定义消息解析失败  " + e.getMessage());
            return;
        }

        TextView tv_taskTitle = (TextView) customerViewGroup.findViewById(R.id.tv_taskTitle);
        TextView tv_designateUserNick = (TextView) customerViewGroup.findViewById(R.id.tv_designateUserNick);
        TextView tv_operatorUserNick = (TextView) customerViewGroup.findViewById(R.id.tv_operatorUserNick);
        TextView tv_deadLineTime = (TextView) customerViewGroup.findViewById(R.id.tv_deadLineTime);
        TextView tv_task_summary = (TextView) customerViewGroup.findViewById(R.id.tv_task_summary);
        ImageView iv_massageTagRecript = (ImageView) customerViewGroup.findViewById(R.id.iv_massageTagRecript);
        ImageView iv_massageTagSend = (ImageView) customerViewGroup.findViewById(R.id.iv_massageTagSend);
        // The tags are set before the summary and fields, so they stay correct even if a later
        // line throws.
        showMessageTag(message, iv_massageTagRecript, iv_massageTagSend);

        // The summary comes from the message body's summary, not from the task JSON. It is
        // shortened and may gain font tags, which is why it is rendered through Html.fromHtml.
        String summaryAtMobile = filterTaskSummary(msgBody.getSummary());

        tv_task_summary.setText(Html.fromHtml(summaryAtMobile));


        tv_taskTitle.setText(taskEnty.getTitle());
        tv_designateUserNick.setText(taskEnty.getDistributeUserNick());
        tv_operatorUserNick.setText(taskEnty.getOperatorUserNick());
        // A task with no due date gets the no-deadline text in grey.
        if (TextUtils.isEmpty(taskEnty.getDueDate())) {
            tv_deadLineTime.setText("无期限任务");
            tv_deadLineTime.setTextColor(Color.parseColor("#999999"));
        } else {
            String dateToRel = FormatUtil.dateToRelativeTime(taskEnty.getDueDate());
            tv_deadLineTime.setText(dateToRel);
            // The relative-time text counts as overdue when its last character is 前. Overdue dates
            // are drawn in the highlight colour, and future dates in grey.
            Boolean isMissTask = "前".equals(dateToRel.substring(dateToRel.length() - 1));
            if (isMissTask)
                tv_deadLineTime.setTextColor(Color.parseColor("#de603f"));
            else
                tv_deadLineTime.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * The order decides both matching priority in filterTaskSummary and the branch taken in
     * subStringUserName. Indexes 0 to 2 are action phrases, 3 is the due-date edit and 4 to 8 are
     * task status words.
     */
    String[] filterKeys = {"创建了任务", "取消了任务", "回复了任务", "任务完成时间修改为", "未完成", "已完成", "暂停中", "处理中", "待处理"};

    /**
     * Rewrites the summary according to which filterKeys entry matched. The caller only passes an
     * index whose key was found after position 0, and an index outside 0 to 8 yields an empty
     * string.
     */
    private String subStringUserName(String originalSummary, int filterKeysIndex) {
        String summary = "";
        switch (filterKeysIndex) {
            case 0:
            case 1:
            case 2:

                // Cuts everything after the matched phrase, so "A回复了任务：ok" becomes "A回复了任务".
                summary = originalSummary.substring(0, originalSummary.indexOf(filterKeys[filterKeysIndex]) + filterKeys[filterKeysIndex].length());
                break;
            case 3:
                // Without "将任务" the summary is returned as is. With it, the part before "将任务" is
                // kept and the edited-task phrase is appended in place of the rest.
                if (originalSummary.indexOf("将任务") < 0) {
                    summary = originalSummary;
                    break;
                }
                summary = originalSummary.substring(0, originalSummary.indexOf("将任务")) + "编辑了任务";
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Without "状态从" the summary is kept. With it, the result becomes "任务" followed by
                // the text from "状态从" to the end, dropping whatever came before.
                if (originalSummary.indexOf("状态从") < 0) {
                    summary = originalSummary;
                    break;
                }
                summary = "任务";
                summary += originalSummary.substring(originalSummary.indexOf("状态从"), originalSummary.length());
                for (int i = 4; i < 9; i++) {
                    // Each status word found after position 0 has its first occurrence wrapped in
                    // a coloured font tag. Since the string now starts with "任务", any status word
                    // inside it sits past index 0.
                    if (summary.indexOf(filterKeys[i]) > 0) {
                        summary = summary.replaceFirst(filterKeys[i], "<font color=\"#82ace1\">" + filterKeys[i] + "</font>");
                    }
                }
                break;
            default:
                break;
        }
        return summary;
    }

    private String filterTaskSummary(String originalSummary) {
        // The first key, in array order, that appears after the start of the summary decides the
        // rewrite, and the loop stops there. A key found only at index 0, or no key at all,
        // returns the summary unchanged.
        for (int i = 0; i < filterKeys.length; i++) {
            if (originalSummary.indexOf(filterKeys[i]) > 0) {
                originalSummary = subStringUserName(originalSummary, i);
                break;
            }
        }
        return originalSummary;
    }


    /**
     * 设置 自定义卡片左下角 消息标记
     */
    private void showMessageTag(YWMessage message, ImageView iv_massageTagRecript, ImageView iv_massageTagSend) {
        // Compares against the userLoginInfo captured in initHandler, so initHandler must run
        // before any card is shown. This method makes one tag visible and hides the other.
        String msgAuthorUserId = message.getAuthorUserId();
        String userLoginID = userLoginInfo.getUserId();
        if (msgAuthorUserId.equals(userLoginID)) {

            iv_massageTagSend.setVisibility(View.VISIBLE);
            iv_massageTagRecript.setVisibility(View.GONE);

        } else {
            iv_massageTagRecript.setVisibility(View.VISIBLE);
            iv_massageTagSend.setVisibility(View.GONE);
        }
    }

    /**
     * 设置自定义消息的背景
     */
    private void setCustomMsgBackground(ViewGroup viewGroup, YWMessage message) {
        // Picks the right-side bubble for messages authored by the logged-in id and the left-side
        // bubble for others. The id comes from LoginResponse, not from the cached userLoginInfo.
        if (String.valueOf(LoginResponse.instance().getId()).equals(message.getAuthorUserId())) {
            viewGroup.setBackgroundResource(R.drawable.aliwx_comment_r);
        } else {
            viewGroup.setBackgroundResource(R.drawable.aliwx_comment_l);
        }
    }

    @Override
    public boolean isCustomViewType(int t) {
        // Accepts exactly the five view types handled by createCustomView and handleCustomView.
        if (t == ViewType_Custom_TASK || t == ViewType_Custom_TABLE || t == ViewType_Custom_FILE || t == ViewType_Custom_SHAKE || t == ViewType_Custom_DEFALT) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(YWMessage message) {
        // Classification always reads the raw content, while the fill methods prefer extra data.
        // The two agree as long as extra data was copied from the content.
        String json = message.getMessageBody().getContent();
        Integer msgType = getMsgViewTypeByJson(json);
        return msgType;
    }

    /**
     * 根据自定义消息的json，获取ViewType
     *
     * @return ViewType
     */
    private static Integer getMsgViewTypeByJson(String json) {
        // Any exception, such as content that is not JSON or is null, is caught and maps to the
        // default type.
        try {
            JSONObject jsonObj = new JSONObject(json);
            // An explicit msgType that matches a known CustomMsgType wins. An unknown msgType
            // value falls through to the key-based guesses below.
            if (jsonObj.has("msgType")) {
                int msgType = jsonObj.optInt("msgType");
                if (msgType == CustomMsgType.TASK.getMsgType()) {
                    return ViewType_Custom_TASK;
                } else if (msgType == CustomMsgType.TABLE.getMsgType()) {
                    return ViewType_Custom_TABLE;
                } else if (msgType == CustomMsgType.FILE.getMsgType()) {
                    return ViewType_Custom_FILE;
                } else if (msgType == CustomMsgType.SHAKE.getMsgType()) {
                    return ViewType_Custom_SHAKE;
                }
            }
            // The key checks run in a fixed order, so a payload with both "goal" and "content"
            // counts as a table. A payload with "type" counts as a file even if it also has
            // "shake".
            if (jsonObj.has("designateUserNick")) {
                return ViewType_Custom_TASK;
            } else if (jsonObj.has("currentSum") || jsonObj.has("goal")) {
                return ViewType_Custom_TABLE;
            } else if (jsonObj.has("content") || jsonObj.has("type")) {
                return ViewType_Custom_FILE;
            } else if (jsonObj.has("shake")) {
                return ViewType_Custom_SHAKE;
            }
            // Valid JSON with none of the recognised keys is treated as the default message.
            return ViewType_Custom_DEFALT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ViewType_Custom_DEFALT;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType_Count;
    }

    @Override
    public boolean needShowHeadView(YWMessage ywMessage, int i) {
        // The sender avatar is shown for every custom message.
        return true;
    }

    @Override
    public void onContentClick(YWMessage message) {
        // Tap handling uses the same classification as rendering. Shake and default cards ignore
        // taps.
        int type = getItemViewType(message);
        LogD.output(" sendTable + type ＝ " + type);
        if (type == ViewType_Custom_TASK) {
            toTaskDetail(message);
        } else if (type == ViewType_Custom_TABLE) {
            LogD.output(" sendTable + 查看表格");
            toTableMain(message);
        } else if (type == ViewType_Custom_FILE) {
            toDownFile(message);
        }
    }

    private void toTableMain(YWMessage message) {
        YWMessageBody msgBody = message.getMessageBody();
        final String json;
        // Shares the extra-data caching with fillTableCard, so the click opens exactly what the
        // card showed.
        if (msgBody.getExtraData() != null) {
            json = (String) msgBody.getExtraData();
        } else {
            json = msgBody.getContent();
            msgBody.setExtraData(json);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BNTableInfo info;
        try {
            info = JSON.parseObject(json, BNTableInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogD.output("自定义消息解析失败  " + e.getMessage());
            return;
        }
        // The table screen receives the project id, sign, table id and title parsed from the
        // payload.
        ActivityActionHelper.startTableActivity(mContext, info.getProjectId(), info.getSign(), info.getId(), info.getTitle());

    }

    private void toTaskDetail(YWMessage message) {
        YWMessageBody msgBody = message.getMessageBody();
        final String json;
        if (msgBody.getExtraData() != null) {
            // Unlike the other readers, this one does not copy the content into extra data when
            // that is absent.
            json = (String) msgBody.getExtraData();
        } else {
            json = msgBody.getContent();
        }
        if (TextUtils.isEmpty(json))
            return;
        Tasks taskEnty;
        try {
            taskEnty = JSON.parseObject(json, Tasks.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogD.output("自定义消息Json解析失败  " + e.getMessage());
            return;
        }

        Intent intent = ActivityActionHelper.getIntent(mContext, TaskDetailActivityV3.class);
        // The parsed task is reset to unstarred and to-be-processed before it is handed to the
        // detail screen.
        taskEnty.setStarFlag(0);
        taskEnty.setOperationStatus(BaseTaskListFragment.TaskStatusEnum.TASK_TO_BE_PROCESSED.getStatusCode());
        // The whole task object travels as the "task" extra to TaskDetailActivityV3.
        intent.putExtra("task", taskEnty);

        Integer projectType = taskEnty.getProjectType();
        if (projectType == null)
            projectType = 1;
        mContext.startActivity(intent);

    }

    private void toDownFile(YWMessage message) {
        YWMessageBody msgBody = message.getMessageBody();
        final String json;
        // Same extra-data caching and "content" unwrapping as fillFileCard, so the downloaded name
        // matches the name shown on the card.
        if (msgBody.getExtraData() != null) {
            json = (String) msgBody.getExtraData();
        } else {
            json = msgBody.getContent();
            msgBody.setExtraData(json);
        }
        if (TextUtils.isEmpty(json))
            return;
        FileInfo fileInfo;
        try {
            String result = json;
            JSONObject jsonContent = new JSONObject(json);
            if (jsonContent.has("content")) {
                result = jsonContent.optString("content");
            }
            //解析自定义消息的json内容
            fileInfo = JSON.parseObject(result, FileInfo.class);
            if (fileInfo != null) {
                String fileName = fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf("/") + 1);
                fileInfo.setFileName(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogD.output("自定义消息文件解析失败  " + e.getMessage());
            return;
        }
        // A payload that parses to null stops here, before any network check or toast.
        if (fileInfo == null) {
            return;
        }
        //判断网络情况
        if (NetworkType.getNetWorkType(mContext) == NetworkType.WIFI_NETWORK) {
            LogD.output("wifi_network--" + "http://files.example/work/attachment/" + fileInfo.getId() + "----" + fileInfo.getFileSize());
            // On Wi-Fi, files under 50 MiB (52428800 bytes) start downloading at once with a
            // toast. Larger files first ask for confirmation, and cancelling does nothing.
            if (fileInfo.getFileSize() < (50 * 1024 * 1024)) {
                ToastUtil.showMessage("正在下载中...稍后将打开");
                SaveDocumentTask saveDocumentTask = new SaveDocumentTask(mContext);
                saveDocumentTask.execute("http://files.example/work/attachment/" + fileInfo.getId(), fileInfo.getFileName());
            } else
                new AlertDialog.Builder(mContext)
                        .setMessage("文件过大,是否继续下载")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SaveDocumentTask saveDocumentTask = new SaveDocumentTask(mContext);
                                saveDocumentTask.execute("http://files.example/work/attachment/" + fileInfo.getId(), fileInfo.getFileName());
                            }
                        }).show();

        } else if (NetworkType.getNetWorkType(mContext) == NetworkType.MOBIL_NETWORK) {
            // On mobile data the limit for downloading without confirmation is 10 MiB (10485760
            // bytes). The confirm path starts the same download task.
            if (fileInfo.getFileSize() < (10 * 1024 * 1024)) {
                ToastUtil.showMessage("正在下载中...稍后将打开");
                SaveDocumentTask saveDocumentTask = new SaveDocumentTask(mContext);
                saveDocumentTask.execute("http://files.example/work/attachment/" + fileInfo.getId(), fileInfo.getFileName());
            } else
                new AlertDialog.Builder(mContext)
                        .setMessage("文件过大,是否继续下载")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SaveDocumentTask saveDocumentTask = new SaveDocumentTask(mContext);
                                saveDocumentTask.execute("http://files.example/work/attachment/" + fileInfo.getId(), fileInfo.getFileName());
                            }
                        }).show();
        } else {
            // Any other network state only shows a no-network toast and starts no download.
            ToastUtil.showMessage("没有可用网络");
        }

    }

    @Override
    public boolean onContentLongClick(YWMessage ywMessage) {
        // Returning false leaves long presses on custom cards unconsumed by this handler.
        return false;
    }
}
