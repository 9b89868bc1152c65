/*
 * Shows one task's details and its reply thread, and lets the user post a reply built from text,
 * @-mentions, photos and a voice clip. onCreate reads the task and project from the launching
 * intent, builds the toolbar, the header and the reply list, then requests the details. The reply
 * bar holds shared state used across callbacks and activity results: the mentioned users, a
 * picked-image list that always ends in one empty placeholder, and the uploaded image and audio
 * URLs. A send first uploads every picked image in parallel and counts the responses, and posts
 * the reply only once all have answered. A recorded clip is uploaded and posted on its own.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.ui.chat.widget.ChattingRecordBar;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.comment.model.TaskReplyParam;
import com.selvobex.xietong.app.task.detail.adapter.ReplyImageGalleryAdapter;
import com.selvobex.xietong.app.task.detail.adapter.TaskDetailHeaderViewHolder;
import com.selvobex.xietong.app.task.detail.adapter.TaskDetailListAdapter;
import com.selvobex.xietong.app.task.detail.adapter.TaskDetailToolbarViewHolder;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailParam;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskReplyDetail;
import com.selvobex.xietong.app.task.detail.model.toReply.ReplyImage;
import com.selvobex.xietong.app.task.detail.model.toReply.ToPostFileParam;
import com.selvobex.xietong.app.task.detail.model.toReply.ToPostFileResult;
import com.selvobex.xietong.app.task.detail.model.toReply.ToReplyTaskParam;
import com.selvobex.xietong.app.task.detail.model.toReply.ToReplyTaskResult;
import com.selvobex.xietong.app.task.detail.model.toReply.UploadedFileResult;
import com.selvobex.xietong.app.task.detail.server.TaskDetailNetScene;
import com.selvobex.xietong.app.task.detail.server.ToPostFileNetScene;
import com.selvobex.xietong.app.task.detail.server.ToReplyTaskNetScene;
import com.selvobex.xietong.app.task.ui.BaseTaskListFragment;
import com.selvobex.xietong.app.task.uploadAudio.model.UploadAudioParam;
import com.selvobex.xietong.app.task.uploadAudio.model.UploadAudioResult;
import com.selvobex.xietong.app.task.uploadAudio.server.UploadAudioNetScene;
import com.selvobex.xietong.common.lazyload.util.CommonUtil;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.Base64;
import com.selvobex.xietong.util.GetAmrDuration;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.MD5Encrypt;
import com.selvobex.xietong.util.MIUIUtils;
import com.selvobex.xietong.util.PictureUtil;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;
import com.selvobex.xietong.view.imagechooser.ui.ImageListActivity;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 任务详情页V3
 */
public class TaskDetailActivityV3 extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Header, list adapter and toolbar holders are public, so the holder classes, which receive
     * this activity, can reach each other through it.
     */
    public TaskDetailHeaderViewHolder headerViewHolder;
    public TaskDetailListAdapter taskDetailListAdapter;
    public TaskDetailToolbarViewHolder toolbarViewHolder;
    @Bind(R.id.layout_rootViewTaskDetail)
    public RelativeLayout layoutRootViewTaskDetail;
    @Bind(R.id.layout_taskReplyRootView)
    public LinearLayout layoutTaskReplyRootView;
    @Bind(R.id.rv_taskDetailReplyList)
    NetSceneRecyclerView rvTaskDetailReplyList;
    @Bind(R.id.cbx_taskRecordSwitch)
    CheckBox cbxTaskRecordSwitch;
    @Bind(R.id.cbx_taskReplyExpand)
    CheckBox cbxTaskReplyExpand;
    @Bind(R.id.iv_atUser)
    ImageView ivAtUser;
    @Bind(R.id.et_taskReplyText)
    EditText etTaskReplyText;
    @Bind(R.id.btn_taskReplyRecord)
    RecordButton btnTaskReplyRecord;
    @Bind(R.id.layout_imageSwitcher)
    RelativeLayout layoutImageSwitcher;
    @Bind(R.id.layout_addImageButtons)
    RelativeLayout layoutAddImageButtons;
    @Bind(R.id.iv_addImageAlbum)
    ImageView ivAddImageAlbum;
    @Bind(R.id.tv_addImageAlbumLable)
    TextView tvAddImageAlbumLable;
    @Bind(R.id.iv_addImageCamera)
    ImageView ivAddImageCamera;
    @Bind(R.id.tv_add_imageCameraLable)
    TextView tvAddImageCameraLable;
    @Bind(R.id.record_dialog_stub)
    ViewStub recordDialogStub;
    @Bind(R.id.rv_replyImageGallery)
    RecyclerView rvReplyImageGallery;
    @Bind(R.id.view_replyDivider)
    View viewReplyDivider;
    @Bind(R.id.view_coverClick)
    View viewCoverClick;

    /**
     * Set true after the first successful detail load, so later load-more triggers stop the footer
     * at once instead of paging. The detail request fetches everything in one page.
     */
    boolean isShowLoadMoreProgress;

    private Tasks task;
    private Projects project;
    private TaskReplyEditTextWatcher etEditTextWatcher;

    /**
     * Always holds a trailing empty ReplyImage that the gallery shows as the add tile. Real images
     * are inserted at the front, so size() > 1 means at least one picture is attached, and the
     * last index is never a real image.
     */
    private LinkedList<ReplyImage> replyImageList;
    private ReplyImageGalleryAdapter replyImageGalleryAdapter;

    /**
     * Uploaded voice clips waiting to be sent with the next reply. The list is cleared after each
     * post attempt.
     */
    private List<UploadedFileResult> audioUrlList;
    /**
     * Server paths of reply images uploaded during the current send. onReplyImageResponded
     * compares its size with the response count to decide whether every upload succeeded.
     */
    private List<String> returnImageResponseUrlString;
    /**
     * Counts finished image uploads, successes and failures alike, for the current send. It is
     * reset at the start of readyPostReplyImage.
     */
    private int imageResponseCount;
    /**
     * Users mentioned in the reply, in insertion order. The key, click and highlight handlers
     * search the text for their mentions in this same order.
     */
    private List<User> atUserList;


    public static final String PATH_TAKE_PHOTO = "/com.selvobex/camera";
    /**
     * Name of the file the camera was told to write. onActivityResult rebuilds the same path from
     * it, so it must survive from onClickCamera until the result returns.
     */
    private String takePhotoName;

    public static final int REQUEST_CODE_AT_USERS = 0;
    public static final int REQUEST_CODE_ALBUM = 1;
    public static final int REQUEST_CODE_CAMERA = 2;

    public static final int RESULT_CODE_FROM_TASK_DETAIL = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MIUI status bar flag and theme are applied before super.onCreate, because a theme
        // must be set before any view is created.
        if (MIUIUtils.isMIUI()) {
            setMiuiStatusBarDarkMode(this, true);
            setTheme(R.style.white_stauts_bar_theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail_v3);
        // Binding must follow setContentView, since every bound id is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        // initData runs first because the toolbar and header below read task and project, and the
        // reply bar needs the lists it creates.
        initData();
        initToolBarView(); //初始化ToolBar

        initTaskDetailInfoView();

        // The adapter is created in setupRecyclerView, and addHeaderView needs both it and the
        // header holder built just above.
        setupRecyclerView();
        addHeaderView();                              //初始化头部


        initReplyBarView();                          //初始化评论框
        initReplyBarListener();                     //初始化评论框监听器
        requestTaskDetail();                        //初始化任务详情
    }


    @Override
    protected void activityEnterAnim() {
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void backPreviousActivity() {
        // Back closes whichever toolbar menu is open before leaving, so a press with a menu
        // showing only dismisses that menu.
        if (toolbarViewHolder.menuAlertTaskStatus.isShow()) {
            toolbarViewHolder.menuAlertTaskStatus.toggleMenu();
        } else if (toolbarViewHolder.menuTaskDetailMore.isShow()) {
            toolbarViewHolder.menuTaskDetailMore.toggleMenu();
        } else {
            Intent intent = new Intent();
            // Leaving always returns RESULT_CODE_FROM_TASK_DETAIL with an empty intent, whatever
            // changed on the screen.
            setResult(RESULT_CODE_FROM_TASK_DETAIL, intent);
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are required. Later code dereferences task and project without null checks.
        task = (Tasks) intent.getSerializableExtra("task");
        project = (Projects) intent.getSerializableExtra("project");
        atUserList = new ArrayList<>();

        replyImageList = new LinkedList<>();
        // Seeds the trailing placeholder that the gallery, the upload loop and refreshImageGallery
        // all rely on.
        replyImageList.add(new ReplyImage());
        audioUrlList = new ArrayList<>();
        returnImageResponseUrlString = new ArrayList<>();
    }

    public Tasks getTask() {
        return task;
    }

    public Projects getProject() {
        return project;
    }

    private void initToolBarView() {
        // The base action bar is hidden, and TaskDetailToolbarViewHolder builds the toolbar from
        // this activity's layout instead.
        mActionBar.hide();
        toolbarViewHolder = new TaskDetailToolbarViewHolder(this);
        toolbarViewHolder.setOnTaskStatusChangedListener(new OnTaskStatusChangedListener());
    }

    /**
     * Stores the new status code on the local task and redraws the header, so the header reflects
     * a status change without a reload.
     */
    public class OnTaskStatusChangedListener implements TaskDetailToolbarViewHolder.OnTaskStatusChangedListener {

        @Override
        public void onTaskStatusChanged(BaseTaskListFragment.TaskStatusEnum taskStatusEnum) {
            task.setOperationStatus(taskStatusEnum.getStatusCode());
            headerViewHolder.initHeaderView(task);
        }
    }


    /**
     * Reads MIUI's status-bar dark-mode flag constant by reflection and calls the window's
     * setExtraFlags(value, mask) with that flag as the mask. It passes the flag as the value to
     * turn dark mode on and 0 to turn it off. Any reflective failure, such as on a system without
     * that class, is caught and reported as false.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    private void setupRecyclerView() {
        taskDetailListAdapter = new TaskDetailListAdapter(mContext);
        rvTaskDetailReplyList.setAdapter(taskDetailListAdapter);  //设置ListAdapter
        rvTaskDetailReplyList.setLayoutManager(new LinearLayoutManager(this));
        rvTaskDetailReplyList.setRefreshListener(this);
        taskDetailListAdapter.setMore(R.layout.layout_recycler_view_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once details have loaded, a load-more trigger only stops the footer. Nothing is
                // paged, because the detail request already asks for up to 1000 replies.
                if (isShowLoadMoreProgress) {
                    taskDetailListAdapter.stopMore();
                }
                LogD.output("taskDetailListAdapter onLoadMore()");
            }
        });
        // The footer is re-enabled here so it shows while the first detail request is in flight.
        taskDetailListAdapter.resumeMore();


        // Any scroll of the reply list hides the keyboard and collapses the image panel, keeping
        // the list visible while the user reads.
        rvTaskDetailReplyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hideInput();
                layoutImageSwitcher.setVisibility(View.GONE);
                cbxTaskReplyExpand.setChecked(false);
            }
        });
    }

    private void requestTaskDetail() {

        Calendar calendar = Calendar.getInstance();
        long timeMillis = calendar.getTimeInMillis();

        TaskDetailParam param = new TaskDetailParam();
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        // A single page of size 1000 holds the whole thread, which is why load-more never requests
        // more.
        param.setPageIndex(1);
        param.setPageSize(1000);
        param.setProjectId(task.getProjectId());
        param.setTaskId(task.getId());
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        // The signature is the MD5 of taskId, companyId and projectId joined with underscores, in
        // that order. For example, task 7, company 3 and project 5 sign the string "7_3_5".
        param.setMd5Sign(
                MD5Encrypt.md5Sign(task.getId() + "_" + WJBDataManager.getLoginResponseInfo().getCompanyId() + "_" + task.getProjectId())
        );

        ResponseListener<TaskDetailsResult> listener = new ResponseListener<TaskDetailsResult>() {
            @Override
            public void onStorageHandle(TaskDetailsResult storageData) {

            }

            @Override
            public void onResponseSuccess(TaskDetailsResult responseData) {
                taskDetailListAdapter.stopMore();
                isShowLoadMoreProgress = true;
                List<TaskReplyDetail> taskReplyDetailList = responseData.getReplyMapList();
                // The thread is rebuilt from the returned reply list. This same path serves the
                // first load, pull-to-refresh and the refresh after posting.
                taskDetailListAdapter.addAll(true, taskReplyDetailList);
                // The star flag is saved before the task is swapped for the server copy and then
                // restored, so the value carried in from the launching intent wins over the
                // response.
                Integer starFlag = task.getStarFlag();
                // This uses the first task map entry, so the response must contain at least one
                // task.
                task = responseData.getTaskMap().get(0);
                task.setStarFlag(starFlag);
                headerViewHolder.initHeaderView(task);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                // On failure the list stops its loading state and shows its error view through the
                // adapter.
                rvTaskDetailReplyList.shopLoadAndShowError(taskDetailListAdapter);
            }
        };

        TaskDetailNetScene taskDetailNetScene = new TaskDetailNetScene();
        taskDetailNetScene.dataHandle(param, listener);
    }

    private void initTaskDetailInfoView() {
        headerViewHolder = new TaskDetailHeaderViewHolder(this);
        headerViewHolder.initHeaderView(task);
    }

    private void addHeaderView() {
        // The header view comes from headerViewHolder rather than being inflated here, so the
        // holder keeps one view that initHeaderView redraws when the task changes.
        taskDetailListAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View rootviewHeader = headerViewHolder.getRootviewHeader();
                // The view is given RecyclerView layout params with match-parent width, because a
                // view not inflated against the list would otherwise lack params the RecyclerView
                // can use.
                rootviewHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return rootviewHeader;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    @Override
    public void onRefresh() {
        requestTaskDetail();
    }

    /*------------ 初始化评论框 -------------*/

    private void initReplyBarView() {
        // Turning off horizontal scrolling lets the text wrap, and the view grows to at most five
        // lines before scrolling.
        etTaskReplyText.setHorizontallyScrolling(false);
        etTaskReplyText.setMaxLines(5);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvReplyImageGallery.setLayoutManager(linearLayoutManager);
        // The adapter shares replyImageList itself, so the code below changes the list directly
        // and then notifies or refreshes the gallery.
        replyImageGalleryAdapter = new ReplyImageGalleryAdapter(mContext, replyImageList);
        rvReplyImageGallery.setAdapter(replyImageGalleryAdapter);
        replyImageGalleryAdapter.setNoMore(null);

        initReplyRecordBar();
    }

    private void initReplyRecordBar() {
        // The chat library's record bar drives the hold-to-record button and its dialog stub. Only
        // sendMessage does real work; the other callbacks just log.
        ChattingRecordBar recordBar = new ChattingRecordBar(mContext, btnTaskReplyRecord, recordDialogStub, new IChattingReply() {
            @Override
            public void sendMessage(YWMessage ywMessage) {
                // The finished recording arrives as an audio message, and its content is the local
                // file path.
                YWAudioMessageBody ywMessageBody = (YWAudioMessageBody) ywMessage.getMessageBody();
                String audioPath = ywMessageBody.getContent();
                TaskReplyParam.FileInfo fileInfo = new TaskReplyParam.FileInfo();
                fileInfo.setFilePath(audioPath);
                int amrDuration = 0;
                File amrFile = new File(audioPath);
                try {
                    // If the duration cannot be read it stays 0, so the clip is still uploaded
                    // with the length "0'".
                    amrDuration = GetAmrDuration.getAmrDuration(amrFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogD.output("recordBar amrDuration: " + amrDuration + "; sendMessage: " + audioPath);
                // The length is sent as a string of seconds followed by an apostrophe, for example
                // 12 seconds becomes "12'".
                fileInfo.setAudioLength(amrDuration + "'");

                postUploadFile(fileInfo);
            }

            @Override
            public void onReplyBarClick() {
                LogD.output("recordBar onReplyBarClick() ");
            }

            @Override
            public void onPrepareMsg(int code) {
                LogD.output("recordBar onPrepareMsg(" + code + ")");
            }

            @Override
            public void stopPrepareMsg(int code) {
                LogD.output("recordBar stopPrepareMsg(" + code + ")");
            }

            @Override
            public void onSelectPeople() {
                LogD.output("recordBar onSelectPeople");
            }
        });
    }

    private void initReplyBarListener() {
        initReplyEditTextListener(); //初始化监听器
        replyImageGalleryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReplyImage replyImage = replyImageGalleryAdapter.getItem(position);
                String path = replyImage.getLocalPath();
                // Only the trailing placeholder has an empty path, so tapping it opens the album
                // picker while tapping a real image previews it.
                if (TextUtils.isEmpty(path)) {
                    onClickAlbum(ivAddImageAlbum);
                } else {
                    toPreviewImage(position);
                }
            }

            private void toPreviewImage(int position) {
                ArrayList<String> imagePathList = new ArrayList<String>();
                // Only real images are listed. Because the placeholder is last, the tapped
                // position matches the index in this list.
                for (int i = 0; i < replyImageList.size(); i++) {
                    ReplyImage replyImage = replyImageList.get(i);
                    String path = replyImage.getLocalPath();
                    if (!TextUtils.isEmpty(path)) {
                        imagePathList.add(path);
                    }
                }
                Intent intent = ActivityActionHelper.getIntent(mContext, ImageBrowseActivity.class);
                intent.putExtra("isEnableTitleBar", true);
                intent.putExtra("extra_index", position);
                intent.putStringArrayListExtra("extra_images", (imagePathList));
                intent.putExtra(ImageBrowseActivity.SHOW_TITLE, true); // 是否显示标题栏
                // Request code 5330 is handled in onActivityResult, which rebuilds the gallery
                // from the images the browser kept.
                startActivityForResult(intent, 5330);
            }
        });

        replyImageGalleryAdapter.setOnRemoveReplyImageListener(new OnRemoveReplyImageListener() {
            @Override
            public void onRemove(int position) {
                // Removing an image may leave only the placeholder, and refreshImageGallery then
                // swaps the gallery back to the add buttons.
                replyImageGalleryAdapter.remove(position);
                refreshImageGallery();
            }
        });
    }

    private void initReplyEditTextListener() {
        etTaskReplyText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // 拦截回复框上的DEL按键事件，整体删除光标所在的@成员
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selectionStart = etTaskReplyText.getSelectionStart();
                    int lastPos = 0;
                    Iterator<User> iterator = atUserList.iterator();
                    while (iterator.hasNext()) {
                        User user = iterator.next();
                        String deleteStr = formatAtWorkNick(user);
                        lastPos = etTaskReplyText.getText().toString().indexOf(deleteStr, lastPos);
                        if (lastPos != -1) {
                            LogD.output("Del  deleteStr: " + deleteStr);
                            LogD.output("Del  lastPos: " + lastPos + "selectionStart: " + selectionStart);
                            if (selectionStart > lastPos && selectionStart <= lastPos + deleteStr.length()) {
                                String sss = etTaskReplyText.getText().toString();
                                etTaskReplyText.setText(sss.substring(0, lastPos) + sss.substring(lastPos + deleteStr.length()));
                                iterator.remove();
                                etTaskReplyText.setSelection(lastPos);
                                LogD.output("Del  AtUserList: " + atUserList);
                                handled = true;
                                break;
                            }

                        }
                        // A missed search resets the start to 0 for the next user, while a hit
                        // moves it past this mention so repeated nicknames match successive
                        // occurrences.
                        lastPos = lastPos == -1 ? 0 : lastPos + deleteStr.length();
                    }
                }
                return handled;
            }
        });
        etTaskReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 光标落在@成员中间时，移到该@成员之后
                int selectionStart = ((EditText) v).getSelectionStart();
                int lastPos = 0;
                Iterator<User> iterator = atUserList.iterator();
                while (iterator.hasNext()) {
                    User user = iterator.next();
                    String selectStr = formatAtWorkNick(user);
                    lastPos = etTaskReplyText.getText().toString().indexOf(selectStr, lastPos);
                    if (lastPos != -1) {
                        // Unlike the delete rule, a caret exactly at a mention's start also
                        // counts, so a tap anywhere from 3 to 8 in the earlier example moves the
                        // caret to 8 and editing cannot split a mention.
                        if (selectionStart >= lastPos && selectionStart <= lastPos + selectStr.length()) {
                            etTaskReplyText.setSelection(lastPos + selectStr.length());
                        }
                        lastPos = lastPos + selectStr.length();
                    } else {
                        lastPos = 0;
                    }
                }
            }
        });

        // The watcher recolors mentions on every text change, including text inserted when users
        // are picked.
        etEditTextWatcher = new TaskReplyEditTextWatcher();
        etTaskReplyText.addTextChangedListener(etEditTextWatcher);
    }

    @OnClick(R.id.view_coverClick)
    public void onClickReplyEditTextCover() {
        // The cover is shown while the image panel is open, so tapping outside the reply bar
        // collapses the panel and unchecks the expand box.
        viewCoverClick.setVisibility(View.GONE);
        layoutImageSwitcher.setVisibility(View.GONE);
        cbxTaskReplyExpand.setChecked(false);
    }

    @OnClick(R.id.cbx_taskReplyExpand)
    public void onClickTaskReplyExpand(View button) {
        boolean isChecked = cbxTaskReplyExpand.isChecked();
        // On expand the keyboard is hidden first and the panel is shown 200 ms later. The runnable
        // re-checks the box and leaves voice mode, so the text field and @ icon come back.
        if (isChecked) {
            LogD.output("onClickTaskReplyExpand " + isChecked);
            hideInput();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cbxTaskReplyExpand.setChecked(true);
                    layoutImageSwitcher.setVisibility(View.VISIBLE);
                    etTaskReplyText.setVisibility(View.VISIBLE);
                    ivAtUser.setVisibility(View.VISIBLE);
                    btnTaskReplyRecord.setVisibility(View.GONE);
                    cbxTaskRecordSwitch.setChecked(false);
                    viewCoverClick.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            layoutImageSwitcher.setVisibility(View.GONE);
            viewCoverClick.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.cbx_taskRecordSwitch)
    public void onClickTaskRecordSwitch(View button) {
        boolean isChecked = cbxTaskRecordSwitch.isChecked();
        LogD.output("onClickTaskRecordSwitch " + isChecked);
        if (isChecked) {
            layoutImageSwitcher.setVisibility(View.GONE);
            // The text field is made INVISIBLE rather than GONE so it keeps its space in the bar
            // while the record button replaces it.
            etTaskReplyText.setVisibility(View.INVISIBLE);
            ivAtUser.setVisibility(View.GONE);
            btnTaskReplyRecord.setVisibility(View.VISIBLE);
            cbxTaskReplyExpand.setChecked(false);
            hideInput();
        } else {
            etTaskReplyText.setVisibility(View.VISIBLE);
            ivAtUser.setVisibility(View.VISIBLE);
            btnTaskReplyRecord.setVisibility(View.GONE);
            // Leaving voice mode focuses the text field and opens the keyboard, and hides the
            // cover, since the panel is not open.
            etTaskReplyText.requestFocus();
            showKeyboard(etTaskReplyText);
            viewCoverClick.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_addImageAlbum, R.id.tv_addImageAlbumLable})
    public void onClickAlbum(View view) {
        Intent intent = ActivityActionHelper.getIntent(mContext, ImageListActivity.class);
        // The picker is always told that no pictures are chosen yet, whatever is already in the
        // gallery.
        intent.putExtra("alreadyChoosedPicNum", 0);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @OnClick({R.id.iv_addImageCamera, R.id.tv_add_imageCameraLable})
    public void onClickCamera(View view) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage the camera gets no output path. The result handler then shows a
        // no-storage message instead of adding a photo.
        if (CommonUtil.hasSDCard()) {
            // The file name is "WJB" followed by the current epoch milliseconds, for example
            // WJB1700000000000.jpg, so each shot gets its own file.
            takePhotoName = "WJB" + System.currentTimeMillis() + ".jpg";
            String photoPathSrc = Environment.getExternalStorageDirectory()
                    + PATH_TAKE_PHOTO;
            File dir = new File(photoPathSrc);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(dir.getPath(), takePhotoName);
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the empty target file cannot be created, the camera is not launched at
                    // all.
                    return;
                }
            }
            intentFromCapture.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            + PATH_TAKE_PHOTO,
                            takePhotoName)));
        }
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
    }

    @OnClick(R.id.iv_atUser)
    public void onClickAtUser() {
        // When the project id is the string "-99", the general contact picker is opened in
        // selection mode; any other project uses SelectAtUsersActivity with the project passed
        // along. Both return through REQUEST_CODE_AT_USERS.
        boolean isTempProject = "-99".equals(project.getId());
        if (isTempProject) {
            Intent intent = ActivityActionHelper.getIntent(this, ContactPeopleActivity.class);
            intent.putExtra("isSelectedMode", true);
            intent.putExtra("previousTitle", "分享");
            intent.putExtra("actionBarTitle", "选择@的人");
            startActivityForResult(intent, REQUEST_CODE_AT_USERS);
        } else {
            Intent intent = ActivityActionHelper.getIntent(mContext, SelectAtUsersActivity.class);
            intent.putExtra("project", project);
            startActivityForResult(intent, REQUEST_CODE_AT_USERS);
        }
    }

    @OnEditorAction(R.id.et_taskReplyText)
    public boolean onEditorAction(EditText editText, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's send action posts the reply. Other actions return false so the
        // framework handles them.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            replyTask();
            handled = true;
        }
        return handled;
    }

    private void replyTask() {
        // The progress dialog is hidden by whichever path ends the send: success, failure, or a
        // failed image upload.
        showProgressDialog("");
        // A size above 1 means at least one real image besides the placeholder, so images are
        // uploaded before the reply is posted.
        if (replyImageList.size() > 1) {
            readyPostReplyImage();
        } else {
            toPostReplyTask();
        }
    }

    private void readyPostReplyImage() {
        imageResponseCount = 0;
        // The loop stops before the last index to skip the placeholder. For example, two photos
        // give a size of 3 and uploads for indexes 0 and 1.
        for (int i = 0; i < replyImageList.size() - 1; i++) {
            ReplyImage replyImage = replyImageList.get(i);
            if (!TextUtils.isEmpty(replyImage.getLocalPath())) {
                try {
                    toPostReplyImage(Base64.encodeFile(replyImage.getLocalPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A file that cannot be encoded is counted as a finished response, so the send
                    // can still complete and report failure.
                    onReplyImageResponded();
                }
            }
        }
    }

    private void toPostReplyImage(String Base64Code) {
        LoginParam.UserLoginInfo userLoginInfo = AppGlobal.getInstance().getLoginUserInfo();
        ToPostFileParam param = new ToPostFileParam();
        param.setCompanyId(userLoginInfo.getCompanyId());
        param.setUserId(userLoginInfo.getUserId());
        param.setBase64Code(Base64Code);
        LogD.output("Base64Code : " + Base64Code);

        ResponseListener<ToPostFileResult> listener = new ResponseListener<ToPostFileResult>() {
            @Override
            public void onStorageHandle(ToPostFileResult storageData) {

            }

            @Override
            public void onResponseSuccess(ToPostFileResult responseData) {
                // Paths are appended in the order the uploads answer, which may differ from the
                // gallery order.
                returnImageResponseUrlString.add(responseData.getFilePath());
                onReplyImageResponded();
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                onReplyImageResponded();
            }
        };

        ToPostFileNetScene toPostFileNetScene = new ToPostFileNetScene();
        toPostFileNetScene.dataHandle(param, listener);
    }

    // Once every real image has answered, posts the reply if all URLs came back, e.g. the third
    // of 3 responses; otherwise ends the send and hides the progress dialog.
    private void onReplyImageResponded() {
        imageResponseCount++;
        if (imageResponseCount == replyImageList.size() - 1) {
            if (returnImageResponseUrlString.size() == imageResponseCount) {
                toPostReplyTask();
            } else {
                returnImageResponseUrlString.clear();
                ToastUtil.showMessage("啊喔～ 发送失败");
                hideProgressDialog();
            }
        }
    }

    private void toPostReplyTask() {
        // This reads whatever is in the text field at call time, so a voice upload that finishes
        // also sends the current text.
        String text = etTaskReplyText.getText().toString();
        toPostReplyTask(text);
    }

    public void toPostReplyTask(String replyTextContent) {
        LoginParam.UserLoginInfo userLoginInfo = AppGlobal.getInstance().getLoginUserInfo();
        ToReplyTaskParam param = new ToReplyTaskParam();
        param.setTaskId(task.getId());
        param.setProjectId(task.getProjectId());
        param.setTextContent(replyTextContent);
        param.setUserId(userLoginInfo.getUserId());
        param.setCompanyId(userLoginInfo.getCompanyId());
        // Mentions become the notify set of user ids, and the image and audio lists are passed as
        // they stand right now.
        param.setNotifyUserIDSet(getAtUserIdSet());
        param.setImageUrlList(returnImageResponseUrlString);
        param.setPcmUrlList(audioUrlList);

        //参数准备完了  开始请求
        ResponseListener<ToReplyTaskResult> listener = new ResponseListener<ToReplyTaskResult>() {
            @Override
            public void onStorageHandle(ToReplyTaskResult storageData) {

            }

            @Override
            public void onResponseSuccess(ToReplyTaskResult responseData) {
                ToastUtil.showMessage("发送成功");
                etTaskReplyText.setText("");
                etTaskReplyText.clearFocus();
                // The picked images are reset to just the placeholder, ready for the next reply.
                replyImageList.clear();
                audioUrlList.clear();
                returnImageResponseUrlString.clear();
                replyImageList.add(new ReplyImage());
                refreshImageGallery();
                hideInput();
                // The scroll to the last reply is posted to the decor view so it runs after the
                // current layout pass.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        rvTaskDetailReplyList.scrollToPosition(taskDetailListAdapter.getCount() - 1);
                    }
                });
                // Refreshing requests the details again, so the new reply appears in the list.
                onRefresh(); //加载最新的评论信息
                hideProgressDialog();
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                // Failure also discards everything entered, so the user must compose the reply
                // again.
                ToastUtil.showMessage("啊喔～ 发送失败");
                //清空所有输入
                audioUrlList.clear();
                etTaskReplyText.setText("");
                etTaskReplyText.clearFocus();
                replyImageList.clear();
                audioUrlList.clear();
                returnImageResponseUrlString.clear();
                replyImageList.add(new ReplyImage());
                refreshImageGallery();
                hideInput();
                hideProgressDialog();
            }
        };

        ToReplyTaskNetScene toReplyTaskNetScene = new ToReplyTaskNetScene();
        toReplyTaskNetScene.dataHandle(param, listener);
    }


    private void postUploadFile(final TaskReplyParam.FileInfo fileInfo) {
        ResponseListener<UploadAudioResult> listener = new ResponseListener<UploadAudioResult>() {
            @Override
            public void onStorageHandle(UploadAudioResult storageData) {

            }

            @Override
            public void onResponseSuccess(UploadAudioResult responseData) {
                // A successful voice upload immediately posts a reply carrying the clip, separate
                // from the send button flow.
                LogD.output("recordBar sendMessage: 语音上传成功");
                UploadedFileResult uploadedFile = new UploadedFileResult();
                uploadedFile.setFilePath(responseData.getFilePath());
                uploadedFile.setAudioLength(fileInfo.getAudioLength());
                audioUrlList.add(uploadedFile);
                toPostReplyTask();
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                // A failed voice upload is only logged, and no reply is posted.
                LogD.output("recordBar sendMessage: 语音上传失败");
            }
        };

        UploadAudioParam param = new UploadAudioParam();
        param.setCompanyId(AppGlobal.getInstance().getLoginUserInfo().getCompanyId());
        param.setUserId(AppGlobal.getInstance().getLoginUserInfo().getUserId());
        param.setFileBase64(fileInfo.getFilePath());
        LogD.output("recordBar sendMessage: setFileBase64 " + fileInfo.getFilePath());

        UploadAudioNetScene netScene = new UploadAudioNetScene();
        netScene.dataHandle(param, listener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera case is let through even without result data, because a camera given an
        // output file can return a null intent.
        if (data != null || requestCode == REQUEST_CODE_CAMERA) {
            switch (requestCode) {
                case REQUEST_CODE_AT_USERS:// 选择@成员页面回来
                    List<User> atUserListReturn = (List<User>) data.getSerializableExtra("allUsers");
                    // New users are appended to the mention list and each is inserted as text at
                    // the caret, which triggers the watcher to highlight them.
                    atUserList.addAll(atUserListReturn);
                    for (int i = 0; i < atUserListReturn.size(); i++) {
                        User user = atUserListReturn.get(i);
                        int index = etTaskReplyText.getSelectionStart();
                        Editable edit = etTaskReplyText.getText();// 获取EditText的文字
                        edit.insert(index, formatAtWorkNick(user));
                    }
                    showKeyboardOnCreate();
                    break;
                case REQUEST_CODE_ALBUM:
                    List<String> uriArrayList = data.getStringArrayListExtra("selected_images");
                    switchUriListToReplyImageList(uriArrayList);
                    break;
                case 5330:
                    List<String> remainingUriList = data.getStringArrayListExtra("picAfterDelete");
                    // The image browser returns the images that remain, so the gallery is rebuilt
                    // from the placeholder plus that list.
                    replyImageList.clear();
                    replyImageList.add(new ReplyImage());
                    switchUriListToReplyImageList(remainingUriList);
                    break;
                case REQUEST_CODE_CAMERA:
                    // A cancelled capture adds nothing, but the empty file created before launch
                    // remains on storage.
                    if (resultCode != Activity.RESULT_CANCELED) {
                        if (CommonUtil.hasSDCard()) {
                            File tempFile = new File(
                                    Environment.getExternalStorageDirectory() + PATH_TAKE_PHOTO, takePhotoName);
                            // The saved photo is rotated by PictureUtil before it is shown and
                            // uploaded.
                            PictureUtil.picRotate(tempFile.getPath());
                            LogD.output("Photo path = " + tempFile.getPath());

                            ReplyImage replyImage = new ReplyImage();
                            replyImage.setLocalPath(tempFile.getPath());
                            // addFirst keeps the placeholder at the end, and the newest photo
                            // appears first.
                            replyImageList.addFirst(replyImage);
                            replyImageGalleryAdapter.notifyDataSetChanged();
                            refreshImageGallery();
                        } else {
                            Toast.makeText(mContext, "未找到存储卡,无法存储照片!", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }

    }

    private void switchUriListToReplyImageList(List<String> uriArrayList) {
        // Each path is inserted at the front, which reverses the input order. For example, [a, b]
        // becomes [b, a, placeholder].
        for (int i = 0; i < uriArrayList.size(); i++) {
            ReplyImage replyImage = new ReplyImage();
            replyImage.setLocalPath(uriArrayList.get(i));
            replyImageList.addFirst(replyImage);
        }
        replyImageGalleryAdapter.notifyDataSetChanged();
        refreshImageGallery();
    }

    private void refreshImageGallery() {
        LogD.output("replyImageList.size() = " + replyImageList.size());
        // A size above 1 means real images exist, so the gallery replaces the add-image buttons.
        // With only the placeholder, the buttons return.
        if (replyImageList.size() > 1) {
            rvReplyImageGallery.setVisibility(View.VISIBLE);
            layoutAddImageButtons.setVisibility(View.GONE);
        } else {
            layoutAddImageButtons.setVisibility(View.VISIBLE);
            rvReplyImageGallery.setVisibility(View.GONE);
        }
    }


    /**
     * Recolors every mention on each text change, so mentions stay highlighted after edits move
     * them.
     */
    class TaskReplyEditTextWatcher implements TextWatcher {
        /**
         * Holds only the spans this watcher added, so clearing them leaves any other spans on the
         * text alone.
         */
        private ArrayList<ForegroundColorSpan> mColorSpans = new ArrayList<ForegroundColorSpan>();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            int findPos = 0;
            Editable editable = etTaskReplyText.getText();

            //clear ForegroundColorSpan
            for (int i = 0; i < mColorSpans.size(); i++) {
                editable.removeSpan(mColorSpans.get(i));
            }
            mColorSpans.clear();

            for (int i = 0; i < atUserList.size(); i++) {
                User user = atUserList.get(i);
                String colorStr = formatAtWorkNick(user);
                // Mentions are searched in list order from the previous match's end, the same rule
                // the key and click handlers use, so all three agree on which text is a mention.
                findPos = content.indexOf(colorStr, findPos);

                if (findPos != -1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            Color.parseColor("#3ab5ef"));
                    int findPos1 = findPos + colorStr.length();
                    editable.setSpan(colorSpan, findPos, findPos1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mColorSpans.add(colorSpan);
                    findPos = findPos1;
                }
            }
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
        }
    }

    @NonNull
    protected String formatAtWorkNick(User user) {
        // The trailing space belongs to the mention token, so deletion, caret jumps and
        // highlighting all cover it.
        return "@" + user.getWorkNick() + " ";
    }

    public Set<String> getAtUserIdSet() {
        // A set drops duplicate ids when the same user is mentioned more than once.
        Set<String> notifyUserIdSet = new HashSet<>();
        for (int i = 0; i < atUserList.size(); i++) {
            User user = atUserList.get(i);
            notifyUserIdSet.add(user.getId());
        }
        return notifyUserIdSet;
    }

    /**
     * The gallery adapter calls this with the adapter position of the image whose remove control
     * was tapped.
     */
    public interface OnRemoveReplyImageListener {
        public void onRemove(int position);
    }


}
