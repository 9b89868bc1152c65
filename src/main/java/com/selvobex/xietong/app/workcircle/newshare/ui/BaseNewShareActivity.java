/*
 * Base screen for composing a share. It binds the common menu bar and collects images, tables,
 * @-mentions and a visibility scope, while the subclass hooks handle editing, text formatting and
 * drafts. onCreate runs initData, initEditView and initListener, then restores any draft. Sending
 * first checks the summary text and builds one NewTopicParam. With no images it posts that param
 * directly; with images it uploads each one on a worker thread and posts the topic once the first
 * upload is stored. Picker screens report back through onActivityResult, which updates the
 * adapter, atUserMap, shareTableList or the scope fields that the send path reads.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.iFlyTek.IRecordListener;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.storage.PrepareIdSQLManager;
import com.selvobex.xietong.app.workcircle.newshare.adapter.ChooseImageAdapter;
import com.selvobex.xietong.app.workcircle.newshare.adapter.DraftImageCacheHelper;
import com.selvobex.xietong.app.workcircle.newshare.model.NewTopicParam;
import com.selvobex.xietong.app.workcircle.newshare.model.NewTopicResult;
import com.selvobex.xietong.app.workcircle.newshare.model.UploadFileParam;
import com.selvobex.xietong.app.workcircle.newshare.model.UploadFileResponse;
import com.selvobex.xietong.app.workcircle.newshare.server.NewTopicNetScene;
import com.selvobex.xietong.app.workcircle.newshare.server.UploadFileNetScene;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.common.lazyload.util.CommonUtil;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.AndroidFileUtil;
import com.selvobex.xietong.util.Base64;
import com.selvobex.xietong.util.EmojiFilter;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PictureUtil;
import com.selvobex.xietong.util.SaveDraftFile;
import com.selvobex.xietong.util.SoftKeyboardStateHelper;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.TopicShareImageGridView;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;
import com.selvobex.xietong.view.imagechooser.ui.ImageListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分享界面基类。该基类只承载基础的分享能力，比如上传图片，选择表格等。具体的分享内容的编辑和格式化
 * 则交由子类来实现
 */
public abstract class BaseNewShareActivity extends BaseToolBarActivity {
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult, so each
     * value must stay distinct.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 20;
    public static final int REQUEST_CODE_CAMERA = 21;
    public static final int REQUEST_CODE_AT_USER = 25;
    public static final int REQUEST_CODE_CHOOSE_SUBSCRIPTIONS = 26;
    public static final int REQUEST_CODE_CHOOSE_TABLE = 30;
    public static final int RESULT_CODE_SEND_SUCCESS = 22;
    /**
     * Result code handed back to the calling screen, together with the sent Topics under the extra
     * topicToSend.
     */
    public static final int RESULT_CODE_SHARE_REPORT = 0x10011;
    @Bind(R.id.iv_hideKeyboard)
    ImageView ivHideKeyboard;
    @Bind(R.id.iv_voice)
    ImageView ivVoice;
    @Bind(R.id.iv_smily)
    ImageView ivSmily;
    @Bind(R.id.iv_addImage)
    ImageView ivAddImage;
    @Bind(R.id.iv_addTable)
    ImageView ivAddTable;
    @Bind(R.id.iv_atUser)
    ImageView ivAtUser;
    @Bind(R.id.viewStub_shareEditView)
    ViewStub viewStubShareEditView;
    @Bind(R.id.layout_tableInfo)
    LinearLayout layoutTableInfo;
    @Bind(R.id.view_shareImageGridView)
    TopicShareImageGridView viewShareImageGridView;
    @Bind(R.id.tv_subscriptions)
    TextView tvSubscriptions;
    @Bind(R.id.viewStub_topMenu)
    ViewStub viewStubTopMenu;
    @Bind(R.id.layout_baseNewShareRootView)
    RelativeLayout layoutBaseNewShareRootView;
    protected HashMap<Long, String> atUserMap;
    /**
     * Holds the chosen images. Its list can contain an entry with id id_addImg, which both loops
     * in sendTopicAttachments skip.
     */
    protected ChooseImageAdapter shareImageAdapter;
    protected List<BNTableInfo> shareTableList;
    /**
     * Visibility scope ids, where A0 means everyone. getSubscribes may store the @ scope appended
     * to it.
     */
    protected String subscriptionsIDs;
    protected String subscriptionsNicks;
    protected SaveDraftFile saveDraftFile;
    protected boolean isSaveDraft;
    /**
     * Counts uploads whose storage callback has run. Only the upload callbacks change it, and they
     * compare it with the chosen image count.
     */
    int uploadedImageSize = 0;
    private String[] chooseImageMenuItems;
    /**
     * Name of the file for the latest camera capture. toTakePhotoActivity sets it and
     * toShowTookPhoto reads it when the camera result arrives.
     */
    private String takePhotoName;
    private String cameraPhotoPath;
    /**
     * Created lazily in onResume and released in onDestroy.
     */
    private IFlyTekHelper flyTekHelper;

    /**
     * ButterKnife.bind must run before anything touches the view fields. initData creates the
     * context, adapter, lists and draft helper that the later calls use. The A0 default scope is
     * set before resumeDraftFile, so a restored draft can replace it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_new_share);
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        setActionMenuText("发送");
        setActionBarBackArrowVisible(false);
        initData();
        initEditView();
        initListener();
        viewShareImageGridView.setAdapter(shareImageAdapter);
        // 设置分享时可见人员
        setSubscriptionsToShow("A0", "所有人");
        // 恢复草稿箱文件
        resumeDraftFile();
        // 显示软键盘
        showKeyboardOnCreate();
    }

    @Override
    public void onResume() {
        // Only the first resume creates and initialises the helper. Later resumes reuse it.
        if (flyTekHelper == null) {
            flyTekHelper = new IFlyTekHelper();
            flyTekHelper.init(mContext);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgressDialog();
        // Writes a draft on every pause unless getSharedIsException returns true. The string
        // argument passed to appCrash is a fixed tag.
        if (!saveDraftFile.getSharedIsException()) {
            LogD.output("草稿箱：退出保存");
            saveDraftFile.appCrash(true, "TopicShareActivity");
        }
    }

    @Override
    public void onDestroy() {
        // 释放语音对象
        flyTekHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        // The order matters: the dialog in toShowChooseImgDialog maps item 0 to the gallery and
        // item 1 to the camera.
        chooseImageMenuItems = new String[]{"选择本地图片", "拍照"};
        saveDraftFile = new SaveDraftFile(this);
        shareTableList = new ArrayList<BNTableInfo>();
        atUserMap = new HashMap<Long, String>();
        shareImageAdapter = new ChooseImageAdapter(mContext);
        // Camera captures are written to this folder under external storage, and toShowTookPhoto
        // reads them back from the same path.
        cameraPhotoPath = Environment.getExternalStorageDirectory() + "/com.selvobex/camera";
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Tapping the adapter's add-image cell opens the same chooser as the menu button.
        shareImageAdapter.setImageSizeChangedListener(new ChooseImageAdapter.ImageSizeChangedListener() {
            @Override
            public void addImage() {
                toShowChooseImgDialog();
            }
        });
        initKeyboardStateListener();
    }

    @Override
    protected void actionBarMenuButtonClick() {
        MobclickAgent.onEvent(mContext, "WorkCircle_Share_Report_Send");
        // The progress dialog is shown before validation runs. Rejected content hides it again;
        // otherwise onPause is the place that hides it.
        showProgressDialog("");
        if (!isLegalOfContent(true)) {
            hideProgressDialog();
            return;
        }
        // The keyboard is hidden before sending. With images, sendNewShare returns at once and the
        // upload runs on a worker thread.
        hideInput();
        sendNewShare();
    }

    /**
     * 返回前一个界面前的操作。
     */
    @Override
    protected void backPreviousActivity() {
        // 没有输入文本，没有选择图片，没有选择表格， 则直接返回上次操作界面
        if (TextUtils.isEmpty(getShareContentSummary()) && shareImageAdapter.getChoseImageSize() == 0 && shareTableList.size() == 0) {
            super.finish();
        } else {
            // The negative button is labelled save and the positive button is labelled exit.
            // Either way the screen closes through super.finish after the draft is saved or
            // cleared.
            new AlertDialog.Builder(mContext).setTitle("是否保存至草稿箱？").setNegativeButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 输入了文本,或者选择了图片或者表格, 保存到草稿箱
                    saveContentToDraft();
                    BaseNewShareActivity.super.finish();
                }
            }).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 直接从草稿文件中删除内容
                    cleanContentFromDraft();
                    // 删除缓存的图片
                    DraftImageCacheHelper.getInstanse(mContext).deleteAllImages();
                    BaseNewShareActivity.super.finish();
                }
            }).show();
        }
    }

    /**
     * 监听软键盘的隐藏和显示事件：软键盘打开时显示收起键盘按钮，软键盘关闭时隐藏该按钮
     */
    private void initKeyboardStateListener() {
        // The helper watches the root layout for keyboard changes, so the hide-keyboard button is
        // visible only while the keyboard is open.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(layoutBaseNewShareRootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                ivHideKeyboard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                ivHideKeyboard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置分享时，让分享能看到的人员，并显示可见范围的提示文字
     *
     * @param subscriptionsIDs   可见范围的ID，A0 - 所有人
     * @param subscriptionsNicks 以“、”分隔的可见人员昵称
     */
    public void setSubscriptionsToShow(String subscriptionsIDs, String subscriptionsNicks) {
        this.subscriptionsIDs = subscriptionsIDs;
        this.subscriptionsNicks = subscriptionsNicks;
        String showSubscriptions;
        String[] sendScopeArr = subscriptionsNicks.split("、");
        if (TextUtils.isEmpty(subscriptionsNicks) || sendScopeArr.length == 0) {
            showSubscriptions = "所有人可见";
        } else if (sendScopeArr.length == 1) {
            showSubscriptions = sendScopeArr[0] + "可见";
        } else {
            showSubscriptions = (sendScopeArr[0]) + "等可见";
        }
        tvSubscriptions.setText(showSubscriptions);
    }

    /**
     * 判断分享的文本内容是否合法：不能为空，不能有表情
     *
     * @param isNeedTip 不合法时是否提示
     * @return 内容是否合法
     */
    private boolean isLegalOfContent(boolean isNeedTip) {
        // The empty check runs first, so an empty summary only ever shows the empty-content toast.
        // Passing false makes this a silent check.
        boolean result = false;
        String content = getShareContentSummary();
        if (TextUtils.isEmpty(content)) {
            if (isNeedTip)
                Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (EmojiFilter.containsEmoji(content)) {
            if (isNeedTip)
                Toast.makeText(mContext, "啊哦～我们暂时还不支持表情呢", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /* ****************************** 分享的内容转换和发送 **************************************************** */

    /**
     * 发送分享：没有图片时直接发送文本内容，有图片时在子线程中上传图片
     */
    private void sendNewShare() {
        // Without images, the topic param is built and posted on the calling thread. With images,
        // Base64 encoding and uploading run on a new thread, off the UI thread.
        if (shareImageAdapter.getChoseImageSize() == 0) {
            final NewTopicParam newTopicParam = getNewTopicParam();
            toSendNewTopic(newTopicParam);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendTopicAttachments();
                }
            }).start();
        }
    }

    /**
     * 上传topic的文本部分
     */
    private void toSendNewTopic(final NewTopicParam newTopicParam) {
        // The scene object is final so that the storage callback can rebuild the sent Topics from
        // this same scene and param.
        final NewTopicNetScene newTopicNetScene = new NewTopicNetScene();
        ResponseListener<NewTopicResult> responseListener = new ResponseListener<NewTopicResult>() {

            // Only this callback closes the screen: it clears the draft, returns the Topics with
            // RESULT_CODE_SHARE_REPORT and finishes. The success and failure callbacks below only
            // write to the log.
            @Override
            public void onStorageHandle(NewTopicResult storageData) {
                cleanContentFromDraft();
                Intent intent = new Intent();
                // 返回发送的Topics对象给上一个界面
                Topics topicToSend = newTopicNetScene.getTopicToSend(newTopicParam);
                intent.putExtra("topicToSend", topicToSend);
                setResult(RESULT_CODE_SHARE_REPORT, intent);
                finish();
            }

            @Override
            public void onResponseSuccess(NewTopicResult responseData) {
                LogD.output("发送优先级 高 NewTopicResult :分享发送成功");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("分享发送失败");
            }

        };
        newTopicNetScene.dataHandle(newTopicParam, responseListener);
    }

    /**
     * 上传分享的图片
     */
    private void toUploadImage(final String topicId, final ChooseImageAdapter.ImgProp imgProp, final NewTopicParam newTopicParam) {
        ResponseListener<UploadFileResponse> responseListener = new ResponseListener<UploadFileResponse>() {
            @Override
            public void onStorageHandle(UploadFileResponse storageData) {
                // The counter is shared by every upload of one send. With three images, the topic
                // is posted once when the count reaches 1, and the cached images are deleted when
                // it reaches 3.
                uploadedImageSize++;
                // 第一张图片处理完成后发送分享内容
                if (uploadedImageSize == 1) {
                    toSendNewTopic(newTopicParam);
                }
                if (uploadedImageSize == shareImageAdapter.getChoseImageSize()) {
                    // 发送完图片以后，清空全部缓存图片
                    DraftImageCacheHelper.getInstanse(mContext).deleteAllImages();
                }
            }

            @Override
            public void onResponseSuccess(UploadFileResponse responseData) {
                LogD.output("发送优先级 立即 UploadFileResponse :" + responseData);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("图片上传失败！");
            }

        };
        String attachmentId = imgProp.getID();
        String filePath = imgProp.getUrl();
        // The file name is the text after the last match found by lastIndexOf. When there is no
        // match, lastIndexOf returns -1 and the whole path is kept.
        String fileName = filePath.substring(filePath.lastIndexOf(47) + 1, filePath.length());
        UploadFileParam uploadFileParam = new UploadFileParam();
        // The unique request id is taken from the current time in milliseconds.
        uploadFileParam.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
        uploadFileParam.setAttachmentId(attachmentId);
        uploadFileParam.setType("image");
        uploadFileParam.setFileName(fileName);
        uploadFileParam.setFileBase64(imgProp.getBase64Code());
        uploadFileParam.setTopicId(topicId);
        UploadFileNetScene uploadFileNetScene = new UploadFileNetScene();
        uploadFileNetScene.dataHandle(uploadFileParam, responseListener);
    }

    /**
     * 根据当前编辑的内容构造发送分享的请求参数，附件列表为空
     */
    @NonNull
    private NewTopicParam getNewTopicParam() {
        // Each call pops a new prepared id as the topic id, so one send must build the param once
        // and reuse it for the images and the topic. Calling getSubscribes can also change
        // subscriptionsIDs.
        NewTopicParam newTopicParam = new NewTopicParam();
        int requestType = getRequestType();
        String topicId = PrepareIdSQLManager.getInstanse().popPrepareId().getPrepareId();
        String atUserScope = getAtUserScopeString();
        String reportTitle = getShareTitle();
        String content = getFormatedContentForSend();
        String subscribes = getSubscribes(atUserScope);
        // The device label is a fixed prefix followed by the phone model from Build.MODEL.
        String deviceName = "来自" + Build.MODEL;
        newTopicParam.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
        newTopicParam.setTopicId(topicId);
        newTopicParam.setType(requestType);
        newTopicParam.setReportTitle(reportTitle);
        newTopicParam.setContent(content);
        newTopicParam.setAtUserIds(atUserScope);
        newTopicParam.setSubscribes(subscribes);
        newTopicParam.setSubscribesScropeNicks(subscriptionsNicks);
        newTopicParam.setDeviceName(deviceName);
        newTopicParam.setTableInfo(shareTableList);
        // Attachments start empty. Only sendTopicAttachments fills them, on the image path.
        newTopicParam.setAttachmentList(new ArrayList<TopicAttachment>());
        return newTopicParam;
    }

    /**
     * 1. 将选中的图片加入分享的附件列表 2. 将图片转为Base64逐张上传
     */
    private void sendTopicAttachments() {
        // Runs on the worker thread started by sendNewShare. Every attachment is added to this
        // param before any upload starts, because the first stored upload posts the topic with
        // this same object.
        NewTopicParam newTopicParam = getNewTopicParam();
        String topicId = newTopicParam.getTopicId();
        List<ChooseImageAdapter.ImgProp> shareImageList = shareImageAdapter.getImgPropList();
        List<TopicAttachment> topicAttachmentList = newTopicParam.getAttachmentList();
        if (shareImageList.size() > 0) {
            // 将图片加入到对应的请求参数对象中来
            for (ChooseImageAdapter.ImgProp imgProp : shareImageList) {
                // Skips the adapter's add-image placeholder.
                if (!"id_addImg".equals(imgProp.getID())) {
                    // 图片路径格式化为本机文件路径
                    String filePath = AndroidFileUtil.getRealFilePath(imgProp.getPath());
                    // Each image takes its own prepared id. That id goes into setProp together
                    // with the file URL, and also into the image's TopicAttachment.
                    String imageID = PrepareIdSQLManager.getInstanse().popPrepareId().getPrepareId();
                    // 图片路径格式化为文件URL路径
                    String pathUrl = "file://" + filePath;
                    imgProp.setProp(imageID, pathUrl);
                    // 基于图片创建一个TopicAttachment，加入到分享的附件列表中来
                    TopicAttachment topicAttachment = new TopicAttachment();
                    topicAttachment.setId(imageID);
                    topicAttachment.setImages(pathUrl);
                    topicAttachment.setTopicId(topicId);
                    topicAttachmentList.add(topicAttachment);
                }
            }
            // 分享信息中设置附件列表
            newTopicParam.setAttachmentList(topicAttachmentList);
            // 将图片上传到服务器
            for (ChooseImageAdapter.ImgProp imgProp : shareImageList) {
                if (!"id_addImg".equals(imgProp.getID())) {
                    String base64Code = null;
                    // If encoding throws, the stack trace is printed, base64Code stays null, and
                    // toUploadImage is still called with that value.
                    try {
                        LogD.output("base64Code path: " + AndroidFileUtil.getRealFilePath(imgProp.getPath()));
                        base64Code = Base64.encodeFile(AndroidFileUtil.getRealFilePath(imgProp.getPath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgProp.setBase64Code(base64Code);
                    toUploadImage(topicId, imgProp, newTopicParam);
                }
            }
        }
    }

    /**
     * 将内容中仍然存在的at用户ID转换为 U+id 的形式，以逗号分隔，如 U1235,U...
     *
     * @return at用户范围，没有时为空字符串
     */
    private String getAtUserScopeString() {
        // For example, with the map {12→Ann, 34→Bob} and the summary "hi @Ann", only Ann matches,
        // giving "U12," and then "U12" once the trailing comma is cut. HashMap order is
        // unspecified, so several ids can come out in any order.
        String atUserScope = "";
        if (atUserMap != null && atUserMap.size() != 0) {
            LogD.output("getAtUserScopeString atUserMap: " + atUserMap);
            // 剔除内容中已被删除掉的@信息
            StringBuffer atUserScopeStr = new StringBuffer();
            String content = getShareContentSummary();
            for (Iterator<Long> iterator = atUserMap.keySet().iterator(); iterator.hasNext(); ) {
                long key = iterator.next();
                String val = atUserMap.get(key);
                if (content.contains("@" + val)) {
                    atUserScopeStr.append("U").append(key).append(",");
                }
            }
            if (!TextUtils.isEmpty(atUserScopeStr)) {
                LogD.output("getAtUserScopeString before substring: " + atUserScopeStr);
                atUserScope = atUserScopeStr.substring(0, atUserScopeStr.length() - 1);
            }
        }
        return atUserScope;
    }

    /**
     * 根据用户选择的可见范围和@用户得到分享的可见范围。不是所有人可见且有@用户时，将@用户范围追加到可见范围之后
     *
     * @param atUserScope @用户范围
     * @return 可见范围
     */
    private String getSubscribes(String atUserScope) {
        // With scope G1 and @ scope U12 this returns G1U12 and also stores it in the field. With
        // A0, or with no @ users, the field is returned unchanged.
        if (!"A0".equals(subscriptionsIDs) && !atUserScope.isEmpty()) {
            subscriptionsIDs = subscriptionsIDs + atUserScope;
        }
        return subscriptionsIDs;
    }

    /**
     * 菜单栏的点击事件
     */
    @OnClick({R.id.tv_subscriptions, R.id.iv_hideKeyboard, R.id.iv_atUser, R.id.iv_addTable, R.id.iv_addImage, R.id.iv_smily, R.id.iv_voice})
    public void onClickMenuBar(View view) {
        // Dispatches on the clicked view's id. The @ button and the scope text share
        // toChooseMemberList and differ only by request code.
        switch (view.getId()) {
            case R.id.iv_hideKeyboard:
                hideInput();
                break;
            case R.id.iv_voice:
                toVoiceInputContent();
                break;
            case R.id.iv_addImage:
                toShowChooseImgDialog();
                break;
            case R.id.iv_addTable:
                toChooseTableAcitivity();
                break;
            case R.id.iv_atUser:
                toChooseMemberList(REQUEST_CODE_AT_USER);
                break;
            case R.id.tv_subscriptions:
                toChooseMemberList(REQUEST_CODE_CHOOSE_SUBSCRIPTIONS);
                break;
        }
    }

    /**
     * 启动语音输入，识别结果插入到当前输入框的光标位置
     */
    private void toVoiceInputContent() {
        // The recognised text is inserted at the selection start of whichever EditText the
        // subclass reports as current.
        IRecordListener listener = new IRecordListener() {
            @Override
            public void recordFinish(String recordResult) {
                EditText currentEditText = getCurrentEditText();
                int index = currentEditText.getSelectionStart();//获取光标所在位置
                Editable edit = currentEditText.getText();//获取EditText的文字
                edit.insert(index, recordResult);//光标所在位置插入文字
            }
        };
        flyTekHelper.setmRecordListener(listener);
        flyTekHelper.onClick(null);
    }

    /**
     * 显示图片选择对话框，有两种选择方式，1. 图库 2. 拍照
     */
    public void toShowChooseImgDialog() {
        // The count is read before the dialog opens and passed to the gallery as
        // alreadyChoosedPicNum. Five or more chosen images block the dialog.
        final int imageSize = shareImageAdapter.getChoseImageSize();
        if (imageSize >= 5) {
            ToastUtil.showMessage("最多只能上传5张图片喔");
        } else {
            // 列表选择对话框
            new AlertDialog.Builder(this).setTitle("添加图片").setItems(chooseImageMenuItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 点击事件
                    switch (which) {
                        case 0:
                            toChooseImageActivity(imageSize);
                            break;
                        case 1:
                            toTakePhotoActivity();
                            break;
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 拍照页面
     */
    protected void toTakePhotoActivity() {
        // Without an SD card the intent gets no EXTRA_OUTPUT, and toShowTookPhoto then only shows
        // a toast.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (CommonUtil.hasSDCard()) {
            // The current time in milliseconds gives each capture its own file name.
            takePhotoName = "WJB" + System.currentTimeMillis() + ".jpg";
            File dirFile = new File(cameraPhotoPath);
            if (!dirFile.exists()) {
                // mkdirs creates the missing parent folders too. Its return value is not checked.
                dirFile.mkdirs();
            }
            File file = new File(dirFile.getPath(), takePhotoName);
            if (!file.exists()) {
                // If the file cannot be created, the method returns without starting the camera.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath, takePhotoName)));
        }
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
    }

    /**
     * 图库选择图片页面
     *
     * @param imageSize 已选择的图片数量
     */
    private void toChooseImageActivity(int imageSize) {
        Intent intent = ActivityActionHelper.getIntent(this, ImageListActivity.class);
        intent.putExtra("alreadyChoosedPicNum", imageSize);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * 选择表格页面
     */
    public void toChooseTableAcitivity() {
        MobclickAgent.onEvent(mContext, "WorkCircle_choose_table");
        Intent intent = ActivityActionHelper.getIntent(mContext, ChooseTableActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_TABLE);
    }

    /**
     * 前往人员选择列表
     */
    private void toChooseMemberList(int requestType) {
        // The request code chooses the screen: a contact list in selection mode for @, or the
        // visibility chooser. The same code comes back in onActivityResult.
        Intent intent = null;
        if (requestType == REQUEST_CODE_AT_USER) {
            intent = ActivityActionHelper.getIntent(mContext, ContactPeopleActivity.class);
            intent.putExtra("isSelectedMode", true);
            intent.putExtra("previousTitle", "分享");
            intent.putExtra("actionBarTitle", "选择@的人");
        } else if (requestType == REQUEST_CODE_CHOOSE_SUBSCRIPTIONS) {
            intent = ActivityActionHelper.getIntent(mContext, ChoseVisibleActivity.class);
            intent.putExtra("enterPage", 0);
        }
        startActivityForResult(intent, requestType);
    }

    /* ************************************* 选择各种元素的结果处理 **********************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogD.output("onActivityResult " + resultCode + ", intent" + intent);
        // A cancelled result stops here, whatever the request was.
        if (resultCode == RESULT_CANCELED) return;

        // A delete result from the image browser is handled first, and the request-code switch
        // below still runs afterwards.
        if (resultCode == ImageBrowseActivity.RESULT_CODE_DELETE) {
            toAfterRemoveImage(intent);
        }

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMAGE:
                toShowChooseImage(intent);
                break;
            case REQUEST_CODE_CAMERA:
                toShowTookPhoto();
                break;
            case REQUEST_CODE_AT_USER:
                toShowAtUsers(intent);
                break;
            case REQUEST_CODE_CHOOSE_SUBSCRIPTIONS:
                toShowSubScriptions(intent);
                break;
            case REQUEST_CODE_CHOOSE_TABLE:
                // The table picker's result replaces the whole list. It is saved to the draft and
                // then redrawn.
                shareTableList = (List<BNTableInfo>) intent.getSerializableExtra("shareTableList");
                saveDraftFile.saveBnTable(shareTableList);
                toAddShareTable();
                break;
        }
    }

    /**
     * 图片选择页面选中图片并点击删除按钮之后的返回结果
     *
     * @param intent 包含删除后剩余图片路径列表的intent
     */
    private void toAfterRemoveImage(Intent intent) {
        ArrayList<String> picAfterDelete = intent.getStringArrayListExtra("picAfterDelete");
        LogD.output("picAfterDelete" + (picAfterDelete == null));
        LogD.output("picAfterDelete" + picAfterDelete.size() + "--" + picAfterDelete);
        // Rebuilds the adapter from the paths that remain: the list and the cached draft images
        // are cleared first, then the remaining paths are added back.
        shareImageAdapter.getImgPropList().clear();
        DraftImageCacheHelper.getInstanse(mContext).deleteAllImages();
        if (picAfterDelete.size() != 0) {
            shareImageAdapter.toAddImage(picAfterDelete, true);
        }
        shareImageAdapter.notifyDataSetChanged();
    }

    /**
     * 显示拍摄的照片
     */
    private void toShowTookPhoto() {
        if (CommonUtil.hasSDCard()) {
            File tempFile = new File(cameraPhotoPath, takePhotoName);
            // picRotate runs on the saved file before the adapter receives its URI.
            PictureUtil.picRotate(tempFile.getPath());
            shareImageAdapter.toAddImage(Uri.fromFile(tempFile), true);
            shareImageAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showMessage("未找到存储卡,无法存储照片!", Toast.LENGTH_LONG);
        }
    }

    /**
     * 在图库中图片选择页面选中图片并点击完成按钮之后的返回结果
     *
     * @param intent 选中图片路径列表
     */
    private void toShowChooseImage(Intent intent) {
        ArrayList<String> uriArrayList = intent.getStringArrayListExtra("selected_images");
        // The gallery returns the chosen paths under selected_images, and they are added to the
        // existing images.
        shareImageAdapter.toAddImage(uriArrayList, true);
        shareImageAdapter.notifyDataSetChanged();
    }

    /**
     * 选择可见人员
     *
     * @param intent 包含“昵称_wjb_ID”格式的可见范围
     */
    private void toShowSubScriptions(Intent intent) {
        // For example, A、B_wjb_G1,G2 gives the ids G1,G2 and the nicknames A、B. The +5 skips the
        // five-character _wjb_ marker.
        String visitedPeople = intent.getStringExtra("lookDes");
        // 显示在界面上
        String visitedScopeIDStr = visitedPeople.substring(visitedPeople.indexOf("_wjb_") + 5);
        String visitedScopeNicks = visitedPeople.substring(0, visitedPeople.indexOf("_wjb_"));
        setSubscriptionsToShow(visitedScopeIDStr, visitedScopeNicks);
    }

    /**
     * 在界面中显示选中的@列表，以及将atUsers转换为uidMap
     *
     * @param intent 包含选中用户列表的intent
     */
    public void toShowAtUsers(Intent intent) {
        // Users are merged into atUserMap, and an id that is already present takes the newer
        // nickname. An empty or missing list changes nothing.
        List<User> userList = (List<User>) intent.getSerializableExtra("allUsers");
        if (userList == null || userList.size() == 0) {
            return;
        }
        Map<Long, String> atUserMapTmp = formatAtUserListToMap(userList);
        atUserMap.putAll(atUserMapTmp);
    }

    /**
     * 将用户列表转换为ID到昵称的Map，并把昵称插入到输入框中
     *
     * @param userList 选中的用户列表
     * @return ID到昵称的Map，列表为空时返回null
     */
    private Map<Long, String> formatAtUserListToMap(List<User> userList) {
        // Besides building the map, this inserts every nickname into the text. If the list
        // contains the same user twice, the map keeps one entry but the nickname is inserted
        // twice.
        Map<Long, String> userUidMap = null;
        if (userList == null || userList.size() == 0) {
            return null;
        }
        List<String> users = new ArrayList<>();
        userUidMap = new HashMap<Long, String>();
        for (User user : userList) {
            userUidMap.put(Long.valueOf(user.getId()), user.getWorkNick());
            users.add(user.getWorkNick());
        }
        insertNickToText(users);
        return userUidMap;
    }

    /**
     * 将昵称列表转换为输入框中的Span文本。 放置在输入框的光标位置
     *
     * @param atUser 全部需要at的人的昵称
     */
    private void insertNickToText(List<String> atUser) {
        // Each nickname becomes @nickname plus a space inside a coloured font tag, and the tags
        // are joined by tabs. Html.fromHtml then turns the string into styled spans, which are
        // inserted at the cursor.
        String allUserNames = "";

        for (String info : atUser) {
            if ("".equals(allUserNames)) {
                allUserNames = "<font color='#3ab5ef'>@" + info + " <//font>";
            } else {
                allUserNames = allUserNames + "\t" + "<font color='#3ab5ef'>@" + info + " <//font>";
            }
        }
        EditText currentEditText = getCurrentEditText();
        // When the subclass reports no current EditText, nothing is inserted.
        if (currentEditText != null) {
            int index = currentEditText.getSelectionStart();//获取光标所在位置
            Editable edit = currentEditText.getText();//获取EditText的文字
            edit.insert(index, Html.fromHtml(allUserNames));//光标所在位置插入文字
        }
    }

    /**
     * 添加表格分享，更新表格view
     */
    protected void toAddShareTable() {
        // A null or empty list leaves the table area as it is.
        if (shareTableList != null && shareTableList.size() != 0) {
            BNTableCardInfo shareTableInfoCard = new BNTableCardInfo(mContext);
            shareTableInfoCard.setBackGround(0);
            // Old table cards are removed before refilling, so the list is never drawn twice.
            layoutTableInfo.removeAllViews();
            for (BNTableInfo info : shareTableList) {
                // 修改表名称
                info.setTarget(info.getTargetName());
            }
            shareTableInfoCard.fillTopicTableInfoData(layoutTableInfo, shareTableList);
            // Removing any one table clears the whole list, its draft copy and the table view.
            shareTableInfoCard.setOnRemoveTableListener(new BNTableCardInfo.OnRemoveTableItemListener() {
                @Override
                public void onRemoveTable(BNTableInfo table) {
                    LogD.output("onRemoveTable table = " + table.getTitle());
                    shareTableList.clear();
                    saveDraftFile.cleanBnTable();
                    layoutTableInfo.removeAllViews();
                }
            });
        }
    }

    /* ***************************************** 草稿箱部分 *******************************************************/

    /**
     * 从草稿箱恢复分享的可见范围和@信息
     *
     * @param subscriptionsIDs   可见范围ID
     * @param subscriptionsNicks 可见人员昵称
     * @param atIDs              以逗号分隔的@用户ID
     * @param atNicks            以逗号分隔的@用户昵称
     */
    protected void resumeSubscriptionAndAtInfo(String subscriptionsIDs, String subscriptionsNicks, String atIDs, String atNicks) {
        // The ids and nicknames are paired by index, and a pair with either side empty is skipped.
        // For example, 12,34 and Ann,Bob restore the entries 12→Ann and 34→Bob.
        this.subscriptionsIDs = subscriptionsIDs;
        this.subscriptionsNicks = subscriptionsNicks;
        // 显示分享的可见人员
        setSubscriptionsToShow(this.subscriptionsIDs, this.subscriptionsNicks);
        // 恢复@信息
        String[] atIDsArray = atIDs.split(",");
        String[] atNicksArray = atNicks.split(",");
        if (atIDsArray != null && atNicksArray != null) {
            for (int i = 0; i < atIDsArray.length; i++) {
                if (!TextUtils.isEmpty(atIDsArray[i]) && !TextUtils.isEmpty(atNicksArray[i])) {
                    atUserMap.put(Long.parseLong(atIDsArray[i]), atNicksArray[i]);
                }
            }
        }
    }

    /**
     * 删除草稿箱中内容
     */
    protected abstract void cleanContentFromDraft();

    /**
     * 保存内容到草稿箱
     */
    protected abstract void saveContentToDraft();


    /* ****************************************** 由子类实现的部分 *********************************************/

    /**
     * 初始化编辑界面
     */
    protected abstract void initEditView();

    /**
     * 获取请求类型，请求类型决定了对应分享的类型
     */
    protected abstract int getRequestType();

    /**
     * 获取分享的标题
     */
    protected abstract String getShareTitle();

    /**
     * 获取分享的文本内容摘要，用于判空、表情校验以及@用户的判定
     */
    protected abstract String getShareContentSummary();

    /**
     * 将分享的文本内容封装为发送用的格式
     */
    protected abstract String getFormatedContentForSend();

    /**
     * 恢复草稿箱文件中的内容
     */
    protected abstract void resumeDraftFile();


    /**
     * 获取当前正在编辑的EditText,用于支持文本输入等操作
     */
    public abstract EditText getCurrentEditText();
}
