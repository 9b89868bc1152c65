/*
 * Shows one work-share topic as a list: a header view with the author, text, images, attachments,
 * table card, visibility scope and the names of people who liked it, then one row per comment, and
 * a footer with comment and like buttons plus a comment composer. The topic comes either as a
 * serialized object in the intent or, when only an id is passed, from a network request; both
 * paths end in initView, which builds the header, listeners, footer and adapter in that order.
 * mTopicInfo, mCommentList and zanPeopleInfoList are shared by the header fill, the footer labels
 * and the adapter. Sending a comment appends to mCommentList and refreshes the views. Liking flips
 * the topic's flag and count locally before the request. On back, the reply list and count are
 * written into the topic, which is returned as the result.
 */
package com.selvobex.xietong.app.workcircle.topicDetail.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.workcircle.Adapter.ImageGridViewAdapter;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListParam;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListResponse;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeResult;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeTopicParam;
import com.selvobex.xietong.app.workcircle.topicLike.server.ToLikeTopicNetScene;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model.GetLikedPeopleListParam;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.database.bean.TopicZanUsers;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.ContentReplace;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.MD5Encrypt;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.util.WorkCircleEmotionUtil;
import com.selvobex.xietong.view.AttachmentInfoLayout;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.SendTopicShareCommentLayout;
import com.selvobex.xietong.view.TopicShareImageGridView;
import com.selvobex.xietong.view.TopicSharePraiseNameTextView;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 分享详情页
 *
 */
public class TopicDetailActivity extends BaseToolBarActivity {
	/**
	 * Result code passed to setResult in backPreviousActivity, together with the topic under the
	 * extra "mTopicInfo".
	 */
	public static final int RESULT_CODE_TOPICDETAIL_BACK = 4;

	// 工作分享内容
	private TextView mTVNickName, mTVTime, mTVModel;
	private TextView mTVContent;
	private TextView mTVNotify;
	private CVCirclePictureView mIVAvatar;
	private TopicShareImageGridView gridview_topicImage;
	private AttachmentInfoLayout mLLayoutAttachment;
	// 多维表格
	private BNTableCardInfo mBNTableCardInfo;
	private LinearLayout mLayout_tableInfo;

	// 点赞展现
	private List<TopicZanUsers> zanPeopleInfoList = new ArrayList<TopicZanUsers>();

	// 评论展现
	private ImageView 
	iv_comment_arrow,
	iv_praiseClickLable;

	private RelativeLayout layout_praiseNames;
	private LinearLayout
	layout_commentClick,
	layout_praiseClick;

	private TextView
	tv_praise_more,
	tv_praiseClickLable,
	tv_commentClickLable;
	private TopicSharePraiseNameTextView tv_praiseNames;
	private View view_praise_bottomBlack;

	private ListView lv_topicComment;
	private View headviewOfLvTopicComment;

	// 分享简报
	private Topics mTopicInfo = new Topics();
	private GetCommentListResponse getCommentListResponse;

	//保存评论信息
	public List<TopicReply> mCommentList = new ArrayList<TopicReply>();

	// 评论
	private CommentLVAdapter commentLVAdapter;
	private PullToRefreshScrollView refreshSV_comment;
	private SendTopicShareCommentLayout layout_sendTopicShareComment;// 评论、回复信息 内容布局

	private ActivityOnClickListener activityOnClickListener;
	//是否赞网络请求 忙
	private boolean isPraiseNetWorkBusy;
	/**
	 * Kept in a field so a later initView can remove the previous listener before a new one is
	 * registered.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener praiseNamesLayoutListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initViewControl and initView, since the header inflation, adapter and
		// helpers below use mContext.
		mContext = this;
		setContentView(R.layout.activity_topicdetail);
		 
		setActionBarTitle("详情","工作分享");
		initViewControl();
		Intent intent = getIntent();
		// True means only "topicId" was passed, so the views are built later in requestSuccess;
		// otherwise the full Topics in the extra "topic" is used at once. initViewControl runs
		// first in both cases because both paths use the views it finds.
		boolean isNeedNetScene = intent.getBooleanExtra("isNeedNetScene",
				false);
		if (isNeedNetScene) { // 只传递Id 时
			long topicId = intent.getLongExtra("topicId", 0);
			requestTopicDetail(topicId);
		} else {
			getIntentData(intent);
			initView();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogD.output("TopicDetailActivity onNewIntent()");

		// 避免多次调用 ui布局
		lv_topicComment.removeHeaderView(headviewOfLvTopicComment);

		long topicId = intent.getLongExtra("topicId", 0);
		requestTopicDetail(topicId);

	}

	// 获取页面所有intent
	private void getIntentData(Intent intent) {
		// The "topic" extra is required here: if it is missing, mTopicInfo is null and the next
		// getReplyList call throws.
		mTopicInfo = (Topics) intent.getSerializableExtra("topic");
		getCommentListResponse = GetCommentListResponse.instance();
		// Later appends go to mCommentList, and backPreviousActivity puts that list back into the
		// topic with setReplyList.
		mCommentList = mTopicInfo.getReplyList();
		zanPeopleInfoList = mTopicInfo.getZanUsers();
	}

	private void initView() {
		// Created first because initListViewHeaderListener and initFooterListener both attach this
		// listener. The adapter is set last, after addHeaderView, which older ListView versions
		// require to come before setAdapter.
		activityOnClickListener = new ActivityOnClickListener();

		initListViewHeader();
		initListViewHeaderListener();

		initFooterViewState();
		initFooterListener();

		initListViewItemListener();

		commentLVAdapter = new CommentLVAdapter();
		lv_topicComment.setAdapter(commentLVAdapter);
	}

	private void initViewControl() {

		// These views lie outside the list header, so they are looked up once here, while the
		// header views are looked up again on each initView.
		lv_topicComment = (ListView) findViewById(R.id.lv_topicComment);
		refreshSV_comment = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view_topicDetail);

		//初始化底部评论、赞
		layout_commentClick = (LinearLayout) findViewById(R.id.layout_comment);
		tv_commentClickLable = (TextView) findViewById(R.id.tv_comment);
		layout_praiseClick = (LinearLayout) findViewById(R.id.layout_praise);
		iv_praiseClickLable = (ImageView) findViewById(R.id.iv_praise);
		tv_praiseClickLable = (TextView) findViewById(R.id.tv_praise_lable);

		//底部发送评论功能
		layout_sendTopicShareComment = (SendTopicShareCommentLayout) findViewById(R.id.layout_sendTopicShareComment);

	}

	//初始化底部区域显示内容
	private void initFooterViewState() {
		initFooterCommentView();
		initFooterPraiseView();
	}

	//初始化底部评论区域显示内容
	private void initFooterCommentView() {
		// An empty list shows the plain label; otherwise the count, e.g. three comments show "3".
		if(mCommentList.size()==0){
			tv_commentClickLable.setText("评论");
		}else{
			tv_commentClickLable.setText(""+mCommentList.size());
		}
	}
	
	//初始化底部赞区域显示内容
	private void initFooterPraiseView() {
		// The flag is a numeric string and Integer.parseInt throws on anything else. With flag 1
		// the liked icon and the raw count are shown. Otherwise a count of 0 shows the "赞" label,
		// while flag 0 with 5 likes shows "5".
		if(Integer.parseInt(mTopicInfo.getZanFlag())==1){ 
			// 0 赞/取消 赞
			iv_praiseClickLable.setImageResource(R.mipmap.zan_yz_icon_praised);
			tv_praiseClickLable.setText(""+mTopicInfo.getLike());
		}else{
			iv_praiseClickLable.setImageResource(R.mipmap.zan_icon_normal);
			tv_praiseClickLable.setText( mTopicInfo.getLike()>0?(""+mTopicInfo.getLike()):"赞");
		}
	}

	// 填充 列表头 参数
	private void initListViewHeader() {

		// A new header is inflated on every call, so the header fields below always point at the
		// views of the newest header.
		headviewOfLvTopicComment = View.inflate(mContext,
				R.layout.layout_topic_share_info, null);

		mIVAvatar = (CVCirclePictureView) headviewOfLvTopicComment
				.findViewById(R.id.iv_avatar);
		mTVNickName = (TextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_nickName);
		mTVTime = (TextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_replyTime);
		mTVModel = (TextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_model);
		mTVContent = (TextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_content);
		// The auto-link mask only affects later setText calls; fillHeaderDataOfContent sets the
		// text afterwards, so web and email links in the content become clickable.
		mTVContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		mTVNotify = (TextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_notify);
		gridview_topicImage = (TopicShareImageGridView) headviewOfLvTopicComment
				.findViewById(R.id.gridview_topicImage);
		mLLayoutAttachment = (AttachmentInfoLayout) headviewOfLvTopicComment
				.findViewById(R.id.layout_attachment);
		mLayout_tableInfo = (LinearLayout) headviewOfLvTopicComment
				.findViewById(R.id.layout_table_info);

		iv_comment_arrow = (ImageView) headviewOfLvTopicComment
				.findViewById(R.id.iv_comment_arrow);
		layout_praiseNames=(RelativeLayout) headviewOfLvTopicComment.findViewById(R.id.layout_praise);
		tv_praiseNames = (TopicSharePraiseNameTextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_praise_name);
		tv_praise_more = (TextView) headviewOfLvTopicComment
				.findViewById(R.id.tv_praise_more);
		view_praise_bottomBlack=headviewOfLvTopicComment.findViewById(R.id.view_praise_bottomBlack);

		//数据填充
		fillHeaderDataOfContent();
		fillHeaderDataOfPaise();

		//隐藏點吐槽
		LinearLayout layout_operate=(LinearLayout) headviewOfLvTopicComment.findViewById(R.id.layout_operate);
		// The header's own action row is hidden; on this screen liking and commenting go through
		// the footer controls.
		layout_operate.setVisibility(View.GONE);

		// Setting any click listener, even null, makes the view clickable, so taps on the header
		// are handled by the header itself and do not reach the list's item-click handler as
		// position 0.
		headviewOfLvTopicComment.setOnClickListener(null);
		headviewOfLvTopicComment.setBackgroundColor(Color.parseColor("#ffffff"));

		lv_topicComment.addHeaderView(headviewOfLvTopicComment);
	}

	// 填充 列表头 分享信息

	private void fillHeaderDataOfContent() {
		mBNTableCardInfo = new BNTableCardInfo(mContext);
		// 分享信息 头像
		ImageLoaderHelper.displayImageAvatar(mTopicInfo.getAvatar(), mIVAvatar);
		// 分享信息 名字
		mTVNickName.setText(mTopicInfo.getNick());
		// 分享信息 时间
		mTVTime.setText(mTopicInfo.getReplyDate());
		// 分享信息 手机型号
		mTVModel.setText(TextUtils.isEmpty(mTopicInfo.getDeviceName()) ? "来自 云舟"
				: mTopicInfo.getDeviceName());
		// The content passes through ContentReplace, then emotion codes are turned into spans
		// sized for mTVContent before the text is set.
		String topicContent = ContentReplace.replaceContent(mTopicInfo
				.getContent());
		SpannableString ss = WorkCircleEmotionUtil.toDecodeEmotion(mContext,
				topicContent, mTVContent);
		// 分享信息 正文
		mTVContent.setText(ss);
		// 分享信息 可视范围
		if (TextUtils.isEmpty(getSendScope())) {
			mTVNotify.setVisibility(View.GONE);
		} else {
			mTVNotify.setVisibility(View.VISIBLE);
			mTVNotify.setText(getSendScope());
		}
		// The attachment list must be non-null for the loop below. Only entries with a non-null
		// image add a URL to the grid, while the attachment layout gets the whole list whenever it
		// is non-empty.
		List<TopicAttachment> attachmentList = mTopicInfo.getAttachment();
		// 分享信息 图片
		List<String> urls = new ArrayList<String>();
		for (TopicAttachment attachInfo : attachmentList) {
			if (attachInfo.getImages() != null) {
				urls.add(attachInfo.getImages());
			}
		}

		if (urls.size() > 0) {
			gridview_topicImage.setVisibility(View.VISIBLE);
			gridview_topicImage
			.setAdapter(new ImageGridViewAdapter(urls, this));
		} else {
			gridview_topicImage.setVisibility(View.GONE);
		}

		// 分享信息 附件
		if (attachmentList.size() > 0) {
			mLLayoutAttachment.setVisibility(View.VISIBLE);
			// Cleared first, so filling again starts from an empty layout.
			mLLayoutAttachment.removeAllViews();
			mLLayoutAttachment.setAttachmentList(attachmentList);
		} else {
			mLLayoutAttachment.setVisibility(View.GONE);
		}

		// 分享 多维表格 信息
		if (mTopicInfo.getTableInfo() != null
				&& mTopicInfo.getTableInfo().size() != 0) {
			if (!mTopicInfo.getTableInfo().get(0).isNullOfAllField()){
				LogD.output("TopicFragment fragment fillTopicTableInfoData:"
						+ mTopicInfo.getTableInfo());
				mLayout_tableInfo.setVisibility(View.VISIBLE);
				mLayout_tableInfo.removeAllViews();
				mBNTableCardInfo.fillTopicTableInfoData(mLayout_tableInfo,
						mTopicInfo.getTableInfo());
			} else {
				mLayout_tableInfo.setVisibility(View.GONE);
				mLayout_tableInfo.removeAllViews();
			}
		} else {
			mLayout_tableInfo.setVisibility(View.GONE);
			mLayout_tableInfo.removeAllViews();
		}

	}

	// 获得此分享 通告类型
	private String getSendScope() {
		// Builds the visibility notice from a "、"-separated list: "A" gives "A可见", "A、B" gives
		// "A、B可见", and "A、B、C" gives "A等可见". Null or empty gives "", which hides the notice.
		String sendScopeStr = mTopicInfo.getSendScope();
		if (TextUtils.isEmpty(sendScopeStr)) {
			return "";
		} else {
			String[] sendScopeArr = sendScopeStr.split("、");
			if (sendScopeArr.length == 1) {
				return sendScopeArr[0] + "可见";
			} else if (sendScopeArr.length == 2) {
				return sendScopeArr[0] + "、" + sendScopeArr[1] + "可见";
			} else {
				return sendScopeArr[0] + "等可见";
			}
		}
	}

	@Deprecated
	private void requestPraiseData() {
		// The current time in milliseconds serves as the request's unique id.
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		IRequestResultListener listener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {

			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode,
					String errMsg) {
				refreshSV_comment.onRefreshComplete();
			}
		};
		GetLikedPeopleListParam param = new GetLikedPeopleListParam();
		param.setCompanyId((Long) LoginUserDataManager
				.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
		param.setTopicId(Long.parseLong(mTopicInfo.getId()));
		param.setPageNo(0);
		param.setPageSize(1000);
		param.setUserId((Long) LoginUserDataManager
				.getLoginUserInfo(EnumDefine.Login_User_Info.ID));
		// The signature is md5Sign of "<companyId>_<topicId>", e.g. company 12 and topic 345 sign
		// "12_345"; requestTopicDetail signs the same way.
		param.setMd5Sign(MD5Encrypt.md5Sign((Long) LoginUserDataManager
				.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID) + "_"
				+ mTopicInfo.getId()));
		WJBControl.requestGetZanPeopleList(uniqueID, param, listener);
	}
 

	private void fillHeaderDataOfPaise() {
		// Sets visibility first, then the text; this method runs again after each like toggle to
		// refresh the names.
		initPraiseCommentViewState();

		// Joins the nicks with "、" and no trailing separator: A, B, C gives "A、B、C", and an empty
		// list gives "".
		StringBuffer praiseName=new StringBuffer("");
		for(int i=0;i<zanPeopleInfoList.size();i++){
			TopicZanUsers zanPeopleInfo = zanPeopleInfoList.get(i);
			praiseName.append(zanPeopleInfo.getNick());
			if(i+1<zanPeopleInfoList.size()){
				praiseName.append("、");
			}
		}

		tv_praiseNames.setText(praiseName.toString());
	}

	//初始化赞 评论区域状态图标
	private void initPraiseCommentViewState() {

		//控制 赞箭头的隐藏、可视
		//控制赞名单是否可视
		if(zanPeopleInfoList != null && zanPeopleInfoList.size()!=0){
			layout_praiseNames.setVisibility(View.VISIBLE);
			iv_comment_arrow.setVisibility(View.VISIBLE);
		}else{
			iv_comment_arrow.setVisibility(View.GONE);
			layout_praiseNames.setVisibility(View.GONE);
		}

		//控制 底部黑线（分割作用）的隐藏
		//控制箭头（与底部黑线所呼应）的隐藏
		if (zanPeopleInfoList.size()==0&&
				mCommentList.size()==0) {
			view_praise_bottomBlack.setVisibility(View.GONE);
			iv_comment_arrow.setVisibility(View.GONE);
		} else {
			view_praise_bottomBlack.setVisibility(View.VISIBLE);
			iv_comment_arrow.setVisibility(View.VISIBLE);
		}
	}

	//列表头 相关监听设置
	private void initListViewHeaderListener() {
		if (praiseNamesLayoutListener != null) {
			lv_topicComment.getViewTreeObserver().removeGlobalOnLayoutListener(praiseNamesLayoutListener);
		}
		// Runs on every layout pass. When the last line of the names text is ellipsized, the
		// "more" button is shown and wired to open the full liker list. This listener never hides
		// it; hiding happens in the isShowEllipsize callback when that reports false.
		ViewTreeObserver vto = tv_praiseNames.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(praiseNamesLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Layout l = tv_praiseNames.getLayout();
				// getLayout is null until the text has been laid out, so early passes do nothing.
				if (l != null) {
					int lines = l.getLineCount();
					if (lines > 0)
						if (l.getEllipsisCount(lines - 1) > 0) {
							LogD.output("Text is ellipsized");
							tv_praise_more.setOnClickListener(activityOnClickListener);
							tv_praise_more.setVisibility(View.VISIBLE);
						}
				}
			}
		});
		tv_praiseNames.setIsShowEllipsizeListener(new TopicSharePraiseNameTextView.GetIsShowEllipsize() {

			@Override
			public void isShowEllipsize(boolean isShow) {
				LogD.output("有没有显示更多呢？"+isShow);
				if (!isShow) {
					tv_praise_more.setVisibility(View.GONE);
				}
			}
		});

		// Opens the profile of the topic's author.
		mIVAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPersonalActivity(mTopicInfo.getUserId());
			}
		});
	}

	private void initFooterListener() {
		layout_commentClick.setOnClickListener(activityOnClickListener);
		layout_praiseClick.setOnClickListener(activityOnClickListener);

		layout_sendTopicShareComment
		.setSendTopicCommentResultListener(new SendTopicShareCommentLayout.GetSendTopicCommentResult() {

			// Only a successful send changes anything. The new reply is appended and the list
			// scrolls to it: with 1 header and 3 comments after the append, the selection is 1+3-1
			// = 3, the last row. The divider and footer count are refreshed before the adapter is
			// notified.
			@Override
			public void sendCommnetResult(boolean isSuccess,
					TopicReply replyInfo,int position) {
				// 判断是否发表成功
				if (isSuccess) {
					// 更新评论列表
					mCommentList.add(replyInfo);
					lv_topicComment.setSelection(lv_topicComment.getHeaderViewsCount() + mCommentList.size() - 1);
					initPraiseCommentViewState();
					initFooterCommentView();
					commentLVAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initListViewItemListener() {
		lv_topicComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header is position 0, so comment i is at position i+1. A tap prefills the
				// composer with the topic id and that commenter's nick and user id; the user id
				// must parse as a long.
				if (position - 1 < mCommentList.size()) {
					layout_sendTopicShareComment
					.setAboutReplyInfoToShow(Long.parseLong(mTopicInfo
							.getId()), mCommentList.get(
									position - 1).getNick(),
									Long.parseLong(mCommentList
											.get(position - 1).getUserId()), -1);
				}
			}
		});
	}

	private void requestPraiseById() {
		// The flag and count are flipped locally before the request: flag "0" with 4 likes becomes
		// "1" with 5, and "1" with 5 becomes "0" with 4. The second line reads the flag that was
		// already flipped.
		mTopicInfo.setZanFlag( Integer.parseInt(mTopicInfo.getZanFlag())==0?"1":"0"); // 0 赞/取消 赞
		mTopicInfo.setLike(Integer.parseInt(mTopicInfo.getZanFlag())==0?mTopicInfo.getLike()-1 : mTopicInfo.getLike()+1);

		ResponseListener<ToLikeResult> listener = new ResponseListener<ToLikeResult>() {

			@Override
			public void onStorageHandle(ToLikeResult storageData) {
				// 更新 界面相关数据
				refreshPraiseViewState();
			}

			@Override
			public void onResponseSuccess(ToLikeResult responseData) {
				LogD.output("发送优先级 正常 ToLikeResult :点赞／取消赞 成功");
			}

			@Override
			public void onResponseFaield(RequestErrorModel errorModel) {
				LogD.output("点赞／取消赞 失败");
			}

			private void refreshPraiseViewState() {
				fillHeaderDataOfPaise();
				initFooterPraiseView();
			}

		};
		ToLikeTopicParam param = new ToLikeTopicParam();
		param.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
		// The whole modified topic is sent, so the request carries the new flag and count.
		param.setTopics(mTopicInfo);

		ToLikeTopicNetScene toLikeTopicNetScene = new ToLikeTopicNetScene();
		toLikeTopicNetScene.dataHandle(param, listener);
	}

	//根据id 请求详情
	private void requestTopicDetail(long mTopicId) {
		// Hidden again in both callbacks below.
		showProgressDialog("");
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		IRequestResultListener listener = new IRequestResultListener() {

			@Override
			public void requestSuccess(long requestUniqueID) {

				// The topic and both lists are read from GetCommentListResponse.instance() before
				// initView, because initView builds every view from these fields.
				mTopicInfo = GetCommentListResponse.instance().getTopic();
				mCommentList = mTopicInfo.getReplyList();
				zanPeopleInfoList = mTopicInfo.getZanUsers();

				initView();

				hideProgressDialog();

			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode,
					String errMsg) {
				// The flag "error" selects the deleted-by-author message; any other failure shows
				// a generic one. No views are built on failure.
				String errorFlag = GetCommentListResponse.instance().getErrorFlag();
				if(!TextUtils.isEmpty(errorFlag) && "error".equals(errorFlag)){
					ToastUtil.showMessage("此分享已被作者删除！");
				}else{
					ToastUtil.showMessage("分享详情获取失败! ");
				}

				hideProgressDialog();
			}

		};
		GetCommentListParam param = new GetCommentListParam();
		param.setCompanyId((Long) LoginUserDataManager
				.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
		// Requests page 1 with size 10000, so the comments arrive in one page of up to that many.
		param.setPageNo(1);
		param.setPageSize(10000);
		param.setTopicId(mTopicId);
		param.setUserId((Long) LoginUserDataManager
				.getLoginUserInfo(EnumDefine.Login_User_Info.ID));
		param.setMd5Sign(MD5Encrypt.md5Sign((Long) LoginUserDataManager
				.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID) + "_" + mTopicId));
		WJBControl.requestGetCommentList(uniqueID, param, listener);
	}

	/**
	 * 去到个人信息页面
	 *
	 * @param userid
	 *            用户id
	 */
	public void toPersonalActivity(long userid) {
		ActivityActionHelper.startPersonalProfileActivity(mContext, userid);
	}

	// 点击回退按钮
	@Override
	protected void backPreviousActivity() {
		// While the composer is open, back only closes it; a later back returns the topic.
		if (layout_sendTopicShareComment.getVisibility() == View.VISIBLE) {
			layout_sendTopicShareComment.toggleCommentLayout(false);
		} else {

			//赋值 评论列表 replyCount
			mTopicInfo.setReplyCount(mCommentList.size());
			mTopicInfo.setReplyList(mCommentList);
			Intent intent = new Intent();
			intent.putExtra("mTopicInfo", mTopicInfo);
			setResult(RESULT_CODE_TOPICDETAIL_BACK, intent);
			super.finish();
		}
	}

	private class ActivityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id: the footer like button, the footer comment
			// button, or the header's "more" button.
			switch (v.getId()) {
			case R.id.layout_praise:
				onClickPraise();
				break;
			case R.id.layout_comment:
				onClickComment();
				break;
			case R.id.tv_praise_more:
				onClickPraiseMore();
				break;
			}
		}

		private void onClickPraiseMore() {
			Intent intent = ActivityActionHelper.getIntent(mContext,
					PraiseMoreDetailsAcitivity.class);
			// The cast throws ClassCastException unless the list's runtime class implements
			// Serializable.
			intent.putExtra("zanPeopleInfoList", (Serializable) zanPeopleInfoList);
			startActivity(intent);
		}

		private void onClickComment() {
			//底部发送评论功能
			//在具体逻辑中判断点击回复其他人评论 还是 回复分享

			layout_sendTopicShareComment.setAboutReplyInfoToShow(
					Long.parseLong(mTopicInfo.getId()), null, 0 ,-1);
		}

		//点赞／取消赞
		private void onClickPraise() {
			// Records an analytics event before sending the like request.
			MobclickAgent.onEvent(mContext, "LifeCircle_ProjectTask_Support");

			requestPraiseById();
		}
	}


	// 评论列表 适配器
	private class CommentLVAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CommentLVAdapter() {
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			LogD.output("mCommentList.size" + mCommentList.size());
			// Counts only comments; the ListView adds the header on its own, which shifts
			// positions by one.
			return mCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are looked up once, when a row is inflated, and are reused later through
			// the tag.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.item_topic_comment, null);
				holder = new ViewHolder();
				holder.iv_avatar = (CVCirclePictureView) convertView
						.findViewById(R.id.iv_avatar);
				holder.tv_nickName = (TextView) convertView
						.findViewById(R.id.tv_nickName);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_replyTime);
				holder.tv_commentText = (TextView) convertView
						.findViewById(R.id.tv_commentText);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopicReply comment = mCommentList.get(position);
			if (comment.getAvatar() == null) {
				comment.getAvatar();
			}
			ImageLoaderHelper.displayImageAvatar(comment.getAvatar(),
					holder.iv_avatar);
			holder.tv_nickName.setText(comment.getNick());
			holder.tv_time.setText(comment.getReplyDate());
			SpannableString ss = WorkCircleEmotionUtil.toDecodeEmotion(
					mContext, comment.getContent(), holder.tv_commentText);
			holder.tv_commentText
			.setText(ss);

			// Listeners are set again on each bind, so a recycled row opens the profile of the
			// comment it now shows; the user id must parse as a long.
			initListener(holder, Long.parseLong(comment.getUserId()));
			return convertView;
		}

		private void initListener(ViewHolder holder, final long userId) {
			holder.tv_nickName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toPersonalActivity(userId);
				}
			});
			holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPersonalActivity(userId);
				}
			});
		}

		/**
		 * Holds one row's views so getView skips findViewById on reused rows.
		 */
		private class ViewHolder {
			public CVCirclePictureView iv_avatar;
			public TextView tv_nickName, tv_time, tv_commentText;
		}
	}

}
