/*
 * Binds a list of work-circle topics to list rows, one inflated item layout per topic, with its
 * child views cached in a ViewHolder. getView reads the topic at the row's position and runs a
 * fixed series of fill steps: sender header, content text, image grid, table cards, attachments,
 * inline replies, praise button and comment button. Decoded content text is cached per position in
 * a list reached through a weak reference. A praise tap sends a request through WJBControl; on
 * success the topic model is updated and a message to the adapter's Handler redraws the praise
 * icon and count.
 */
package com.selvobex.xietong.app.workcircle.Adapter;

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
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.workcircle.comment.model.ReplyParam;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;
import com.selvobex.xietong.app.workcircle.topicShare.ui.BaseTopicListFragment;
import com.selvobex.xietong.app.workcircle.topicShare.ui.TopicReplyInListItemLayout;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.WorkCircleEmotionUtil;
import com.selvobex.xietong.view.AttachmentInfoLayout;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.TopicShareImageGridView;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类名称：工作圈主框架
 * 类功能描述：listview的数据填充类
 */

public class ListAdapter extends BaseAdapter implements BaseTopicListFragment.FirstVisiblePositionListener {
    /**
     * Backing data, held by reference from the caller; row positions index straight into it, and
     * the praise callback writes the updated flag and like count back into its elements.
     */
    private List<TopicResponse.TopicInfo> mTopicList;
    private LayoutInflater mInflater;

    /**
     * Weak handle to the per-position span cache; getmTopicTextContents reaches the cache only
     * through it.
     */
    public WeakReference<List<SpannableString>> mTopicTextWeakReference;
    /**
     * Strong reference to the same list the weak reference points at, created in the constructor.
     */
    public List<SpannableString> mTopicTextContents;

    /**
     * Gate for the avatar click: the profile opens only while this is false. It is public, so code
     * outside this class can set it.
     */
    public boolean isLongClickIcon;
    private Context context;
    private int firstVisiblePosition;
    private Fragment baseLayout;//父试图布局
    /**
     * One card helper is built per adapter and reused to fill the table section of every row.
     */
    private BNTableCardInfo BNTableCardInfo;
    private IFlyTekHelper flyTekHelper;//语音接口

    private PullToRefreshListView listView;

    /**
     * Keeps the context for inflation and for string and drawable lookups, and keeps the caller's
     * list as given. It builds the span cache and the shared card helper, and initialises the
     * voice helper with the context.
     */
    public ListAdapter(Fragment baseFragment, Context context, List<TopicResponse.TopicInfo> mList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mTopicList = mList;
        mTopicTextContents = new ArrayList<>();
        mTopicTextWeakReference = new WeakReference<>(mTopicTextContents);
        BNTableCardInfo = new BNTableCardInfo(context);
        BNTableCardInfo.setBackGround(1);
        this.baseLayout = baseFragment;
        //初始化
        if (flyTekHelper == null) {
            flyTekHelper = new IFlyTekHelper();
            flyTekHelper.init(context);
        }
    }

    /**
     * 获取SpannableString 的list 如果为空实例化list 对象
     *
     * @return
     */
    public List<SpannableString> getmTopicTextContents() {
        // If the referent has been cleared, a new empty list is returned. It is not stored back in
        // the reference, so spans put into it are not found by the next call.
        List<SpannableString> mTopicReference = mTopicTextWeakReference.get();
        if (mTopicReference == null) {
            mTopicReference = new ArrayList<>();
        }
        return mTopicReference;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing.
        return (mTopicList == null) ? 0 : mTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return (mTopicList == null) ? null : mTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not follow a topic when items are inserted
        // or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // View recycling: a new row is inflated and its children are looked up once, then the
        // holder rides on the view's tag. A recycled row reuses that holder, so each fill step
        // below must reset whatever it touched in both its visible and its hidden branch.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_topic_share_info, null);
            holder = new ViewHolder();
            holder.icon = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.date = (TextView) convertView.findViewById(R.id.tv_time);
            holder.deviceNo = (TextView) convertView.findViewById(R.id.tv_model);
            //内容
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            //图片
            holder.gridview_topicImage = (TopicShareImageGridView) convertView.findViewById(R.id.gridview_topicImage);
            //bn信息
            holder.layout_tableInfo = (LinearLayout) convertView.findViewById(R.id.layout_table_info);
            //附件显示列表
            holder.layout_attachment = (AttachmentInfoLayout) convertView.findViewById(R.id.llayout_attachment);
            //详细view
            holder.layout_comment = (TopicReplyInListItemLayout) convertView.findViewById(R.id.layout_comment);
            //打赏view
            holder.tv_praise = (TextView) convertView.findViewById(R.id.btn_praise);
            //评论view
            holder.tv_comment = (TextView) convertView.findViewById(R.id.btn_comment);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogD.output("mTopicList.size() = " + mTopicList.size());

        if (mTopicList != null) {

            final TopicResponse.TopicInfo info = mTopicList.get(position);
            LogD.output("position = " + position + ";info ＝ " + info.getContent());


            /**发送信息*/
            setTopicShareSendInfo(position, holder, info);

            // An analytics event is recorded each time a row is bound, including each rebind while
            // scrolling.
            MobclickAgent.onEvent(context, "LifeCircle_Support");
            /**工作流内容*/
            setContentTextView(position, holder, info);

            /**图片*/
            setImageGridView(holder, info);

            /**bntable*/
            setTableInfoView(holder, info);
            /**附件*/
            setAttachmentInfoView(holder, info);

            /**详细*/
            setTopicCommentListView(position, holder, info);
            /**打赏事件*/
            setTopicPraiseView(position, holder, info);
            /**评论事件*/
            setTopicCommentClickView(position, holder, info);
        }

        return convertView;
    }

    /**
     * 填充工作流发送信息
     */
    private void setTopicShareSendInfo(final int position, ViewHolder holder, final TopicResponse.TopicInfo info) {
        //头像
        ImageLoaderHelper.displayImageAvatar(info.getIconUrl(), holder.icon);
        holder.name.setText(info.getNick());
        holder.date.setText(info.getReplyDate());
        // A null or empty device number falls back to a fixed label.
        holder.deviceNo.setText(TextUtils.isEmpty(info.getDeviceNo()) ? "来自 示例应用" :
                info.getDeviceNo());

        //头像监听
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLongClickIcon) {
                    MobclickAgent.onEvent(context, "WorkCircle_HeadView");
                    // The user id is read from the list at click time by the captured position,
                    // not from the info bound at setup.
                    ActivityActionHelper.startPersonalProfileActivity(baseLayout.getActivity(), mTopicList.get(position).getUserId());
                }
            }
        });

        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogD.output("~~@@ Icon onLongClick");
                // Clears the gate and returns false, so the long press is not consumed by this
                // listener.
                isLongClickIcon = false;

                return false;
            }
        });
    }

    /**
     * 填充评论事件
     */
    private void setTopicCommentClickView(final int position, ViewHolder holder,
                                          final TopicResponse.TopicInfo info) {
        LogD.output("setTopicCommentClickView position = " + position);

        // Counts map to labels: 0 shows the placeholder string, anything above 99 shows "99+", and
        // other values show their digits. For example, 42 shows "42" and 150 shows "99+".
        if (info.getReplyCount() == 0) {
            holder.tv_comment.setText(context.getString(R.string.STR_WORK_CIRCLE_03));
        } else if (info.getReplyCount() > 99) {
            holder.tv_comment.setText("99+");
        } else {
            holder.tv_comment.setText("" + info.getReplyCount());
        }

        // A tap opens the fragment's reply box aimed at the topic itself, with no target reply
        // (null, 0L) and the row position. baseLayout must be a BaseTopicListFragment, or the cast
        // throws.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     ((BaseTopicListFragment) baseLayout)
                                                             .getLayout_sendTopicShareComment().setAboutReplyInfoToShow(
                                                             info.getTopicId(), null, 0L,
                                                             position);
                                                 }
                                             }
        );

    }

    /**
     * 填充打赏事件
     */
    private void setTopicPraiseView(final int position, final ViewHolder holder, final TopicResponse.TopicInfo info) {
        // The icon and count come from the model as it stands at bind time, so a row rebound after
        // a successful praise shows the updated values.
        setPraiseView(info.getZanFlag(), holder);
        int praiseNum = info.getLike();
        setPraiseNumText(holder, praiseNum);
        holder.tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(baseLayout.getActivity(), "WorkCircle_Praise");
                LogD.output(" zan position = " + position);

                // The button stays disabled until the request answers, and either callback
                // re-enables it, so repeated taps do not send overlapping requests from this
                // button.
                holder.tv_praise.setClickable(false);
                //取消点赞
                if (info.getZanFlag() == 1) {
                    requestPraiseById(position, info, 0, holder);
                }//点赞 1
                else {
                    requestPraiseById(position, info, 1, holder);
                }

            }
        });
    }


    /***
     * 设置赞/取消赞样式
     * @param praiseFlag
     * @param holder
     */
    public void setPraiseView(int praiseFlag, ViewHolder holder) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is first
        // given its minimum size. The praised icon is loaded through the fragment's activity, so
        // the fragment must be attached when this runs.
        if (praiseFlag == 1) {
            Drawable zan_icon_paised = baseLayout.getActivity().getResources().getDrawable(R.drawable.zan_icon_praised_selector);
            zan_icon_paised.setBounds(0, 0, zan_icon_paised.getMinimumWidth(), zan_icon_paised.getMinimumHeight());
            holder.tv_praise.setCompoundDrawables(zan_icon_paised, null, null, null); //设置左图标
        } else {
            Drawable zan_icon = context.getResources().getDrawable(R.drawable.zan_icon_selector);
            zan_icon.setBounds(0, 0, zan_icon.getMinimumWidth(), zan_icon.getMinimumHeight());
            holder.tv_praise.setCompoundDrawables(zan_icon, null, null, null); //设置左图标
        }
    }

    /**
     * 设置赞数
     *
     * @param holder
     * @param praiseNum
     */
    private void setPraiseNumText(ViewHolder holder, int praiseNum) {
        // The same label rules apply as for the comment count: 0 gives the placeholder string and
        // anything over 99 gives "99+".
        if (praiseNum == 0) {
            holder.tv_praise.setText(context.getString(R.string.STR_WORK_CIRCLE_02));
        } else if (praiseNum > 99) {
            holder.tv_praise.setText("99+");
        } else {
            holder.tv_praise.setText("" + praiseNum);
        }
    }


    /**
     * 填充工作流评论事件
     */
    private void setTopicCommentListView(final int position, ViewHolder holder, final TopicResponse.TopicInfo info) {
        // The fragment is handed over on every bind, so a fragment swapped in through
        // setBaseLayoutComment reaches the reply layout as well.
        holder.layout_comment.setBaseLayout(baseLayout);
        if (info.getTopicReplyInfoList() != null && info.getTopicReplyInfoList().size() > 0) {
            holder.layout_comment.setVisibility(View.VISIBLE);
            // Old reply views are cleared before refilling, because the row may have been recycled
            // from another topic.
            holder.layout_comment.removeAllViews();
            holder.layout_comment.setTopicReplyInfoList(position, info.getTopicReplyInfoList(),
                    info.getTopicId());
        } else {
            holder.layout_comment.removeAllViews();
            holder.layout_comment.setVisibility(View.GONE);

        }
    }

    /**
     * 填充bntable数据
     */
    private void setTableInfoView(ViewHolder holder, final TopicResponse.TopicInfo info) {
        // A null or empty card list hides the section and empties it, so a recycled row keeps no
        // cards from a previous topic.
        if (info.getBnTableInfoList() != null && info.getBnTableInfoList().size() != 0) {
            LogD.output("TopicFragment fragment fillTopicTableInfoData:" + info.getBnTableInfoList());
            holder.layout_tableInfo.setVisibility(View.VISIBLE);
            holder.layout_tableInfo.removeAllViews();
            BNTableCardInfo.fillTopicTableInfoData(holder.layout_tableInfo,
                    info.getBnTableInfoList());
        } else {
            LogD.output("TopicFragment fragment layout_tableInfo.removeAllViews():" + info.getBnTableInfoList());
            holder.layout_tableInfo.setVisibility(View.GONE);
            holder.layout_tableInfo.removeAllViews();
        }
    }

    /**
     * 填充附件数据
     */
    private void setAttachmentInfoView(ViewHolder holder, final TopicResponse.TopicInfo info) {
        // The attachment list must not be null, because both this step and the image step use it
        // directly.
        List<TopicResponse.TopicAttachmentInfo> attachInfoList = info.getAttachmentInfoList();

        if (attachInfoList.size() > 0) {
            holder.layout_attachment.setVisibility(View.VISIBLE);
            holder.layout_attachment.removeAllViews();
            holder.layout_attachment.setAttachmentList(attachInfoList);
        } else {
            // This branch only hides the layout; its old child views stay until the next non-empty
            // bind clears them.
            holder.layout_attachment.setVisibility(View.GONE);
        }
    }

    /**
     * 填充图片数据
     *
     * @param holder
     * @param info
     */
    private void setImageGridView(ViewHolder holder, final TopicResponse.TopicInfo info) {
        List<TopicResponse.TopicAttachmentInfo> attachInfoList = info.getAttachmentInfoList();
        List<String> urls = new ArrayList<>();
        // Only attachments with a non-null image value become grid entries. For example, three
        // attachments of which one has an image give a one-cell grid.
        for (TopicResponse.TopicAttachmentInfo attachInfo : attachInfoList) {
            if (attachInfo.getImages() != null) {
                urls.add(attachInfo.getImages());
            }
        }
        if (urls.size() > 0) {
            holder.gridview_topicImage.setVisibility(View.VISIBLE);
            // A fresh grid adapter is built on every bind.
            holder.gridview_topicImage.setAdapter(new ImageGridViewAdapter(urls, context));
        } else {
            holder.gridview_topicImage.setVisibility(View.GONE);
        }

        // The listener returns false for touches outside any cell, so it does not handle them.
        holder.gridview_topicImage.setOnTouchInvalidPositionListener(
                new TopicShareImageGridView.OnTouchInvalidPositionListener() {

                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {

                        return false;
                    }
                });
    }

    /**
     * 填充文字信息
     *
     * @param position
     * @param holder
     * @param info
     */
    private void setContentTextView(int position, ViewHolder holder,
                                    TopicResponse.TopicInfo info) {
        String contentInfo = info.getContent();
        boolean isSubString = false;
        if (contentInfo != null) {
            // Text over 300 characters is cut. A 450-character post becomes its first 300
            // characters plus "......", and the "查看更多" hint is appended once the text is set.
            if (contentInfo.length() > 300) {
                contentInfo = contentInfo.substring(0, 300) + "......";
                isSubString = true;
            }
            SpannableString ss = null;

            //如果列表中该位置已有此SpannableString了，直接取来用
            List<SpannableString> mTopicTextReference = getmTopicTextContents();
            // A span is built and stored at its row's position when that position holds none yet
            // (rows skipped by a fast scroll hold null). A position that is already cached reuses
            // its stored span, so the emotion decoding is not repeated while scrolling.
            if (mTopicTextReference.size() == 0 || position >= mTopicTextReference.size()
                    || mTopicTextReference.get(position) == null) {
                ss = WorkCircleEmotionUtil.toDecodeEmotion(context, contentInfo,
                        holder.tv_content);
                // Pads with nulls so that set() has a slot. With a cache of size 2 and position 5,
                // nulls are added at indexes 2 to 5, and then index 5 is replaced by the new span.
                while (mTopicTextReference.size() <= position) {
                    mTopicTextReference.add(null);
                }
                mTopicTextReference.set(position, ss);

                holder.tv_content.setText(ss);
            } else {
                // The cache is keyed only by position, so if the topic at a position changes, the
                // row keeps showing the span stored there until that entry is replaced.
                holder.tv_content.setText(mTopicTextReference.get(position));
            }
            if (isSubString) {
                // The hint is appended to the TextView after setText, separately from the span
                // stored in the cache.
                holder.tv_content.append(Html.fromHtml("<font color='#55aee1'>  查看更多 <//font>"));
            }
        }
    }


    //设置父布局
    public void setBaseLayoutComment(Fragment baseLayout) {
        // Replaces the fragment used for the comment box, the praise icon and analytics, and the
        // profile launch.
        this.baseLayout = baseLayout;
    }

    /**
     * 打赏
     *
     * @param info
     * @param praiseFlag
     */
    private void requestPraiseById(final int position,
                                   final TopicResponse.TopicInfo info, final int praiseFlag,
                                   final ViewHolder holder) {
        // The current time in milliseconds serves as the request's unique id.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The model is changed only after the server confirms. Items are looked up again
                // by position, so the list must still hold this topic at that position.
                mTopicList.get(position).setZanFlag(praiseFlag);
                if (praiseFlag == 1) {
                    // The like count moves by one with the flag: praising a topic that has 4 likes
                    // makes it 5, and withdrawing makes it 3.
                    mTopicList.get(position).setLike(mTopicList.get(position).getLike() + 1);//赞
                } else {
                    mTopicList.get(position).setLike(mTopicList.get(position).getLike() - 1);//取消赞
                }
                // The new flag and count travel in arg1 and arg2, with the holder as obj. The
                // Handler applies them through updateItemOfPraiseData, and what = 1 is the only
                // code it handles.
                Message message = Message.obtain();
                message.arg1 = mTopicList.get(position).getZanFlag();
                message.arg2 = mTopicList.get(position).getLike();
                message.what = 1;
                message.obj = holder;
                handler.sendMessage(message);
                holder.tv_praise.setClickable(true);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode,
                                      String errMsg) {
                holder.tv_praise.setClickable(true);
            }
        };

        ReplyParam param = new ReplyParam();
        param.setZanType(praiseFlag);
        param.setTopicId(info.getTopicId());
        WJBControl.requestReply(uniqueID, param, listener);
    }

    /**
     * This Handler is created with the no-argument constructor, so it processes messages on the
     * looper of the thread that builds the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int ZanFlag = msg.arg1;
                    ViewHolder holder = (ViewHolder) msg.obj;
                    int liked = msg.arg2;
                    updateItemOfPraiseData(ZanFlag, holder, liked);
                    break;
            }

        }

    };

    @Override
    public void getFirstVisiPosition(int position) {
        // Stores the first visible position reported through the fragment's listener interface.
        this.firstVisiblePosition = position;
    }

    /**
     * Child views of one row, looked up once at inflation and kept in the row view's tag.
     */
    public final class ViewHolder {
        public CVCirclePictureView icon;          //头像
        public TextView name;                             //发送人姓名
        public TextView date;                             //发送时间
        public TextView tv_content;                       //文字内容
        public TextView deviceNo;
        public TopicShareImageGridView gridview_topicImage; //图片
        public LinearLayout layout_tableInfo;       //bn等附件信息
        public TextView tv_praise, tv_comment;                    //点赞，评论
        public TopicReplyInListItemLayout layout_comment; //评论管理
        public AttachmentInfoLayout layout_attachment;//附件
    }

    /***
     * 收到点赞变化通知，更新某一项的点赞相关信息
     */
    public void updateItemOfPraiseData(int ZanFlag, ViewHolder holder, int likedNumber) {
        // Redraws only the praise icon and count of the given holder; the backing list is not
        // touched here.
        setPraiseView(ZanFlag, holder);
        setPraiseNumText(holder, likedNumber);
    }

    /**
     * Keeps a reference to the pull-to-refresh list view this adapter serves.
     */
    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;

    }
}
