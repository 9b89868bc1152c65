/*
 * Builds and drives the header of a task detail screen: the title with a read-status icon, the
 * assigner, the operator, the due date, a status icon and, for custom tasks, a list of extra
 * fields. initHeaderView fills these from a Tasks object. The click handlers let the user edit the
 * title, pick an operator or pick a due date; each writes the change into the task held by the
 * hosting activity and then calls requestEditTask, which sends that task's current fields to the
 * server. Title editing swaps a TextView for an EditText and commits when the soft keyboard
 * closes, and a snackbar then offers to restore the previous title. Custom fields are fetched
 * asynchronously, turned into title/content maps and inflated as plain rows, an attachment row and
 * a cart table.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoResponse;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult;
import com.selvobex.xietong.app.task.detail.ui.SelectAtUsersActivity;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.task.newOrEditTask.model.NewOrEditTaskParam;
import com.selvobex.xietong.app.task.newOrEditTask.model.NewOrEditTaskResult;
import com.selvobex.xietong.app.task.newOrEditTask.server.NewOrEditTaskNetScene;
import com.selvobex.xietong.app.task.ui.BaseTaskListFragment;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.SaveDocumentTask;
import com.selvobex.xietong.util.SoftKeyboardStateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no task of its own: every read and write goes through mContext.getTask() and
 * mContext.getProject(), so the activity must have both set before any handler runs.
 */
public class TaskDetailHeaderViewHolder {
    /**
     * 头部任务详情视图
     */
    private final View rootviewHeader;

    /**
     * etTaskTitle and tvTaskTitle share one slot and only one is visible at a time;
     * onClickTvTaskTitle and the keyboard-closed callback switch between them.
     */
    @Bind(R.id.et_taskTitle)
    public EditText etTaskTitle;

    @Bind(R.id.tv_taskTitle)
    public TextView tvTaskTitle;

    @Bind(R.id.tv_designateUser)//  指派人
            public TextView tvDesignateUser;

    @Bind(R.id.tv_operatorUser)//  执行人
            public TextView tvOperatorUser;

    @Bind(R.id.tv_dueDate)//  时间txt
            public TextView tvDueDate;

    @Bind(R.id.iv_taskStauts)//  任务是否完成图标
            public ImageView ivTaskStauts;

    /**
     * Container the custom field rows are added to; it is cleared before each refill.
     */
    @Bind(R.id.layout_customTask)
    LinearLayout layoutCustomTask;

    /**
     * Wrapper around the custom rows; it is shown when the custom request yields rows and hidden
     * when the request fails.
     */
    @Bind(R.id.layout_customTaskRootView)
    LinearLayout layoutCustomTaskRootView;

    private final TaskDetailActivityV3 mContext;
    private final Snackbar snackbarUndoEditTask;

    /**
     * One-character markers appended to the title text; setTextReadStatusTag draws each occurrence
     * as an icon, and both are stripped before the title is edited, so the edited text sent to the
     * server carries neither.
     */
    protected final String PLACEHOLDER_UNREAD = "\u222B";
    protected final String PLACEHOLDER_READ = "\u222E";

    /**
     * The title as it stood when editing began, with markers removed; the snackbar's undo action
     * puts it back.
     */
    private String taskTitleToEdit;

    public TaskDetailHeaderViewHolder(TaskDetailActivityV3 context) {
        mContext = context;
        // Inflating with a non-null parent attaches the layout and returns that parent, so
        // rootviewHeader is the new RelativeLayout that wraps the header layout.
        rootviewHeader = LayoutInflater.from(mContext).inflate(
                R.layout.layout_header_task_detail_reply_list, new RelativeLayout(mContext));

        // Binding has to follow inflation so the annotated fields point at views inside this
        // header.
        ButterKnife.bind(this, rootviewHeader);

        // The keyboard listener is registered before the snackbar exists, but it only touches the
        // snackbar when a keyboard event fires, after the constructor has finished.
        initSoftKeyboardStateListener();

        String undoMessage = "修改标题成功！";

        // The undo action restores taskTitleToEdit on screen and in the task, then resends with
        // the snackbar off, so undoing does not offer another undo.
        snackbarUndoEditTask = Snackbar
                .make(context.layoutRootViewTaskDetail, undoMessage, Snackbar.LENGTH_LONG)
                .setAction("撤销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String readStatusFlag = getTaskReadStatus(mContext.getTask());
                        setTextReadStatusTag(taskTitleToEdit + readStatusFlag, readStatusFlag);
                        mContext.getTask().setTitle(taskTitleToEdit);

                        requestEditTask(false);
                    }
                });
    }

    public View getRootviewHeader() {
        return rootviewHeader;
    }

    /**
     * The custom field request starts first and completes asynchronously; the remaining calls fill
     * the title, people, date and status right away.
     */
    public void initHeaderView(Tasks task) {

        initCustomTaskLayout(task);

        initTaskTitle(task);

        initTaskInfo(task);

        initTaskOperationStatus(task);
    }

    protected void initTaskOperationStatus(Tasks task) {

        // getOperationStatus is used as an index into the enum's declaration order, so it must lie
        // between zero and the number of constants minus one, or the array access throws.
        BaseTaskListFragment.TaskStatusEnum taskStatus =
                BaseTaskListFragment.TaskStatusEnum.values()[task.getOperationStatus()];

        // A task still to be processed shows no status icon; every other status shows its own
        // left-side icon.
        if (taskStatus == BaseTaskListFragment.TaskStatusEnum.TASK_TO_BE_PROCESSED) {

            ivTaskStauts.setVisibility(View.GONE);

        } else {

            ivTaskStauts.setVisibility(View.VISIBLE);

            ivTaskStauts.setImageResource(taskStatus.getStatusFlagIconLeft());
        }
    }

    protected void initTaskInfo(Tasks task) {

        tvDesignateUser.setText(task.getDistributeUserNick());

        // A null or empty operator nickname is shown as the unassigned label.
        tvOperatorUser.setText(TextUtils.isEmpty(task.getOperatorUserNick()) ? "未指派" : task.getOperatorUserNick());

        tvDueDate.setText(FormatUtil.dateToRelativeTime(task.getDueDate()));
    }

    protected void initTaskTitle(Tasks task) {

        // Example: a title "Fix login" with operator read status 0 becomes "Fix login" plus the
        // unread marker, drawn as the unread icon; with a null status no marker is added and no
        // icon is drawn.
        String readStatusFlag = getTaskReadStatus(task);
        String source = task.getTitle() + readStatusFlag;
        setTextReadStatusTag(source, readStatusFlag);

        // 设置删除线等UI样式
        if (task.getOperationStatus() == BaseTaskListFragment.TaskStatusEnum.TASK_COMPLETE.getStatusCode()) {

            tvTaskTitle.setPaintFlags(tvTaskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            tvTaskTitle.setTextColor(Color.parseColor("#a7a7a7"));

        } else {

            // Clearing the flag with AND NOT keeps the other paint flags and removes a
            // strike-through left from an earlier completed state when the header is filled again.
            tvTaskTitle.setPaintFlags(tvTaskTitle.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            tvTaskTitle.setTextColor(Color.parseColor("#717171"));
        }
    }

    /**
     * 获取任务的标签：已读或未读
     */
    private String getTaskReadStatus(Tasks task) {

        // A null status yields an empty string, meaning no icon; 0 means unread and any other
        // value means read.
        String readStatusFlag = "";
        Integer operatorReadStatus = task.getOperatorReadStatus();

        if (operatorReadStatus != null) {

            if (operatorReadStatus == 0) {
                readStatusFlag = PLACEHOLDER_UNREAD; // 未读
            } else {
                readStatusFlag = PLACEHOLDER_READ; // 已读
            }
        }

        return readStatusFlag;
    }

    /**
     * 编辑任务标题
     */
    @OnClick(R.id.tv_taskTitle)
    public void onClickTvTaskTitle() {

        // The displayed text ends in a marker, so both markers are removed before the text goes
        // into the editor; otherwise the marker would become part of the title saved when the
        // keyboard closes.
        taskTitleToEdit = tvTaskTitle.getText().toString();

        boolean flagRead = taskTitleToEdit.indexOf(PLACEHOLDER_UNREAD) != -1;
        boolean flagUnread = taskTitleToEdit.indexOf(PLACEHOLDER_READ) != -1;
        boolean hasTaskFlag = flagRead || flagUnread;
        if (hasTaskFlag) {
            taskTitleToEdit = taskTitleToEdit.replace(PLACEHOLDER_READ, "").replace(PLACEHOLDER_UNREAD, "");
        }
        etTaskTitle.setText(taskTitleToEdit);

        tvTaskTitle.setVisibility(View.GONE);
        etTaskTitle.setVisibility(View.VISIBLE);

        // Focus matters because the keyboard-closed callback commits the title only while this
        // editor has focus.
        etTaskTitle.requestFocus();
        etTaskTitle.setSelection(taskTitleToEdit.length());
        mContext.showKeyboard();

        // The reply area stays hidden while editing and is shown again when the keyboard closes
        // with the editor focused.
        mContext.layoutTaskReplyRootView.setVisibility(View.GONE); // 隐藏回复内容的部分
    }

    /**
     * 选择执行人员
     */
    @OnClick(R.id.tv_operatorUser)
    public void onClickOperatorUser() {

        ActivityActionHelper.getIntent(mContext, SelectAtUsersActivity.class);

        // The names array is filled in member order, so the index the dialog reports selects the
        // same member from projectMembers.
        final List<User> projectMembers = mContext.getProject().getUserList();

        final String[] selectOperatorArray = new String[projectMembers.size()];

        for (int i = 0; i < projectMembers.size(); i++) {

            selectOperatorArray[i] = projectMembers.get(i).getWorkNick();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择执行人");
        builder.setItems(selectOperatorArray, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int item) {

                tvOperatorUser.setText(selectOperatorArray[item]);

                // 更新任务的执行人信息
                Tasks task = mContext.getTask();

                // The chosen member's id and nickname go into the task before the request, which
                // reads them back from the task.
                task.setOperatorUserId(Long.valueOf(projectMembers.get(item).getId()));
                task.setOperatorUserNick(projectMembers.get(item).getWorkNick());

                // Choosing an operator also records the logged-in user as the one who assigned the
                // task.
                LoginParam.UserLoginInfo loginUserInfo = AppGlobal.getInstance().getLoginUserInfo();
                task.setDistributeUserId(Long.valueOf(loginUserInfo.getUserId()));
                task.setDistributeUserNick(loginUserInfo.getNick());

                String taskTitle = tvTaskTitle.getText().toString();
                // Only the last character is checked. replace() then swaps every read marker for
                // an unread one; otherwise an unread marker is appended unless one is already last.
                String lastChar = String.valueOf(taskTitle.substring(taskTitle.length() - 1));
                LogD.output("Task Title lastChar = " + lastChar);
                // 更新标题最后读取的标签状态
                if (PLACEHOLDER_READ.equals(lastChar)) {// 已读状态，改为未读状态
                    taskTitle = taskTitle.replace(PLACEHOLDER_READ, PLACEHOLDER_UNREAD);
                } else if (!PLACEHOLDER_UNREAD.equals(lastChar)) {
                    // 未读状态保持不变，默认为已删除则转化为未读
                    taskTitle = taskTitle + PLACEHOLDER_UNREAD;
                }

                // Passing the unread marker as the pattern gives every unread marker in the title
                // the unread icon.
                setTextReadStatusTag(taskTitle, PLACEHOLDER_UNREAD);

                // 请求网络
                requestEditTask(false);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 选择任务截止日期
     *
     */
    @OnClick(R.id.tv_dueDate)
    public void onClickDueDate() {

        final String currentDueDateString = mContext.getTask().getDueDate();

        final Date currentDate = new Date();
        final Calendar dateCalendar = Calendar.getInstance();


        // The current due date seeds both pickers; if it cannot be parsed with the yyyy-MM-dd
        // HH:mm pattern, the exception is printed and the calendar keeps the current time.
        if (!TextUtils.isEmpty(currentDueDateString) || !"未指派".equals(currentDueDateString)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {

                Date date = df.parse(currentDueDateString);
                dateCalendar.setTime(date);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The two dialogs share dueDateString: the date listener writes the "yyyy-MM-dd " part and
        // opens the time picker, whose listener appends "HH:mm"; for example hour 9 and minute 5
        // append "09:05".
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                // 转换格式
                dueDateString += String.format("%02d:%02d", hour, minute);

                LogD.output("onTimeSet dueDateString = " + dueDateString);

                // The new date is stored in the task before requestEditTask, which reads it from
                // there.
                mContext.getTask().setDueDate(dueDateString);

                tvDueDate.setText(FormatUtil.dateToRelativeTime(dueDateString));

                requestEditTask(false);
            }
        };

        // The last argument turns on 24-hour mode, matching the HH field written by the time
        // listener.
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                timePickerListener, dateCalendar.get(Calendar.HOUR_OF_DAY),
                dateCalendar.get(Calendar.MINUTE), true);

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {

                // DatePicker months start at zero, so monthOfYear 0 is written as "01"; the
                // trailing space separates the time appended later.
                dueDateString = String.format("%d-%02d-%02d ", year, monthOfYear + 1, dayOfMonth);

                timePickerDialog.show();
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                datePickerListener, dateCalendar.get(Calendar.YEAR),
                dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH));

        // Only the date dialog is shown here; the time dialog opens from the date listener.
        datePickerDialog.show();
    }

    /**
     * Carries the date part from the date listener to the time listener; each date choice
     * reassigns it, so an earlier pick does not carry over.
     */
    String dueDateString = "";

    private void initSoftKeyboardStateListener() {

        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
                mContext.layoutRootViewTaskDetail);

        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

                LogD.output("onClickTaskReplyExpand onSoftKeyboardOpened");

                // Opening the keyboard dismisses any undo snackbar still showing.
                snackbarUndoEditTask.dismiss();
            }

            @Override
            public void onSoftKeyboardClosed() {

                LogD.output("onClickTaskReplyExpand onSoftKeyboardClosed");

                // The keyboard can close while other inputs are in use, so the title is committed
                // only when the title editor holds focus.
                boolean hasFocus = etTaskTitle.hasFocus();
                if (hasFocus) {

                    // The task title is set before requestEditTask because the request copies it
                    // from the task; the marker comes from the task's read status, since the
                    // edited text has none.
                    String readStatusFlag = getTaskReadStatus(mContext.getTask());
                    LogD.output("onSoftKeyboardClosed readStatusFlag = " + readStatusFlag);

                    // 更新本地任务标题
                    mContext.getTask().setTitle(etTaskTitle.getText().toString());

                    // 显示
                    setTextReadStatusTag(etTaskTitle.getText().toString() + readStatusFlag, readStatusFlag);

                    // The views swap back so the rendered title with its icon replaces the editor.
                    etTaskTitle.setVisibility(View.GONE);
                    tvTaskTitle.setVisibility(View.VISIBLE);

                    // 向服务器请求
                    requestEditTask(true);
                    mContext.layoutTaskReplyRootView.setVisibility(View.VISIBLE); // 显示回复内容的部分
                }
            }
        });
    }

    protected void setTextReadStatusTag(CharSequence source, String rexgString) {

        int resourceId = 0; // 没有小图标
        // rexgString is both the marker to search for and the choice of icon; a value matching
        // neither placeholder leaves resourceId at 0, so the loop never runs and the text appears
        // without icons.
        if (PLACEHOLDER_UNREAD.equals(rexgString)) {
            resourceId = R.mipmap.icon_task_tag_unread;
        } else if (PLACEHOLDER_READ.equals(rexgString)) {
            resourceId = R.mipmap.icon_task_tag_read;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(source);
        // The marker is compiled as a pattern, and each placeholder is one character, so each
        // match spans exactly one marker.
        Pattern pattern = Pattern.compile(rexgString);
        Matcher matcher = pattern.matcher(source);

        while (resourceId != 0 && matcher.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the marker outside
            // the icon span.
            stringBuilder.setSpan(new ReadStatusSpan(mContext, resourceId), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvTaskTitle.setText(stringBuilder);
    }

    /**
     * 修改任务之后，向服务端发送请求
     *
     */
    private void requestEditTask(boolean isShowSnackbar) {

        // Every field comes from the activity's current task, so callers must update the task
        // first; a null operator id is sent as an empty string.
        Tasks task = mContext.getTask();

        LoginParam.UserLoginInfo loginUserInfo = AppGlobal.getInstance().getLoginUserInfo();

        NewOrEditTaskParam param = new NewOrEditTaskParam();
        param.setM("mobileTaskEdit");
        param.setTaskId(task.getId());
        param.setProjectId(mContext.getProject().getId());
        param.setContent(task.getTitle());
        param.setDueDate(task.getDueDate());
        param.setOperatorUserId(task.getOperatorUserId() == null ? "" : String.valueOf(task.getOperatorUserId()));
        param.setUserId(loginUserInfo.getUserId());
        param.setCompanyId(loginUserInfo.getCompanyId());

        // Only success has an effect: it shows the undo snackbar when asked to. The storage and
        // failure callbacks do nothing, so the local change stays in the task either way.
        ResponseListener<NewOrEditTaskResult> listener = new ResponseListener<NewOrEditTaskResult>() {

            @Override
            public void onStorageHandle(NewOrEditTaskResult storageData) {

            }

            @Override
            public void onResponseSuccess(NewOrEditTaskResult responseData) {

                if (isShowSnackbar) {
                    snackbarUndoEditTask.show();
                }

            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };

        NewOrEditTaskNetScene newOrEditTaskNetScene = new NewOrEditTaskNetScene();
        newOrEditTaskNetScene.dataHandle(param, listener);
    }

    /**
     * 初始化自定义任务控件
     */
    private void initCustomTaskLayout(Tasks task) {

        // Only project type 1 starts the custom field request; a null type is skipped like any
        // other value.
        if (task.getProjectType() != null && task.getProjectType() == 1) {//代表自定义任务

            requestCustomTaskInfo(task);

        }
    }

    /**
     * Length in characters of the longest custom field title seen; rows use it, capped at 10, as
     * the title's minimum width in ems so the titles line up.
     */
    int customColMaxEms = 0;

    private void requestCustomTaskInfo(Tasks task) {

        // The current time in milliseconds serves as this request's id.
        long uniqueID = Calendar.getInstance().getTimeInMillis();

        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {

                // The result is read from a shared response instance rather than passed to the
                // callback, so it reflects whatever that instance holds when this runs.
                GetCustomTaskInfoResponse.CustomTaskInfo customTaskInfo = GetCustomTaskInfoResponse.instance().getCustomTaskInfo();
                List<Map<String, String>> customTaskInfoList = parseToCustomTaskMap(customTaskInfo);

                // The wrapper is made visible only when at least one row results; an empty list
                // leaves its visibility as it was.
                if (customTaskInfoList != null && customTaskInfoList.size() != 0) {
                    layoutCustomTaskRootView.setVisibility(View.VISIBLE);
                }

                // Clearing first keeps rows from piling up when the header is filled again.
                layoutCustomTask.removeAllViews();

                addViewToCustomTaskLayout(customTaskInfoList);

            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

                layoutCustomTaskRootView.setVisibility(View.GONE);

                LogD.output("请求自定义任务信息失败");
            }
        };

        GetCustomTaskInfoParam param = new GetCustomTaskInfoParam();
        param.setProjectId(task.getProjectId());
        param.setTaskId(task.getId());

        WJBControl.requestGetCustomTaskDetail(uniqueID, param, listener);
    }

    /**
     * 添加自定义任务的内容条目到视图
     */
    private void addViewToCustomTaskLayout(List<Map<String, String>> customTaskInfoList) {

        // Plain rows are added in list order, while the attachment row and then the cart table are
        // put off until the end; if several entries share either type, only the last one of that
        // type is used.
        int attachmentIndex = -1;
        Map<String, String> cartMap = null;

        for (int i = 0; i < customTaskInfoList.size(); i++) {
            Map<String, String> customTaskMap = customTaskInfoList.get(i);

            String taskTitle = customTaskMap.get("taskTitle");
            String taskContent = customTaskMap.get("taskContent");
            String taskDataType = customTaskMap.get("taskDataType");

            if ("Cart".equals(taskDataType)) {

                cartMap = customTaskMap;

            } else if ("Attachment".equals(taskDataType)) {

                attachmentIndex = i;

            } else {

                //填充item到自定义任务布局
                View layout_CustomTask = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_string_item, null);

                TextView tv_customTask_title = (TextView) layout_CustomTask.findViewById(R.id.tv_customTask_title);
                TextView tv_customTask_content = (TextView) layout_CustomTask.findViewById(R.id.tv_customTask_content);

                // Example: a longest title of 4 characters gives minEms 4, and one of 14
                // characters gives 10.
                if (customColMaxEms < 10) {
                    tv_customTask_title.setMinEms(customColMaxEms);
                } else {
                    tv_customTask_title.setMinEms(10);
                }
                tv_customTask_title.setText(taskTitle);

                // Empty content shows the "无" placeholder in light grey.
                if (TextUtils.isEmpty(taskContent)) {
                    tv_customTask_content.setText("无");
                    tv_customTask_content.setTextColor(Color.parseColor("#dddddd"));
                } else {
                    tv_customTask_content.setText(taskContent);
                }

                layoutCustomTask.addView(layout_CustomTask);
            }
        }

        if (attachmentIndex != -1) {
            Map<String, String> customTaskMap = customTaskInfoList.get(attachmentIndex);

            String taskTitle = customTaskMap.get("taskTitle");
            final String taskContent = customTaskMap.get("taskContent");

            LinearLayout layout_CustomTask = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_string_item, null);

            TextView tv_customTask_title = (TextView) layout_CustomTask.findViewById(R.id.tv_customTask_title);
            TextView tv_customTask_content = (TextView) layout_CustomTask.findViewById(R.id.tv_customTask_content);

            if (customColMaxEms < 10) {
                tv_customTask_title.setMinEms(customColMaxEms);
            } else {
                tv_customTask_title.setMinEms(10);
            }
            tv_customTask_title.setText(taskTitle);

            // The text slot is hidden because the attachment view added below takes its place.
            tv_customTask_content.setVisibility(View.GONE);

            //加入附件视图
            View viewAttachment = LayoutInflater.from(mContext).inflate(R.layout.view_task_documentinfo, null);

            // The content is a JSON array of attachments, and only the first entry is shown and
            // downloaded.
            List<TaskDetailsResult.AttachListEntity> attachList = JSON.parseArray(taskContent, TaskDetailsResult.AttachListEntity.class);
            final TaskDetailsResult.AttachListEntity attachEntity = attachList.get(0);

            TextView tv_document_name = (TextView) viewAttachment.findViewById(R.id.tv_document_name);
            tv_document_name.setText(attachEntity.getFileName());

            TextView tv_document_size = (TextView) viewAttachment.findViewById(R.id.tv_document_size);
            // The file size is divided by 1024 and shown with two decimals; for example 2048 is
            // shown as "2.00K".
            tv_document_size.setText(String.format("%.2f", Double.valueOf(Double.valueOf(attachEntity.getFileSize()) / 1024)) + "K");

            layout_CustomTask.addView(viewAttachment);
            //viewAttachment添加下载功能
            viewAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(mContext, "文件下载中,请稍等", Toast.LENGTH_SHORT).show();

                    SaveDocumentTask task = new SaveDocumentTask(mContext);

                    // The download address is a fixed base followed by the attachment id, and the
                    // task saves it under the attachment's file name.
                    String url = "http://workmobile.example//work/attachment/" + attachEntity.getId();

                    task.execute(url, attachEntity.getFileName());
                }
            });

            layoutCustomTask.addView(layout_CustomTask);
        }

        // The cart table is drawn only when the cart entry's content is non-empty.
        if (cartMap != null && !TextUtils.isEmpty(cartMap.get("taskContent"))) {

            addShoppingCartView(cartMap);
        }
    }

    private void addShoppingCartView(Map<String, String> cartMap) {

        List<GetCustomTaskInfoResponse.CartStrContentEntity> cartList = JSON.parseArray(cartMap.get("taskContent"), GetCustomTaskInfoResponse.CartStrContentEntity.class);

        double summaryTaskHour = 0;

        // The loop starts at -2 so that two extra rows come before the items: -2 holds the cart
        // title across the full width, -1 the column headings, and 0 upward the parsed entries.
        for (int i = -2; i < cartList.size(); i++) {

            View layoutCart = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_cart_item, null);

            TextView tv_cart_itemNo = (TextView) layoutCart.findViewById(R.id.tv_cart_itemNo);
            TextView tv_cart_title = (TextView) layoutCart.findViewById(R.id.tv_cart_title);
            TextView tv_cart_taskHour = (TextView) layoutCart.findViewById(R.id.tv_cart_taskHour);
            TextView tv_cart_num = (TextView) layoutCart.findViewById(R.id.tv_cart_num);
            TextView tv_cart_summary = (TextView) layoutCart.findViewById(R.id.tv_cart_summary);

            // Rows whose index is even in absolute value get a grey background: -2, 0, 2 and so
            // on.
            if (Math.abs(i) % 2 == 0) {
                layoutCart.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }

            if (i == -2) {//填充名字
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tv_cart_itemNo.setLayoutParams(layoutParams);
                tv_cart_itemNo.setTextSize(16);
                tv_cart_itemNo.setGravity(Gravity.LEFT);
                tv_cart_itemNo.setText(cartMap.get("taskTitle"));
            } else if (i == -1) {//填充项目条名
                tv_cart_itemNo.setText("编号");
                tv_cart_title.setText("名称");
                tv_cart_taskHour.setText("工时");
                tv_cart_num.setText("数量");
                tv_cart_summary.setText("小计");
            } else {
                GetCustomTaskInfoResponse.CartStrContentEntity cart = cartList.get(i);

                int num = cart.getNum();
                // taskHour arrives as a string, and parseDouble throws if it is not numeric.
                double taskHour = Double.parseDouble(cart.getTaskHour());

                // Example: num 3 and taskHour 1.5 give a subtotal of 4.5, which is added to the
                // running total.
                double summary = num * taskHour;

                tv_cart_itemNo.setText(cart.getItemNo());
                tv_cart_title.setText(cart.getTitle());
                tv_cart_taskHour.setText(taskHour + "");
                tv_cart_num.setText(num + "");
                tv_cart_summary.setText(summary + "");

                summaryTaskHour += summary;
            }

            layoutCustomTask.addView(layoutCart);
        }

        // A final row, outside the loop, shows the total in red with a 10dp bottom margin; for
        // example subtotals 4.5 and 2.0 show 6.5 followed by the hours label.
        View layoutCart = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_cart_item, null);

        TextView tv_cart_summary = (TextView) layoutCart.findViewById(R.id.tv_cart_summary);
        TextView tv_cart_num = (TextView) layoutCart.findViewById(R.id.tv_cart_num);

        tv_cart_num.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv_cart_num.setText("合计:");
        tv_cart_summary.setTextColor(Color.parseColor("#FF0000"));
        tv_cart_summary.setTextSize(16);
        tv_cart_summary.setText(summaryTaskHour + "小时");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, DipUtil.dip2px(mContext, 10));
        layoutCart.setLayoutParams(layoutParams);

        layoutCustomTask.addView(layoutCart);
    }

    /**
     * 将请求请求到的自定义任务集合解析为Map集合
     */
    private List<Map<String, String>> parseToCustomTaskMap(GetCustomTaskInfoResponse.CustomTaskInfo customTaskInfo) {

        List<Map<String, String>> customTaskList = new ArrayList<>();

        List<GetCustomTaskInfoResponse.TaskColListEntity> taskColList = customTaskInfo.getTaskColList();
        List<GetCustomTaskInfoResponse.CustomEntity> taskContentList = customTaskInfo.getCustom();

        // With no content at all an empty list is returned, even when columns exist.
        if (taskContentList == null || taskContentList.size() == 0) return customTaskList;

        for (int i = 0; i < taskColList.size(); i++) {
            GetCustomTaskInfoResponse.TaskColListEntity taskCol = taskColList.get(i);

            // Default columns are skipped, and so are hidden ones, except cart columns, which are
            // kept even when not displayed.
            if (taskCol.getIsDefault() == 1 || (taskCol.getIsDisplay() == 0 && !"Cart".equals(taskCol.getDataType())))
                continue;

            int sortNo = taskCol.getSortNo();
            String customTaskTitle = taskCol.getTitle();
            // Content is matched to its column by sortNo; with no match the content is null.
            String customTaskContent = getCustomTaskContentFromList(taskContentList, sortNo);

            // Clearing the data type for missing content makes every type-specific step below skip
            // the column, so it falls back to a plain row showing "无".
            if (TextUtils.isEmpty(customTaskContent)) taskCol.setDataType("");

            if (customTaskTitle.length() > customColMaxEms) {
                customColMaxEms = customTaskTitle.length();
            }

            if ("Rating".equals(taskCol.getDataType()) && !TextUtils.isEmpty(customTaskContent)) {
                customTaskContent += "颗星";
            }

            // For user, radio and seller columns the value -9999 is shown as empty.
            if (("Users".equals(taskCol.getDataType()) || "Radio".equals(taskCol.getDataType()) || "SellerId".equals(
                    taskCol.getDataType()))
                    && "-9999".equals(customTaskContent)) {
                customTaskContent = "";
            }

            // Checkbox and address content are JSON arrays whose values are joined with a
            // separator.
            if ("Checkbox".equals(taskCol.getDataType())) {
                customTaskContent = getCollectionByIdValues(customTaskContent, "、");
            }

            if ("Address".equals(taskCol.getDataType())) {
                customTaskContent = getCollectionByIdValues(customTaskContent, ", ");
            }

            if ("DateInterval".equals(taskCol.getDataType())) {
                customTaskContent = getDateIntervalByIdValues(customTaskContent, "~");
            }

            // Money values get a fixed currency symbol in front.
            if ("Money".equals(taskCol.getDataType())) {
                customTaskContent = "\uffe5" + customTaskContent;
            }

            // These three keys are the ones addViewToCustomTaskLayout reads back.
            Map<String, String> taskColMap = new HashMap<>();
            taskColMap.put("taskTitle", customTaskTitle);
            taskColMap.put("taskContent", customTaskContent);
            taskColMap.put("taskDataType", taskCol.getDataType());

            customTaskList.add(taskColMap);
        }

        return customTaskList;
    }

    /**
     * 解析IdValueStrContent类型的数据
     */
    private String getDateIntervalByIdValues(String customTaskContent, String spilt) {

        // Expects at least four entries and joins them in the order 0, 2, separator, 1, 3; for
        // example values a, b, c, d with "~" give "a c ~ b d ". An empty first value returns an
        // empty string.
        List<GetCustomTaskInfoResponse.IdValueStrContentEntity> strContentEntityList = JSON.parseArray(customTaskContent, GetCustomTaskInfoResponse.IdValueStrContentEntity.class);
        StringBuffer customTaskContentBuffer = new StringBuffer();

        return TextUtils.isEmpty(strContentEntityList.get(0).getValue()) ? ""
                : customTaskContentBuffer.append(strContentEntityList.get(0).getValue()).append(" ")
                .append(strContentEntityList.get(2).getValue()).append(" ")
                .append(spilt).append(" ")
                .append(strContentEntityList.get(1).getValue()).append(" ")
                .append(strContentEntityList.get(3).getValue()).append(" ").toString();
    }

    /**
     * 解析IdValueStrContent类型的数据
     */
    @NonNull
    private String getCollectionByIdValues(String customTaskContent, String spilt) {

        // Example: values A, B, C with ", " give "A, B, C", with no separator after the last
        // value; an empty array gives an empty string.
        List<GetCustomTaskInfoResponse.IdValueStrContentEntity> strContentEntityList = JSON.parseArray(customTaskContent, GetCustomTaskInfoResponse.IdValueStrContentEntity.class);
        StringBuffer customTaskContentBuffer = new StringBuffer();

        int listSize = strContentEntityList.size();

        for (int k = 0; k < listSize; k++) {
            customTaskContentBuffer.append(strContentEntityList.get(k).getValue());
            if (k != listSize - 1) customTaskContentBuffer.append(spilt);
        }

        return customTaskContentBuffer.toString();
    }

    /**
     * 从自定义任务内容集合中取出指定的自定义任务内容
     */
    private String getCustomTaskContentFromList(List<GetCustomTaskInfoResponse.CustomEntity> taskCotentList, int sortNo) {

        // The first entry with a matching sortNo wins, and null is returned when none matches.
        String strContent = null;

        for (int i = 0; i < taskCotentList.size(); i++) {
            GetCustomTaskInfoResponse.CustomEntity taskContentEntity = taskCotentList.get(i);
            if (sortNo == taskContentEntity.getSortNo()) {
                strContent = taskContentEntity.getStrContent();
                break;
            }
        }

        return strContent;
    }

    /**
     * Draws the read-status icon centred vertically in its line instead of sitting on the text
     * baseline.
     */
    public class ReadStatusSpan extends ImageSpan {

        public ReadStatusSpan(Context mContext, int resId) {
            super(mContext, resId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            // When metrics are requested, the ascent and descent are placed a quarter of the font
            // height either side of the icon's middle; for example icon height 40 and font height
            // 32 give ascent -28 and descent 12.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The drawable's right bound is reported as the span's width.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                         int y, int bottom, Paint paint) {

            Drawable drawable = getDrawable();

            // save and restore keep the translation from affecting anything drawn after the icon.
            canvas.save();

            // Example: a line from top 0 to bottom 60 with an icon 40 high gives transY 10,
            // leaving 10 pixels above and below the icon.
            int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
