/*
 * Binds a list of Topics into work-circle feed rows. Each row shows the sender, content cut to 300
 * characters, an image grid, table cards, attachments, inline replies and praise and comment
 * buttons. getView inflates a row or reuses the ViewHolder stored on the recycled view, then runs
 * the set* helpers in a fixed order. A praise click toggles the Topics model at once, sends a
 * ToLikeTopicNetScene request, and later refreshes the button through the adapter's Handler. A
 * comment click hands off to the host fragment, which must be a BaseTopicListFragment or the cast
 * fails.
 */
package com.selvobex.xietong.app.workcircle.topicShare.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.workcircle.Adapter.ImageGridViewAdapter;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeResult;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeTopicParam;
import com.selvobex.xietong.app.workcircle.topicLike.server.ToLikeTopicNetScene;
import com.selvobex.xietong.app.workcircle.topicShare.ui.BaseTopicListFragment;
import com.selvobex.xietong.app.workcircle.topicShare.ui.TopicReplyInListItemLayout;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.ContentReplace;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.AttachmentInfoLayout;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.TopicShareImageGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Topics> mTopicList;
	private Context context;
	private Fragment baseLayout;
	private int firstVisiblePosition;
	/**
	 * Built once with the context and background 1, then reused to fill each row's table-info
	 * layout.
	 */
	private BNTableCardInfo BNTableCardInfo;
	private IFlyTekHelper flyTekHelper;

	// 话题内容的集合
	public List<SpannableString> mTopicTextContents;

	/**
	 * getmTopicTextContents reads through this reference. It stays set while mTopicTextContents
	 * still points to the same list.
	 */
	public WeakReference<List<SpannableString>> mTopicTextWeakReference;

	/**
	 * A click opens the sender's profile only while this flag is false. The long-click handler
	 * sets it to false.
	 */
	public boolean isLongClickIcon;

	public ListAdapter(Fragment baseFragment, Context context,
			List<Topics> mTopicList) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mTopicList = mTopicList;
		mTopicTextContents = new ArrayList<SpannableString>();
		this.mTopicTextWeakReference = new WeakReference<List<SpannableString>>(
				mTopicTextContents);
		BNTableCardInfo = new BNTableCardInfo(context);
		BNTableCardInfo.setBackGround(1);
		this.baseLayout = baseFragment;
		if (flyTekHelper == null) {
			flyTekHelper = new IFlyTekHelper();
			flyTekHelper.init(context);
		}
	}

	public List<SpannableString> getmTopicTextContents() {
		// If the list has been collected, a new empty list is returned but not stored, so anything
		// added to it is lost.
		List<SpannableString> mTopicReference = mTopicTextWeakReference.get();
		if (mTopicReference == null) {
			mTopicReference = new ArrayList<SpannableString>();
		}
		return mTopicReference;
	}

	@Override
	public int getCount() {
		return mTopicList == null ? 0 : mTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list was given; otherwise get throws for an out-of-range position.
		return mTopicList == null ? null : mTopicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent. Its child lookups are then cached in a
			// ViewHolder kept as the view's tag, so recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.layout_topic_share_info,
					null);

			holder = new ViewHolder();
			holder.icon = (CVCirclePictureView) convertView
					.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_replyTime);
			holder.deviceNo = (TextView) convertView
					.findViewById(R.id.tv_model);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.gridview_topicImage = (TopicShareImageGridView) convertView
					.findViewById(R.id.gridview_topicImage);
			holder.layout_tableInfo = (LinearLayout) convertView
					.findViewById(R.id.layout_table_info);
			holder.layout_attachment = (AttachmentInfoLayout) convertView
					.findViewById(R.id.layout_attachment);
			holder.layout_comment = (TopicReplyInListItemLayout) convertView
					.findViewById(R.id.layout_comment);
			holder.tv_praise = (TextView) convertView
					.findViewById(R.id.btn_praise);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.btn_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LogD.output("mTopicList.size() = " + mTopicList.size());

		if (mTopicList != null) {
			final Topics info = mTopicList.get(position);

			LogD.output("position = " + position + ";info ＝ "
					+ info.getContent());
			// 发送者信息
			setTopicShareSendInfo(position, holder, info);
			// Sends this analytics event on every bind with a non-null list, including rebinds
			// while scrolling.
			MobclickAgent.onEvent(context, "LifeCircle_Support");
			// content
			setContentTextView(position, holder, info);

			// 话题多图
			setImageGridView(holder, info);
			// TableInfo
			setTableInfoView(holder, info);

			// attachment
			setAttachmentInfoView(holder, info);

			// reply
			setTopicCommentListView(position, holder, info);

			// 处理赞
			setTopicPraiseView(position, holder, info);

			// 处理一次回复事件
			setTopicCommentClickView(position, holder, info);

		}

		return convertView;
	}

	private void setTopicShareSendInfo(final int position,
			final ViewHolder holder, final Topics info) {
		ImageLoaderHelper.displayImageAvatar(info.getAvatar(), holder.icon);
		holder.name.setText(info.getNick());
		holder.date.setText(info.getReplyDate());
		// Falls back to a fixed label when the device name is null or empty.
		holder.deviceNo
				.setText(TextUtils.isEmpty(info.getDeviceName()) ? "来自 示例应用"
						: info.getDeviceName());

		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLongClickIcon) {
					MobclickAgent.onEvent(context, "WorkCircle_HeadView");

					// Reads the user id from mTopicList at click time, not from the info captured
					// at bind time.
					ActivityActionHelper
							.startPersonalProfileActivity(
									baseLayout.getActivity(),
									mTopicList.get(position).getUserId());
				}
			}
		});

		holder.icon.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				LogD.output("~~@@ Icon onLongClick");
				isLongClickIcon = false;
				// Returning false does not consume the long press.
				return false;
			}
		});

	}

	private void setTopicCommentClickView(final int position,
			final ViewHolder holder, final Topics info) {
		LogD.output("setTopicCommentClickView position = " + position);

		// The count label works like this: 0 shows STR_WORK_CIRCLE_03, 150 shows "99+", and 42
		// shows "42".
		if (info.getReplyCount() == 0)
			holder.tv_comment.setText(context
					.getString(R.string.STR_WORK_CIRCLE_03));
		else if (info.getReplyCount() > 99)
			holder.tv_comment.setText("99+");
		else
			holder.tv_comment.setText(info.getReplyCount() + "");

		holder.tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The height of the comment button's parent is passed to the fragment together
				// with the row position.
				int viewHeight = ((View) holder.tv_comment.getParent())
						.getHeight();
				LogD.output("mLVTopic tv_comment.viewHeight = " + viewHeight);

				((BaseTopicListFragment) baseLayout).setOnClickInfo(position,
						viewHeight);

				((BaseTopicListFragment) baseLayout)
						.getLayout_sendTopicShareComment()
						.setAboutReplyInfoToShow(Long.parseLong(info.getId()),
								null, 0L, position);
			}
		});
	}

	private void setTopicPraiseView(final int position, final ViewHolder holder,
			final Topics info) {
		// zanFlag must be a numeric string, or parseInt throws. A value of 1 means already
		// praised.
		int zanFlag = Integer.parseInt(info.getZanFlag());

		setPraiseView(zanFlag, holder);

		int praiseNum = info.getLike();
		setPraiseNumText(holder, praiseNum);

		holder.tv_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(baseLayout.getActivity(),
						"WorkCircle_Praise");
				// The model is toggled before the request is sent. For example, flag "1" with 5
				// likes becomes "0" with 4, and that new state is what the request and the later
				// refresh both use.
				if (Integer.parseInt(info.getZanFlag()) == 1) {
					info.setZanFlag("0");
					info.setLike(info.getLike() - 1);
				} else {
					info.setZanFlag("1");
					info.setLike(info.getLike() + 1);
				}
				requestPraiseById(position, info, holder);
			}
		});

	}

	/**
	 * 设置赞的icon
	 * 
	 * @param ZanFlag
	 *            1 表示已赞
	 */
	public void setPraiseView(int ZanFlag, ViewHolder holder) {
		Drawable drawable;
		// A flag of 1 selects the praised selector and any other value the plain one. Bounds are
		// set explicitly because setCompoundDrawables draws nothing without them.
		if (ZanFlag == 1) {
			drawable = baseLayout.getActivity().getResources()
					.getDrawable(R.drawable.zan_icon_praised_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tv_praise.setCompoundDrawables(drawable, null, null, null);

		} else {
			drawable = context.getResources().getDrawable(
					R.drawable.zan_icon_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tv_praise.setCompoundDrawables(drawable, null, null, null);
		}

	}

	private void setPraiseNumText(ViewHolder holder, int praiseNum) {
		// Uses the same scheme as the comment count: 0 shows STR_WORK_CIRCLE_02, above 99 shows
		// "99+", and anything else shows the number itself.
		if (praiseNum == 0)
			holder.tv_praise.setText(context
					.getString(R.string.STR_WORK_CIRCLE_02));
		else if (praiseNum > 99)
			holder.tv_praise.setText("99+");
		else
			holder.tv_praise.setText(praiseNum + "");
	}

	private void setTopicCommentListView(int position, ViewHolder holder,
			Topics info) {
		holder.layout_comment.setBaseLayout(baseLayout);
		// A null or empty reply list hides the block. Views are removed in both branches so a
		// recycled row never keeps the previous topic's replies.
		if (info.getReplyList() != null && info.getReplyList().size() > 0) {
			holder.layout_comment.setVisibility(View.VISIBLE);
			holder.layout_comment.removeAllViews();
			holder.layout_comment.setTopicReplyInfoList(position,
					info.getReplyList(), Long.parseLong(info.getId()));
		} else {
			holder.layout_comment.removeAllViews();
			holder.layout_comment.setVisibility(View.GONE);
		}
	}

	private void setTableInfoView(ViewHolder holder, Topics info) {
		List<BNTableInfo> tableInfo = info.getTableInfo();

		// The cards are shown only when the first entry has at least one field set; an all-empty
		// first entry hides the block.
		if (tableInfo != null && tableInfo.size() != 0
				&& !tableInfo.get(0).isNullOfAllField()) {
			holder.layout_tableInfo.setVisibility(View.VISIBLE);
			holder.layout_tableInfo.removeAllViews();
			BNTableCardInfo.fillTopicTableInfoData(holder.layout_tableInfo,
					tableInfo);
		} else {
			LogD.output("TopicFragment fragment layout_tableInfo.removeAllViews():"
					+ tableInfo);
			holder.layout_tableInfo.setVisibility(View.GONE);
			holder.layout_tableInfo.removeAllViews();

		}
	}

	private void setAttachmentInfoView(ViewHolder holder, Topics info) {
		List<TopicAttachment> attachInfoList = info.getAttachment();
		// The same attachment list also feeds setImageGridView, so an attachment with images can
		// appear in both places.
		if (attachInfoList.size() > 0) {
			holder.layout_attachment.setVisibility(View.VISIBLE);
			holder.layout_attachment.removeAllViews();
			holder.layout_attachment.setAttachmentList(attachInfoList);
		} else {
			holder.layout_attachment.setVisibility(View.GONE);
		}
	}

	private void setImageGridView(ViewHolder holder, Topics info) {
		List<TopicAttachment> attachInfoList = info.getAttachment();
		List<String> urls = new ArrayList<String>();
		// Only attachments whose getImages() is non-null add a URL, and each of them adds one
		// entry to the grid.
		for (TopicAttachment attachInfo : attachInfoList) {
			if (attachInfo.getImages() != null) {
				urls.add(attachInfo.getImages());
			}
		}

		if (urls.size() > 0) {
			holder.gridview_topicImage.setVisibility(View.VISIBLE);
			// A new ImageGridViewAdapter is built on every bind, so a recycled row always shows
			// the current topic's images.
			holder.gridview_topicImage.setAdapter(new ImageGridViewAdapter(urls,
					context));
		} else {
			holder.gridview_topicImage.setVisibility(View.GONE);
		}
		
		// This callback always returns false for touches on invalid grid positions.
		holder.gridview_topicImage
				.setOnTouchInvalidPositionListener(new TopicShareImageGridView.OnTouchInvalidPositionListener() {

					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						return false;
					}

				});
	}

	/**
	 * 添加tv_content显示到list中显示，超过300字时截断并追加"查看更多"
	 * 
	 * @param position
	 *            位置
	 * @param holder
	 * 
	 * @param info
	 */
	private void setContentTextView(int position, ViewHolder holder,
			final Topics info) {

		String contentInfo = info.getContent();

		// The replaced text is used both for the length check and for the display.
		contentInfo = ContentReplace.replaceContent(contentInfo);

		// When the replaced content is null, the TextView is left untouched.
		if (contentInfo != null) {
			boolean isSubString = false;
			// A 350-character post shows its first 300 characters plus "......", followed by the
			// coloured "查看更多" text; a post of 300 characters or fewer is shown whole.
			if (contentInfo.length() > 300) {
				contentInfo = contentInfo.substring(0, 300) + "......";
				isSubString = true;
			}

			holder.tv_content.setText(contentInfo);

			if (isSubString) {
				holder.tv_content
						.append(Html
								.fromHtml("<font color='#55aee1'>  查看更多 <//font>"));
			}

		}

	}

	/**
	 * 赞 or 取消赞
	 */
	private void requestPraiseById(final int position, final Topics info,
			final ViewHolder holder) {
		ResponseListener<ToLikeResult> listener = new ResponseListener<ToLikeResult>() {

			@Override
			public void onStorageHandle(ToLikeResult storageData) {

				// Runs after the scene's storage step. It packs the toggled flag and count plus
				// the row's holder into a what=1 message so the Handler updates the button.
				Message message = Message.obtain();
				message.arg1 = Integer.parseInt(info.getZanFlag());
				message.arg2 = info.getLike();
				message.what = 1;
				message.obj = holder;
				handler.sendMessage(message);

			}

			@Override
			public void onResponseSuccess(ToLikeResult responseData) {
				LogD.output("发送优先级 正常 ToLikeResult :点赞／取消赞 成功");
			}

			@Override
			public void onResponseFaield(RequestErrorModel errorModel) {
				LogD.output("点赞／取消赞 失败");
			}
		};

		ToLikeTopicParam param = new ToLikeTopicParam();
		// Each request gets its own id from FormatUtil.getRequestTimesInMillis.
		param.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
		param.setTopics(info);

		ToLikeTopicNetScene toLikeTopicNetScene = new ToLikeTopicNetScene();
		toLikeTopicNetScene.dataHandle(param, listener);

	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the adapter, and handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only what=1 is handled: arg1 is the praise flag, arg2 the like count and obj the
			// target ViewHolder.
			switch (msg.what) {
			case 1:
				int ZanFlag = msg.arg1;
				ViewHolder holder = (ViewHolder) msg.obj;
				int likedNumber = msg.arg2;
				updateItemOfPraiseData(ZanFlag, holder, likedNumber);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Refreshes only the praise icon and count label, without rebinding the rest of the row.
	 */
	public void updateItemOfPraiseData(int ZanFlag, ViewHolder holder,
			int likedNumber) {
		setPraiseView(ZanFlag, holder);
		setPraiseNumText(holder, likedNumber);
	}

	/**
	 * Holds the cached child views of one row; getView stores it as the tag on the recycled
	 * convertView.
	 */
	public final class ViewHolder {
		public CVCirclePictureView icon;
		public TextView name;
		public TextView date;
		public TextView deviceNo;
		public TextView tv_content;
		public TopicShareImageGridView gridview_topicImage;
		public LinearLayout layout_tableInfo;
		public AttachmentInfoLayout layout_attachment;
		public TopicReplyInListItemLayout layout_comment;
		public TextView tv_praise;
		public TextView tv_comment;
	}
}
