/*
 * Renders one task reply as a list row and handles its click actions. setData stores the reply,
 * then fills the header, the read-status label, the content blocks and the attachments, in that
 * order. Content and attachment views are created at runtime and added to layoutContent.
 * initReplyContent empties that layout first, so attachments must be added after it. Clicks open
 * the creator's profile, open a read-status screen with the read and unread people, or start a
 * document download.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskReplyDetail;
import com.selvobex.xietong.app.task.detail.ui.ReadStautsPopWindow;
import com.selvobex.xietong.app.workcircle.Adapter.ImageGridViewAdapter;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.SaveDocumentTask;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.TopicShareImageGridView;
import com.selvobex.xietong.view.playPCMSound.PlayPcmSoundWeight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailListViewHolder extends BaseViewHolder<TaskReplyDetail> {

    @Bind(R.id.iv_avatar)
    CVCirclePictureView ivAvatar;
    @Bind(R.id.tv_nickName)
    TextView tvNickName;
    @Bind(R.id.tv_readStatus)
    TextView tvReadStatus;
    @Bind(R.id.tv_replyTime)
    TextView tvReplyTime;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;

    /**
     * Holds the reply from the latest setData; the click listeners read this field when clicked,
     * not when created.
     */
    private TaskReplyDetail replyDetail;

    private Context mContext;

    private final PreferencesService preferencesService;
    /**
     * Read once in the constructor and compared with each reply's creator id to decide whether the
     * read-status label shows.
     */
    private String                   loginUserId;

    public TaskDetailListViewHolder(final ViewGroup parent, final Context context) {
        super(parent, R.layout.item_task_detail_reply_list);
        ButterKnife.bind(this, itemView);
        this.mContext = context;
        preferencesService= new PreferencesService(mContext);
        loginUserId = preferencesService.getUserLoginInfo().getUserId();

    }

    @Override
    public void setData(final TaskReplyDetail data) {
        // The order matters: initReplyContent clears layoutContent, and setupReplyAttachment only
        // appends, so swapping them would wipe the attachments.
        super.setData(data);
        replyDetail = data;
        initReplyBasicInfo();
        initReplyReadStatusText();
        initReplyContent();
        setupReplyAttachment();
    }

    protected void initReplyBasicInfo() {
        ImageLoaderHelper.displayImageAvatar(replyDetail.getUserIcon(), ivAvatar);
        tvNickName.setText(replyDetail.getCreateUsername());
        tvReplyTime.setText(FormatUtil.dateToRelativeTime(replyDetail.getGmtCreate(),1));
    }

    private void initReplyReadStatusText() {
        final String replyReadStatus = getReplyStatus(replyDetail);
        // The label shows only when a status exists and the logged-in user created the reply. The
        // "" + prefix turns the creator id into a string, so id 42 matches loginUserId "42".
        if (TextUtils.isEmpty(replyReadStatus)
                || !loginUserId.equals("" + replyDetail.getCreateByUserId())) {
            tvReadStatus.setVisibility(View.GONE);
        } else {
            // The unread colour is used only when nobody has read the reply; a partial or full
            // read gets the read colour.
            if ("都未读".equals(replyReadStatus)) {
                tvReadStatus.setTextColor(ContextCompat.getColorStateList(mContext, R.color.task_read_status_unread));
            } else {
                tvReadStatus.setTextColor(ContextCompat.getColorStateList(mContext, R.color.task_read_status_read));
            }
            tvReadStatus.setVisibility(View.VISIBLE);
            tvReadStatus.setText("· " + replyReadStatus);
            tvReadStatus.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    final Intent intent = ActivityActionHelper.getIntent(mContext, ReadStautsPopWindow.class);
                    final Bundle bundle = new Bundle();
                    // Both lists go to the read-status screen as Serializable extras under these
                    // two keys.
                    bundle.putSerializable("list_read_people", (Serializable) replyDetail.getReadPeople());
                    bundle.putSerializable("list_not_read_people", (Serializable) replyDetail.getNotReadPeople());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns null if either list is null. The not-read list is checked first, so two empty lists
     * give the all-read text. With 3 readers and 2 non-readers the result is "3人已读".
     */
    private String getReplyStatus(TaskReplyDetail data) {
        final List<TaskDetailsResult.ReadListEntity> oneTaskReadStatusList
                = data.getReadPeople();
        final List<TaskDetailsResult.ReadListEntity> oneTaskNotReadStatusList
                = data.getNotReadPeople();
        String status = null;
        if (oneTaskReadStatusList != null && oneTaskNotReadStatusList != null) {
            if (oneTaskNotReadStatusList.size() == 0) {
                status = "全部已读";
            } else if (oneTaskReadStatusList.size() == 0) {
                status = "都未读";
            } else {
                status = data.getReadPeople().size() + "人已读";
            }
        }
        return status;
    }

    protected void initReplyContent() {
        // The holder is reused for other replies, so without clearing, earlier replies' views
        // would pile up in the row.
        layoutContent.removeAllViews();
        initReplyContents();
    }

    /**
     * Text and audio blocks are added in content order as they are met. Image links are only
     * collected and shown as one grid after the loop, so images always come after text and audio.
     * Types other than the three cases are skipped. The index i keeps each audio file name unique.
     */
    private void initReplyContents() {
        final List<String> urls = new ArrayList<>();
        final List<TaskReplyDetail.ContentEntity> contentList = replyDetail.getContent();
        for (int i = 0; i < contentList.size(); i++) {
            final TaskReplyDetail.ContentEntity content = contentList.get(i);
            final String contentType = content.getType();
            switch (contentType) {
                case "text":
                    setupTextContent(content);
                    break;

                case "aud":
                    setupAudioContent(replyDetail, i, content);
                    break;

                case "image":
                    urls.add(content.getImageLink());
            }
        }
        setupImageContent(urls);
    }

    private void setupTextContent(final TaskReplyDetail.ContentEntity content) {
        final String titleContent = content.getText();
        // Empty text adds no view.
        if (TextUtils.isEmpty(titleContent)) {
            LogD.output("taskDetail setupAudioContent");
            return;
        }

        final TextView tv_content_text = new TextView(mContext);
        tv_content_text.setTextColor(Color.parseColor("#373737"));
        // Web addresses in the text become tappable links.
        tv_content_text.setAutoLinkMask(Linkify.WEB_URLS);
        tv_content_text.setIncludeFontPadding(false); //设置为没有textView内部上下默认的空行
        tv_content_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_content_text.setText(titleContent);

        final LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DipUtil.dip2px(mContext, 12), 0, 0);
        layoutContent.addView(tv_content_text, layoutParams);
    }

    private void setupAudioContent(final TaskReplyDetail data, final int i, final TaskReplyDetail.ContentEntity content) {
        final String audioUrl = content.getFile();
        if (TextUtils.isEmpty(audioUrl)) {
            LogD.output("taskDetail setupAudioContent");
            return;
        }
        final LinearLayout layoutAudioItem = getAudioItemLayout();

        final String playLength = content.getPalyLength();
        final PlayPcmSoundWeight playSound = new PlayPcmSoundWeight(mContext);
        // Local file name comes from the reply id and the content index: reply 7, index 2 gives
        // "TaskDetails/7_descSound_2.mp3", resolved through FileManager with the remote URL.
        playSound.setFileName(FileManager.getPcmSoundPath("TaskDetails/"
                + data.getReplyId() + "_descSound_" + i + ".mp3"), audioUrl);
        playSound.setSoundLength(playLength);
        playSound.setLayoutParams(getAudioLayoutParams(playLength));
        layoutAudioItem.addView(playSound);
        layoutContent.addView(layoutAudioItem);
    }

    @NonNull
    private LinearLayout.LayoutParams getAudioLayoutParams(final String playLength) {
        int playSecond;
        final int secondIndex = playLength.indexOf("\'");
        final boolean hasSecondSymbol = secondIndex != -1;
        playSecond = hasSecondSymbol ? Integer.valueOf(playLength.substring(0, secondIndex))
                : 0;
        if (playSecond < 10) {
            playSecond = 10;
        } else if (playSecond > 30) {
            playSecond = 30;
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DipUtil.dip2px(mContext, 10), 0, 0);
        layoutParams.weight = playSecond;
        return layoutParams;
    }

    @NonNull
    private LinearLayout getAudioItemLayout() {
        final LinearLayout layoutAudioItem = new LinearLayout(mContext);
        final LinearLayout.LayoutParams layoutAudioItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutAudioItem.setLayoutParams(layoutAudioItemParams);
        layoutAudioItem.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum equals the 30-second cap, so the longest clips fill the row and shorter
        // ones take a proportional share.
        layoutAudioItem.setWeightSum(30);
        return layoutAudioItem;
    }

    private void setupImageContent(final List<String> urls) {
        // No image links means no grid is added.
        if (urls == null || urls.size() == 0) {
            return;
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DipUtil.dip2px(mContext, 10), 0, 0);
        // Screen width in dp minus 75 dp (50+19+3+3), divided by 3 columns with integer division,
        // converted back to px. A 360 dp screen gives (360-75)/3 = 95 dp per image.
        int imageWidth = DipUtil.dip2px(mContext, ((DipUtil.px2dip(mContext, DipUtil.getScreenWidth(mContext)) - 50 - 19 - 3 - 3) / 3));

        final TopicShareImageGridView gridView = new TopicShareImageGridView(mContext);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        layoutContent.addView(gridView, params);
        final ImageGridViewAdapter imageAdapter = new ImageGridViewAdapter(urls, mContext, imageWidth);
        gridView.setAdapter(imageAdapter);
    }

    /**
     * Attachments are appended below the content. An entry with an empty suffix is skipped, and
     * the size is shown with a "K" appended.
     */
    private void setupReplyAttachment() {
        final List<TaskDetailsResult.AttachListEntity> attachmentList = replyDetail.getAttachListEntityList();
        if (attachmentList == null || attachmentList.size() == 0) {
            LogD.output("taskDetail setupReplyAttachment");
            return;
        }

        for (final TaskDetailsResult.AttachListEntity attachmentInfo : attachmentList) {
            LogD.output("## TopicDetailAcitvity attachmentList  " + attachmentInfo);
            if (!TextUtils.isEmpty(attachmentInfo.getSuffix())) {

                LogD.output("## TopicDetailAcitvity attachmentList.filename = " + attachmentInfo.getFileName());
                final View viewAttachmentInfo = View.inflate(mContext, R.layout.view_task_documentinfo, null);
                ((TextView) viewAttachmentInfo.findViewById(R.id.tv_document_name)).setText(attachmentInfo.getFileName());
                ((TextView) viewAttachmentInfo.findViewById(R.id.tv_document_size)).setText(attachmentInfo.getFileSize() + "K");
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DipUtil.dip2px(mContext, 10), 0, 0);
                layoutContent.addView(viewAttachmentInfo, params);
                viewAttachmentInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Each click shows a toast and starts a new SaveDocumentTask with the
                        // attachment URL and file name.
                        Toast.makeText(mContext, "文件下载中,请稍等", Toast.LENGTH_SHORT).show();
                        final SaveDocumentTask task = new SaveDocumentTask(mContext);
                        task.execute(attachmentInfo.getUrl(), attachmentInfo.getFileName()); //执行下载
                    }
                });
            }
        }
    }

    /**
     * Bound to the avatar and nickname through the view binder. The creator id is converted with
     * Long.valueOf and sent as the targetUserId extra.
     */
    @OnClick({R.id.iv_avatar, R.id.tv_nickName})
    public void onClickToProfile(final View view) {
        final Intent intent = ActivityActionHelper.getIntent(mContext, PersonalProfileActivity.class);
        intent.putExtra("targetUserId", Long.valueOf(replyDetail.getCreateByUserId()));
        mContext.startActivity(intent);
    }
}
