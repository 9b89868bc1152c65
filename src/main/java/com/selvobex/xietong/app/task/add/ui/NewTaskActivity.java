/*
 * Lets the user create a new task or edit an existing one, collecting a title, one executor and an
 * optional deadline. The title can be typed or spoken through IFlyTekHelper, which also records it
 * to a pcm file. The executor comes from a voice match, a picker screen or the description
 * fragment's callback, and is kept in the shared fields mNotifyUserIDs and name. Editing goes
 * through TaskService with a Handler for the result. A new task may first upload the title
 * recording, then calls WJBControl.requestAddTask, sends an IM message when a project is set, and
 * hands the description to TaskCommentFragment.submitTaskReply. SaveDraftFile keeps the title as a
 * draft while it is typed.
 */
package com.selvobex.xietong.app.task.add.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.add.model.TaskAddRequestParam;
import com.selvobex.xietong.app.task.add.model.TaskAddResponseParam;
import com.selvobex.xietong.app.task.comment.model.TaskReplyParam;
import com.selvobex.xietong.app.task.comment.model.UploadPcmParam;
import com.selvobex.xietong.app.task.comment.server.UploadPcmService;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentActivity;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentFragment;
import com.selvobex.xietong.app.task.model.TaskOpt;
import com.selvobex.xietong.app.task.model.TaskService;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.AndroidFileUtil;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.SaveDraftFile;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;
import com.selvobex.xietong.view.playPCMSound.PlayPcmSoundWeight;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The screen implements both recorder callbacks and the fragment's ReturnUserData, so the voice
 * helper and the description fragment can report results back into its executor fields.
 */
public class NewTaskActivity extends BaseToolBarActivity implements RecorderFinish, ExectorRecorderFinish, TaskCommentFragment.ReturnUserData {

    /**
     * Tag passed to submitTaskReply and to SaveDraftFile.appCrash so they know which screen is
     * calling.
     */
    public final static String ACTIVITY_NEWTASKACTIVITY = "NewTaskActivity";
    public final static int RESULTCODE_NEWTASK = 8;
    /**
     * Set together with the edited "title" and "time" extras when an edit succeeds.
     */
    public final static int RESULTCODE_EDITTASK = 9;
    /**
     * Request code for the executor picker; onActivityResult reads the pick only when this code
     * matches.
     */
    public final static int REQUESTCODE_NOTIFYPERSON = 7;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance cannot clear a newer one.
     */
    private static NewTaskActivity newTaskActivity;

    private Context mContext;
    protected AppGlobal mApplication;
    private FragmentManager mFragmentManager;
    private EditText mETTitle;
    private PlayPcmSoundWeight btn_playPcmSound;
    private EditText mETOperatorUserNick;//任务执行人
    private ImageView mIVAddPerformer;//任务执行人
    private TextView mETDeadline;//任务完成期限
    private ImageView mIVCleanDeadline;//清除任务完成期限
    private TaskCommentFragment commentFragment;
    /**
     * Stays -1 when the "projectId" extra is absent; that value sends -99 to the server and skips
     * the IM message.
     */
    private long projectID = -1; // 项目组ID
    private DialogProgress dialog;
    private Boolean isFromTribe;
    private SaveDraftFile saveDraftFile;
    /**
     * Only the exact value "edit" selects edit mode; any other value, including null, creates a
     * new task.
     */
    private String function; // 传来的参数，用于区分编辑任务还是发任务
    private boolean isFromIM = false;
    private String conversationID = null;
    private long openImTribeID;  // 阿里 OpenIM 中的群 ID，与 projectID 不同
    private TaskCommentActivity.ResultCallBack resultCallBack;
    /**
     * True when the executor field is still empty at the start of voice entry; passed to
     * IFlyTekHelper.startListening.
     */
    private boolean needRecordExecutor = false;
    /**
     * Set only on the edit path; it blocks every route to the executor picker.
     */
    private boolean isFromEditTask = false;
    /**
     * Non-null only when function is "edit"; it supplies the ids the edit request and its
     * notification need.
     */
    private Tasks taskEnty = null;
    /**
     * Written only by the back dialog and passed as the flag to SaveDraftFile's save methods.
     */
    private boolean isException = false;

    // flyteksound mode
    private IFlyTekHelper flyTekHelper;
    /**
     * Read from the "soundTask" extra; when true, voice recognition starts as soon as the screen
     * opens.
     */
    private boolean isTaskTitle;
    /**
     * Member ids offered by ChooseExecutorActivity; may arrive null and is then filled by
     * allSelectAblePerformer.
     */
    private ArrayList<Long> selectAbleMembers;
    private String soundLength;
    /**
     * Returns the latest created instance, or null once that instance has been destroyed.
     */
    public static NewTaskActivity getInstance(){
        return newTaskActivity;
    }

    /**
     * 语音转写任务标题所用的输入框。
     */
    public EditText getRecordTextView() {
        return mETTitle;  // 首次新建任务时，所读取的有关任务的意图语句
    }

    public EditText getExectorTextView() {
        return mETOperatorUserNick;    //  在新建任务时，所读取的 指定人 语音。
    }

    public PlayPcmSoundWeight getBtn_playPcmSound() {

        return btn_playPcmSound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newtask);

        setSwipeBackEnable(false);

        setActionBarTitle("发任务", "取消");
        setActionMenuText("发送");
        _iv_btn_actionbar_back.setVisibility(View.GONE);

        newTaskActivity = this;

        mApplication = AppGlobal.getInstance();
        mApplication.setActManager(ActivityManager.Instance());
        // Pushed onto the shared activity stack here and popped again in onDestroy.
        mApplication.getActManager().pushActivity(this);

        mContext = this;

        mFragmentManager = getSupportFragmentManager();
        // Must be created before initView, because initView reads the saved draft title from it.
        saveDraftFile = new SaveDraftFile(this);
        dialog = new DialogProgress(mContext, R.style.ProgressDialog);

        // initView runs before initListener, so the restored draft title is set before the
        // TextWatcher exists and does not write itself back.
        initView();

        initListener();

        // 上一个页面已经判断出是发任务还是编辑任务，这里直接取出 String 值即可。
        Intent intent = getIntent();
        function = intent.getStringExtra("function");

        // Edit mode expects a non-null "taskEnty" extra, since its project id is read at once. No
        // description fragment is added here, so commentFragment stays null on this path.
        if ("edit".equals(function)) {
            taskEnty = (Tasks) intent.getSerializableExtra("taskEnty");
            LogD.output("projectID==" + taskEnty.getProjectId());
            // Replaces any draft title that initView restored with the edited task's own title.
            initData();
            isFromEditTask = true;
        } else { // 发新任务，添加任务描述输入 Fragment
            addCommentFragment();
        }

        conversationID = intent.getStringExtra("conversationID"); // 从聊天窗口新建任务的时候，传来的 用户 ID
        openImTribeID = intent.getLongExtra("openImTribeID", -1); // 阿里 OpenIM 中的 项目群ID
        projectID = intent.getLongExtra("projectId", -1);
        LogD.output("appointTask getLongExtra projectId  ＝" + projectID);
        // Runs only when a conversation id was passed and no project id was given (default -1).
        // That user becomes the preselected executor. Long.valueOf throws NumberFormatException if
        // the id is not numeric.
        if (!TextUtils.isEmpty(conversationID) && projectID == -1) { // 当项目ID 为 -1 时，是从 和单独个人聊天过程中的新建任务 ；
            mNotifyUserIDs = conversationID + "";
            List<Long> conversationIDList = new ArrayList<>();
            conversationIDList.add(Long.valueOf(mNotifyUserIDs));
            name = WJBUserSQLManager.getUsersWorkNickByUserId(conversationIDList).get(0);
            mETOperatorUserNick.setText("@" + name + ";");
        }
        LogD.output("NewTaskActivity ID user   = " + conversationID);
        LogD.output("NewTaskActivity ID group  = " + projectID);

        // Unchecked cast of a serializable extra; null when the caller passed no member list.
        selectAbleMembers = (ArrayList<Long>) intent.getSerializableExtra("tribeMember");
        isFromIM = intent.getBooleanExtra("isFromIM", false);
        // 语音录入任务标题
        initSoundTaskTitle(intent);
    }

    /**
     * The body is empty and the superclass method is not called, so nothing is written into
     * outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * needRecordExecutor is true only if no executor was preset. When "soundTask" is set, the
     * helper is created once, and the title is recognised into mETTitle and recorded to a fixed
     * pcm file. This screen is passed as the RecorderFinish callback, so recorderTitleFinish runs
     * next. The dismiss callback hides the play button again.
     */
    public void initSoundTaskTitle(Intent intent) {
        isTaskTitle = intent.getBooleanExtra("soundTask", false);
        if (TextUtils.isEmpty(mETOperatorUserNick.getText().toString())) {
            needRecordExecutor = true;
        } else {
            needRecordExecutor = false;
        }

        if (isTaskTitle) {  // 直接开始识别语音
            if (flyTekHelper == null) {
                flyTekHelper = new IFlyTekHelper();
                flyTekHelper.init(mContext);
            }
            ToastUtil.showMessage("说出你的任务吧～");
            // The same path is used by long-press delete and by addTask's upload check. onDestroy
            // deletes the whole NewTask directory.
            String fileName = FileManager.getPcmSoundPath("NewTask/taskTitle.pcm");  // 声音文件存储的绝对路径。
            btn_playPcmSound.setVisibility(View.VISIBLE);
            btn_playPcmSound.setFileName(fileName);
            flyTekHelper.startListening(mETTitle, true, fileName, btn_playPcmSound, this, needRecordExecutor, null, new IFlyTekHelper.NeedDissmissPlayBtn() {
                @Override
                public void dismissPlayBtn() {
                    btn_playPcmSound.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void exectorRecorderFinish(String pcmResult) {
        String executorText = pcmResult;
        LogD.output("executorText=" + executorText);
        if (executorText != null && !TextUtils.isEmpty(executorText)) {
            User user = WJBUserSQLManager.getInstance().searchUserByRecord(executorText);
            LogD.output("getRecorduser" + user);
            if (user != null) {
                mETOperatorUserNick.setText("@" + user.getWorkNick() + ";");
                mNotifyUserIDs = user.getId() + "";
                name = user.getWorkNick();
            } else {
                // 跳转到 选择执行人 界面
                toSelectPerformer();
            }
        }
    }

    @Override
    public void recorderTitleFinish() {
        ToastUtil.showMessage("请说出执行人", 1);
        // 开始识别执行人语音
        flyTekHelper.startListening(mETOperatorUserNick, false, null, null, null, needRecordExecutor, this, null);
    }

    private void initView() {
        mETTitle = (EditText) findViewById(R.id.et_title);
        btn_playPcmSound = (PlayPcmSoundWeight) findViewById(R.id.btn_playPcmSound);

        // Long-press deletes the title recording. The button is hidden only if the delete reports
        // success; once the file is gone, addTask skips the voice upload.
        btn_playPcmSound.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogD.output("~~ PlayPcmSoundWeight.onLongClick()");

                new AlertDialog.Builder(v.getContext())
                        .setTitle("是否删除此语音文件？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AndroidFileUtil.deleteFile(FileManager.getPcmSoundPath("NewTask/taskTitle.pcm"))) {
                                    btn_playPcmSound.setVisibility(View.GONE);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                return true;
            }
        });


        mETOperatorUserNick = (EditText) findViewById(R.id.et_operatorUserNick);
        mIVAddPerformer = (ImageView) findViewById(R.id.iv_add_performer);

        mETDeadline = (TextView) findViewById(R.id.et_deadline);
        mIVCleanDeadline = (ImageView) findViewById(R.id.iv_clean_deadline);

        // TYPE_NULL stops the keyboard from editing the executor text, so only code sets it;
        // clicks and focus open the picker instead.
        mETOperatorUserNick.setInputType(InputType.TYPE_NULL);

        // 复原上次任务标题里没发完的文字。

        String lastTimeTitle = saveDraftFile.getNewTaskTitle();
        // A restored draft puts the cursor at the end of the text.
        if (!TextUtils.isEmpty(lastTimeTitle)) {
            mETTitle.setText(lastTimeTitle);
            mETTitle.setSelection(lastTimeTitle.length());
        }


    }

    /**
     * The performer icon, a click on the executor field and focus on that field all use the same
     * edit-mode check. In edit mode each of them only shows a toast.
     */
    private void initListener() {
        // 任务截止日期 选择
        mETDeadline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pickTime();
            }
        });

        // 任务执行人。选择
        mIVAddPerformer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!isFromEditTask) {
                    toSelectPerformer();
                } else {
                    ToastUtil.showMessage("执行人不可更改");
                }
            }
        });

        mETOperatorUserNick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!isFromEditTask) {
                    toSelectPerformer();
                } else {
                    ToastUtil.showMessage("执行人不可更改");
                }
            }
        });

        mETOperatorUserNick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reacts only to gaining focus, not to losing it.
                if (hasFocus) {
                    if(!isFromEditTask) {
                        toSelectPerformer();
                    } else {
                        ToastUtil.showMessage("执行人不可更改");
                    }
                }
            }
        });

        // 以下 mETTitle 主要为记录 任务的暂存日志而做。 为了 创建任务过程意外中断 时，方便重新进入查看而做。
        mETTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the title overwrites the draft title with the flag false.
                // Clearing the field saves an empty draft.
                saveDraftFile.saveNewTaskTitle(s + "", false);
            }
        });

        // After clearing, the deadline is empty, and addTask then sends "无期限任务" as the due date.
        mIVCleanDeadline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mETDeadline.setText("");
            }
        });

    }

    @Override
    protected void backPreviousActivity() {
        // 创建任务过程中，点击返回键导致界面退出，对已填写的有效标题和描述进行暂存。
        final String taskTitle = mETTitle.getText().toString().trim();
        String performer = "";
        if (mETOperatorUserNick != null) {
            performer = mETOperatorUserNick.getText().toString().trim();
        }
        String date = mETDeadline.getText().toString().trim();
        String CommentContent = "";
        if (commentFragment != null) {
            CommentContent = commentFragment.getCommentContent();
        }

        // Copied into a final local so the dialog's click listener can use the description read
        // before the dialog opened.
        final String commentText = CommentContent;

        if (TextUtils.isEmpty(taskTitle) && TextUtils.isEmpty(performer) && TextUtils.isEmpty(date)) {
            super.backPreviousActivity();
        } else {
            new AlertDialog.Builder(this).setTitle("是否保存至草稿箱？").setNegativeButton("保存", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isException = true;   // 保存草稿后退出
                    saveDraftFile.saveNewTaskComment(commentText, isException);  // 暂存任务描述
                    saveDraftFile.saveNewTaskTitle(taskTitle, isException);  // 暂存任务标题
                    NewTaskActivity.super.backPreviousActivity();
                    dialog.cancel();
                }
            }).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isException = false;   //  不保存草稿直接退出
                    saveDraftFile.saveNewTaskComment("", isException);
                    saveDraftFile.saveNewTaskTitle("", isException);
                    NewTaskActivity.super.backPreviousActivity();
                    dialog.cancel();
                }
            }).show();
        }

    }

    @Override
    protected void actionBarMenuButtonClick() {

        String taskContent = mETTitle.getText().toString();
        String performer = mETOperatorUserNick.getText().toString();
        mETDeadline.getText().toString();

        if (TextUtils.isEmpty(taskContent)) {
            Toast.makeText(this, "请输入任务标题！", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(performer)) {
            Toast.makeText(this, "请指定执行人！", Toast.LENGTH_SHORT).show();
            return;
        } else if ("edit".equals(function)) {
            updateTask();
        } else {
            addTask();
        }

    }

    /**
     * Fills the three fields from taskEnty; the executor shows the stored nick without the "@...;"
     * wrapping the picker uses.
     */
    private void initData() {
        mETTitle.setText(taskEnty.getTitle());
        mETOperatorUserNick.setText(taskEnty.getOperatorUserNick());
        mETDeadline.setText(taskEnty.getDueDate());
    }

    /**
     * The fragment is created once and kept. It is also stored as resultCallBack, so image
     * deletions reported to onActivityResult reach it. commitAllowingStateLoss lets the commit go
     * through even if state was already saved.
     */
    private void addCommentFragment() {
        if (commentFragment == null) {
            commentFragment = new TaskCommentFragment();
            commentFragment.setCommentTextHint("\t输入任务描述内容,让执行人更加清楚你的想法");
        }

        resultCallBack = commentFragment;

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.framelayout_taskDesc, commentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The request keeps the task's original project, id and executor and takes only the trimmed
     * title and deadline from the fields. It is sent only if title and executor text are
     * non-empty; otherwise nothing happens and no dialog is shown. The Handler is bound to the
     * calling thread's looper.
     */
    private void updateTask() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // arg1 equal to 8193 is handled as success; any other value shows "编辑失败".
                if (msg.arg1 == 8193) {
                    dialog.dismiss();
                    // Falls back to the task's stored executor id when no executor was picked on
                    // this screen.
                    if (TextUtils.isEmpty(mNotifyUserIDs)) {
                        mNotifyUserIDs = String.valueOf(taskEnty.getOperatorUserId());
                    }
                    Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.putExtra("title", mETTitle.getText().toString().trim());
                    intent.putExtra("time", mETDeadline.getText().toString().trim());

                    setResult(RESULTCODE_EDITTASK, intent);

                    // Whoever edits tells the other side: the distributor messages the executor,
                    // and anyone else messages the distributor.
                    if (WJBDataManager.getLoginResponseInfo().getId() == taskEnty.getDistributeUserId()) {
                        OpenImMsgHelper.sendMessage("我修改了你的任务，请看一下。", taskEnty.getOperatorUserId(), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
                    } else {
                        OpenImMsgHelper.sendMessage("我修改了你的任务，请看一下。", taskEnty.getDistributeUserId(), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
                    }
                    // The draft title is cleared before finishing, so the next new task starts
                    // blank.
                    saveDraftFile.saveNewTaskTitle("", false);
                    finish();
                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext, "编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        TaskOpt.Task task = new TaskOpt.Task();
        task.projectID = taskEnty.getProjectId();
        task.taskID = taskEnty.getId();
        task.content = mETTitle.getText().toString().trim();
        task.operatorUserID = taskEnty.getOperatorUserId();
        task.dueDate = mETDeadline.getText().toString().trim();
        LogD.output("editTaskParam" + task.projectID + "--" + task.taskID + "--" + task.content + "--" + task.operatorUserID + "--" + task.companyID + "--" + task.userID);

        if (!TextUtils.isEmpty(mETTitle.getText()) && !TextUtils.isEmpty(mETOperatorUserNick.getText())) {
            TaskService.getInstance().setMsgHanlder(handler);
            dialog.show();
            TaskService.getInstance().requestEditTask(task);
        }

    }

    /**
     * Uploads the title recording. On success a fresh FileInfo keeps the local name, size and
     * image size but takes the path the upload returned, and the task is then created with it. On
     * failure the progress dialog closes and no task is created.
     */
    private void postUploadFile(final TaskReplyParam.FileInfo tempFileInfo, final String proJIDStr) {
        // The current time in milliseconds serves as the request id passed to the service and
        // echoed to the listener.
        long uniqueID = Calendar.getInstance().getTimeInMillis();

        UploadPcmService.IUploadPcmListener listener = new UploadPcmService.IUploadPcmListener() {

            @Override
            public void requestSuccess(long requestUniqueID, String filePath) {
                LogD.output("~~ 上传标题语音方法");

                TaskReplyParam.FileInfo fileInfo = new TaskReplyParam.FileInfo();
                fileInfo.setFileName(tempFileInfo.getFileName());
                fileInfo.setFilePath(filePath);
                fileInfo.setFileSize(tempFileInfo.getFileSize());
                fileInfo.setImageHeight(tempFileInfo.getImageHeight());
                fileInfo.setImageWidth(tempFileInfo.getImageWidth());

                appointTask(proJIDStr, fileInfo);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();

                Toast.makeText(mContext, "语音" + tempFileInfo.getFileName() + "上传失败", Toast.LENGTH_LONG).show();
            }
        };

        UploadPcmParam param = new UploadPcmParam();
        // The casts assume LoginUserDataManager returns Long values for these keys.
        param.setCompanyId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
        param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID));
        param.setFileBase64(tempFileInfo.getFilePath());

        WJBControl.requestUploadPcm(uniqueID, param, listener);
    }

    /**
     * Trimmed checks, so whitespace-only input stops here. The progress dialog is shown before
     * branching. Each branch ends in a failure callback that dismisses it, or in success, where it
     * is handed to submitTaskReply.
     */
    private void addTask() {
        if (TextUtils.isEmpty(mETTitle.getText().toString().trim())) {

            ToastUtil.showMessage("请输入任务标题");

            return;
        } else if (TextUtils.isEmpty(mETOperatorUserNick.getText().toString().trim())) {

            ToastUtil.showMessage("请选择指派人");

            return;
        }

        dialog.setProgressTip("正在指派任务");
        dialog.show();

        final String titlePcmPath = FileManager.getPcmSoundPath("NewTask/taskTitle.pcm");

        File file = new File(titlePcmPath);
        // A title recording on disk is uploaded first and the task is created in its callback;
        // without a file the task is created directly.
        if (file.exists()) {

            TaskReplyParam.FileInfo fileInfo = new TaskReplyParam.FileInfo();
            fileInfo.setFilePath(titlePcmPath);
            fileInfo.setFileSize(file.length());
            fileInfo.setFileName("taskTitle.pcm");

            // The id travels as a string, so -1 becomes "-1"; appointTask checks the projectID
            // field, not this string.
            postUploadFile(fileInfo, "" + projectID);
        } else {
            appointTask("" + projectID, null);
        }
    }

    /**
     * Builds the "mobileTaskNew" request. mNotifyUserIDs is the executor and must hold a numeric
     * id, because the success path parses it. The voice file path is the uploaded one, or "" when
     * there is none.
     */
    private void appointTask(final String proJIDStr, TaskReplyParam.FileInfo fileInfo) {

        long uniqueID = Calendar.getInstance().getTimeInMillis();

        TaskAddRequestParam param = new TaskAddRequestParam();

        param.setM("mobileTaskNew");
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());

        LogD.output("appointTask projectID = " + proJIDStr);

        // Example: projectID 42 sends Long.parseLong("42") = 42; projectID -1 sends -99 and never
        // parses the string.
        param.setProjectId(projectID != -1 ? Long.parseLong(proJIDStr) : -99);

        param.setContent(mETTitle.getText().toString());
        param.setOperatorUserId(mNotifyUserIDs);
        // An empty deadline is sent as the text "无期限任务" instead of an empty string.
        param.setDueDate(TextUtils.isEmpty(mETDeadline.getText() + "") ? "无期限任务" : mETDeadline.getText() + "");
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setVoiceFile(fileInfo != null ? fileInfo.getFilePath() : "");


        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                long projID;
                projID = projectID != -1 ? projectID : -99;
                Tasks taskEnty = new Tasks();

                taskEnty.setDistributeUserNick(WJBDataManager.getLoginResponseInfo().getNick());   // 为了发送IM消息的任务记录而存起来的任务发起人信息。
                taskEnty.setId(TaskAddResponseParam.getInstance().getTaskId());            // 为了发送IM消息的任务记录而存起来的任务id。
                taskEnty.setProjectId(projID);
                taskEnty.setCreateUserId(WJBDataManager.getLoginResponseInfo().getId());
                taskEnty.setOperatorUserId(Long.parseLong(mNotifyUserIDs));
                taskEnty.setOperatorUserNick(name);
                taskEnty.setDueDate(mETDeadline.getText().toString());
                taskEnty.setTitle(mETTitle.getText().toString());
                // commentFragment is non-null here because new-task mode always adds it in
                // onCreate.
                taskEnty.setReplyAbstract(commentFragment.getAllEditTextString());
                // The IM message is sent only for project tasks; personal tasks go straight to the
                // description submit.
                if (projectID != -1) {
                    sendIMMessage(taskEnty);
                }

                LogD.output("mNotifyUserIDs = " + mNotifyUserIDs);
                LogD.output("## taskId = " + TaskAddResponseParam.getInstance().getTaskId());
                long taskId = TaskAddResponseParam.getInstance().getTaskId();

                // 新建任务的信息，交给任务描述 Fragment 提交任务描述时使用
                Tasks entry = new Tasks();
                entry.setId(taskId);
                entry.setProjectId(projID);
                entry.setTitle(mETTitle.getText().toString());
                entry.setDueDate(TextUtils.isEmpty(mETDeadline.getText() + "") ? "无期限任务" : mETDeadline.getText() + "");
                entry.setCreateUserId(WJBDataManager.getLoginResponseInfo().getId());
                entry.setDistributeUserNick(WJBDataManager.getLoginResponseInfo().getNick());
                entry.setDistributeUserId(WJBDataManager.getLoginResponseInfo().getId());
                entry.setOperatorUserId(Long.parseLong(mNotifyUserIDs));
                entry.setOperatorUserNick(name);
                entry.setRead(1);
                entry.setReceipt(0);

                commentFragment.setTaskEnty(entry); // 为提交 任务描述 做准备。
                saveDraftFile.saveNewTaskTitle("", false); // 任务创建成功，直接删除草稿内容
                // The progress dialog goes to submitTaskReply; this listener does not dismiss it
                // on success.
                commentFragment.submitTaskReply(projID, taskId, ACTIVITY_NEWTASKACTIVITY, dialog);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                ToastUtil.showMessage("发送任务失败！");
            }
        };

        WJBControl.requestAddTask(uniqueID, param, listener);
    }

    private void sendIMMessage(Tasks taskEnty) {
        // Set before serialising, so the type value is included in the JSON that is sent.
        taskEnty.setTaskType(2);  // 设置为 2 能让阿里IM 知道这是 任务 的消息
        String taskJson = JSON.toJSONString(taskEnty);
        OpenImMsgHelper.MsgPurveyor msgPurveyor;
        long targetID;
        // The target is chosen in order: project group by openImTribeID, then conversationID, then
        // the chosen executor. The last case also stores the executor id into conversationID.
        // openImTribeID is -1 when its extra was absent.
        if (projectID != -1) {
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.TRIBE_MSG;
            targetID = openImTribeID;
        } else if (conversationID != null) {
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.P2P_MSG;
            targetID = Long.valueOf(conversationID);
        } else {  // 没有群或好友 ID ，根据新建任务时指定的执行人来确定发送目标；
            conversationID = mNotifyUserIDs;
            msgPurveyor = OpenImMsgHelper.MsgPurveyor.P2P_MSG;
            targetID = Long.valueOf(conversationID);
        }
        OpenImMsgHelper.sendMessage(taskJson, OpenImMsgHelper.CustomMsgType.TASK, msgPurveyor, targetID, null);
    }

    /**
     * Executor id as a string. It is set by the conversation preset, voice match, picker result or
     * fragment callback; name holds the matching work nick.
     */
    public String mNotifyUserIDs;   // 新建任务过程中，点击指派人的返回数据
    public String name = "";

    /**
     * Builds the list only when none came from the intent: the conversation partner and the
     * logged-in user. Long.parseLong throws if conversationID is null or non-numeric.
     */
    private void allSelectAblePerformer() {
        if (selectAbleMembers == null) {
            selectAbleMembers = new ArrayList<>();
            selectAbleMembers.add(Long.valueOf(Long.parseLong(conversationID)));
            selectAbleMembers.add(Long.valueOf(WJBDataManager.getLoginResponseInfo().getId()));
        }
    }

    /**
     * From IM, ChooseExecutorActivity is limited to selectAbleMembers; otherwise the contact list
     * opens. Both run in single-select radio mode and return through onActivityResult with
     * REQUESTCODE_NOTIFYPERSON.
     */
    public void toSelectPerformer() {
        Intent intent;
        if (isFromIM) {
            intent = ActivityActionHelper.getIntent(this, ChooseExecutorActivity.class);
            allSelectAblePerformer();
            intent.putExtra("tribeMember", selectAbleMembers);
        } else {
            intent = ActivityActionHelper.getIntent(this, ContactPeopleActivity.class);

        }
        intent.putExtra("actionBarTitle", "选择执行人");
        intent.putExtra("previousTitle", "发任务"); // 下一页面的 左上角，上一页的标题
        intent.putExtra("isSelectedMode", true);
        intent.putExtra("isRadio", true);
        startActivityForResult(intent, REQUESTCODE_NOTIFYPERSON);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers are matched on ContactPeopleActivity's result code; a cancelled or
        // different result leaves the current executor unchanged.
        if (requestCode == REQUESTCODE_NOTIFYPERSON && resultCode == ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY) {//选择人返回
            if (data != null) {
                if (isFromIM) {
                    String choosedExector = data.getStringExtra("exectorName");
                    String exectorId = data.getStringExtra("exectorId");
                    mNotifyUserIDs = notifyGetID(choosedExector, exectorId);
                } else {
                    // An empty or missing list returns early, so the previous executor stays and
                    // the image-delete check below is skipped.
                    List<User> userList = (List<User>) data.getSerializableExtra("allUsers");
                    if (userList == null || userList.size() == 0) {
                        return;
                    }

                    mNotifyUserIDs = notifyGetIDFromTask(userList);
                }

            }
        }
        // Checked regardless of request code and forwarded to resultCallBack, which
        // addCommentFragment sets to the description fragment.
        if (resultCode == ImageBrowseActivity.RESULT_CODE_DELETE && data != null) {
            ArrayList<String> picAfterDelete = data.getStringArrayListExtra("picAfterDelete");
            resultCallBack.resultAfterDelete(picAfterDelete);
        }


    }

    private String notifyGetID(String userName, String exectorId) {
        if (!TextUtils.isEmpty(userName)) {
            name = userName;
            mETOperatorUserNick.setText("@" + name + ";");
        } else {
            exectorId = null;
        }

        return exectorId;
    }

    private String notifyGetIDFromTask(List<User> userList) {
        String s;
        if (userList == null || userList.size() == 0) {

            s = null;
        } else {
            User user = userList.get(0);
            name = user.getWorkNick();
            mETOperatorUserNick.setText("@" + name + ";");
            s = String.valueOf(user.getId());
        }
        return s;
    }

    @Override
    public void returnUserNameID(String userId, String UserWorkNick) {
        mETOperatorUserNick.setText("@" + UserWorkNick + ";");
        mNotifyUserIDs = userId;
        name = UserWorkNick;
    }

    @Override
    public void recordError() {
        toSelectPerformer();
    }

    /**
     * Only the date dialog opens here; the time dialog follows from DatePickerFragment.onDetach
     * once a date has been set.
     */
    private void pickTime() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.show(getSupportFragmentManager(), "datePicker");

    }

    /**
     * Opens at today's date and stores the pick as "year-month-day". Calendar months start at 0,
     * hence month + 1. There is no zero padding: month index 0 and day 5 give "…-1-5".
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        NewTaskActivity ac;

        private String date;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            StringBuffer sb = new StringBuffer();
            sb.append(year).append('-').append(month + 1).append('-').append(day);

            this.date = sb.toString();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The host must be NewTaskActivity; any other activity throws ClassCastException here.
            ac = (NewTaskActivity) activity;
        }

        /**
         * The time picker is opened on detach of the date dialog only when a date was picked and
         * the screen is not finishing.
         */
        @Override
        public void onDetach() {
            super.onDetach();
            if (date == null || ac == null || ac.isFinishing()) {
                return;
            }
            TimePickerFragment timePicker = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("date", date);
            timePicker.setArguments(bundle);
            timePicker.show(getFragmentManager(), "timePicker");
        }
    }

    /**
     * Reads the picked date from its arguments, opens at the current time with the system 24-hour
     * setting, and writes the date plus time straight into the host's deadline field.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        NewTaskActivity ac;
        private String date;
        private String picTime;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default time in the picker
            date = getArguments().getString("date");
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);


            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            StringBuffer sb = new StringBuffer();
            // hourOfDay is always 0–23 and both parts are zero-padded after a leading space.
            // Example: 9 and 5 give " 09:05", so the field reads "…-1-5 09:05".
            sb.append(' ').append(hourOfDay < 10 ? "0" : "").append(hourOfDay).append(':').
                    append(minute < 10 ? "0" : "").append(minute);
            picTime = sb.toString();
            ac.mETDeadline.setText(date + picTime);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ac = (NewTaskActivity) activity;
        }

        @Override
        public void onDetach() {
            super.onDetach();


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When SaveDraftFile's exception flag is not set, the pause is recorded through appCrash
        // under this screen's tag.
        if (!saveDraftFile.getTaskIsexception()) {
            saveDraftFile.appCrash(true, ACTIVITY_NEWTASKACTIVITY);
        }

        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mApplication.getActManager().popActivity(this);
        if (newTaskActivity == this) {
            newTaskActivity = null;
        }
        // Stops whichever pcm widget played last, so playback does not continue after the screen
        // is gone.
        if (PlayPcmSoundWeight.lastPlayPcmSoundWeight != null)
            PlayPcmSoundWeight.lastPlayPcmSoundWeight.stop();   // 断掉后台播放的任务内容
        // Removes the NewTask recordings, so a later new task does not find and upload an old
        // title recording.
        AndroidFileUtil.deleteFile(FileManager.getPcmSoundPath("NewTask")); // 退出时删除所有录音文件
    }
}
