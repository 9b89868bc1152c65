/*
 * Shows a comment bar for a work-circle topic, hidden until setAboutReplyInfoToShow records which
 * topic is being commented on, which user is being answered and the topic's list position, then
 * opens the bar with the keyboard up. The send text view reads the input, builds a TopicReply from
 * it plus the logged-in user's stored profile, and hands it to TopicReplyNetScene. When the scene
 * calls onStorageHandle, the registered GetSendTopicCommentResult gets the reply and the stored
 * list position, the input is cleared and the bar closes. Tapping the cover layout closes the bar
 * without sending. setAboutReplyInfoToShow should run before a send, since getTopicReply reads the
 * fields it sets.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.workcircle.comment.model.TopicReplyParam;
import com.selvobex.xietong.app.workcircle.comment.model.TopicReplyResult;
import com.selvobex.xietong.app.workcircle.comment.server.TopicReplyNetScene;
import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;

/**工作圈中发布评论功能
 * 两种情况
 *      1、在别人的回复下，显示的是纯文本"回复aaa"
 *      2、在主回复（没有回复者）的回复（工作圈中左下角 的留言图标下），显示的是文本"评论"
 *
 */
public class SendTopicShareCommentLayout extends RelativeLayout {

    private Context mContext;
    private TextView tv_shareComment;
    private LinearLayout layout_cover_comment;
    private InputMethodManager imm;
    private EditText et_shareComment;
    private RelativeLayout layout_send_comment;
    private long toReplyUserId; //对方ID,如果为0则说明不是回复他人而是主回复（在工作圈 左下角 留言下的回复）
    private String toReplyUserNick; //对方姓名
    private long topicInfoID; //topicInfo的ID
    private GetSendTopicCommentResult sendResult; //发送结果 回调
    private int topicListPosition = -1;//即将添加评论的文章在列表中的索引

    public SendTopicShareCommentLayout(Context context) {
        super(context);
        init(context);
    }

    public SendTopicShareCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendTopicShareCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        setVisibility(GONE); //界面初始化时先隐藏

        initView();

        initListener();
    }



    private void initView() {
        // Inflates with attachToRoot true, so the layout's root becomes a child of this view and
        // the findViewById calls below search it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_topicshare_send_comment, this, true);
        layout_send_comment = (RelativeLayout) findViewById(R.id.layout_send_comment);
        layout_cover_comment = (LinearLayout) findViewById(R.id.layout_cover_comment);
        et_shareComment = (EditText) findViewById(R.id.et_shareComment);
        tv_shareComment = (TextView) findViewById(R.id.tv_shareComment);

    }

    private void initListener() {
        LayoutOnClickListener listener = new LayoutOnClickListener();
        tv_shareComment.setOnClickListener(listener);
        layout_cover_comment.setOnClickListener(listener);
        // Registering a listener makes the send area clickable, so it takes taps itself; onClick's
        // switch has no case for its id, so those taps fall to default and do nothing.
        layout_send_comment.setOnClickListener(listener);

    }

    /**
     *
     * @param topicInfoID 被评论topic的ID
     * @param toReplyUserNick 对方的名称
     * @param toReplyUserId 对方的ID
     * @param topicListPosition 文章在列表中的索引
     */
    public void setAboutReplyInfoToShow(long topicInfoID, String toReplyUserNick, long toReplyUserId, int topicListPosition){

        LogD.output("SendTopicShareCommentLayout toReplyUserId = "+toReplyUserId);

        this.topicInfoID = topicInfoID;
        this.toReplyUserNick = toReplyUserNick;
        this.toReplyUserId = toReplyUserId;
        this.topicListPosition = topicListPosition;

        toggleCommentLayout(true);
        // This hint rule is the exact complement of the content rule in getTopicReply: nick "Li"
        // with id 5 gives the hint "回复 Li", while an empty nick or id 0 gives "评论".
        if(TextUtils.isEmpty(toReplyUserNick) || toReplyUserId == 0){
            et_shareComment.setHint("评论");
        }else{
            et_shareComment.setHint("回复 "+toReplyUserNick);

        }
    }

    /**
     * 切换工作圈评论,打开或者关闭
     * @param open
     */
    public void toggleCommentLayout(boolean open) {

        if (open) {
            this.setVisibility(View.VISIBLE);
            // showSoftInput only shows the keyboard, so opening while it is already up keeps it up.
            et_shareComment.setFocusable(true);
            et_shareComment.requestFocus();
            imm.showSoftInput(et_shareComment, 0);// 显示输入法
        } else {
            // Hides the keyboard through the EditText's window token before the bar goes GONE;
            // this runs whether or not the keyboard is actually up.
            imm.hideSoftInputFromWindow(et_shareComment.getWindowToken(), 0); // 隐藏键盘
            this.setVisibility(View.GONE);
        }
    }

    private class LayoutOnClickListener implements
            OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_shareComment:

                    onClickSendShareTV();
                    break;
                case R.id.layout_cover_comment:

                    onClickCoverLayout();
                    break;

                default:
                    break;
            }

        }

        private void onClickCoverLayout() {
            toggleCommentLayout(false);

        }

        private void onClickSendShareTV() {
            // Concatenating with "" turns the Editable into a String; TextUtils.isEmpty only
            // rejects zero length, so a comment of only spaces is still sent.
            String comentContent = "" + et_shareComment.getText();
            if (TextUtils.isEmpty(comentContent)) {
                ToastUtil.showMessage("亲，说点什么吧");
                return;
            }

            requestToplyReply(comentContent);

        }


    }

    /**
     * 在友友圈中添加评论的请求
     * @param comentContent ：内容
     */
    private void requestToplyReply(final String comentContent) {

        // The reply is built once, before the request, so the same object with its timestamp and
        // user fields reaches sendResult when the request completes.
        final TopicReply topicReply = getTopicReply(comentContent);


        ResponseListener<TopicReplyResult> listener = new ResponseListener<TopicReplyResult>() {
            // Only this callback reports to sendResult, always with isSuccess true, then clears
            // the text and closes the bar; with no listener registered the bar still resets.
            @Override
            public void onStorageHandle(TopicReplyResult storageData) {

                tv_shareComment.setText("发送");
                tv_shareComment.setEnabled(true);

                if(sendResult != null){
                    sendResult.sendCommnetResult(true,topicReply,topicListPosition);
                }
                et_shareComment.setText("");
                toggleCommentLayout(false);


            }

            @Override
            public void onResponseSuccess(TopicReplyResult responseData) {
                LogD.output("发送优先级 正常 TopicReplyResult :"  + "评论请求成功");
            }

            // Failure only logs, so the typed text stays in the box and the bar stays open.
            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("评论请求失败 " + errorModel.getErrorMsg());

            }

        };

        TopicReplyParam param = new TopicReplyParam();
        param.setRequestUniqueId(FormatUtil.getRequestTimesInMillis());
        param.setTopicReply(topicReply);

        TopicReplyNetScene scene = new TopicReplyNetScene();
        // The scene drives the listener callbacks; nothing after this call waits for the result.
        scene.dataHandle(param,listener);

    }

    @NonNull
    private TopicReply getTopicReply(String comentContent) {
        TopicReply topicReply = new TopicReply();

        // The topic id is stored as its decimal string, so 42 becomes "42".
        topicReply.setTopicId(topicInfoID + "");  // 被评论topic的ID TopicInfo.id
        // The prefix is added only when a nick is set and the id is non-zero: nick "Li", id 5 and
        // text "ok" give "回复@Li ok", while id 0 leaves "ok" unchanged.
        String content = (!TextUtils.isEmpty(toReplyUserNick) && toReplyUserId != 0) ? ("回复@" + toReplyUserNick + " " + comentContent) : comentContent;
        topicReply.setContent(content); //  评论内容 或者 回复 toUserName 内容

        topicReply.setReplyDate(FormatUtil.getGmtTime());   // 评论时间

        //设置本地 UserInfo 关于登陆用户的信息;
        LoginParam.UserLoginInfo userLoginInfo = new PreferencesService(mContext).getUserLoginInfo();
        // The user fields come from the login info in PreferencesService, read again on every
        // send, so they follow whoever is logged in at that moment.
        topicReply.setUserId(userLoginInfo.getUserId());     // 评论用户ID
        topicReply.setNick(userLoginInfo.getNick());   //评论用户昵称
        topicReply.setAvatar(userLoginInfo.getAvatar());    // 评论用户头像地址
        return topicReply;

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops result
     * delivery.
     */
    public void setSendTopicCommentResultListener(GetSendTopicCommentResult getSendTopicCommentResult){
        sendResult = getSendTopicCommentResult;
    }

    public static abstract class GetSendTopicCommentResult{
        /**评论发送后回调，传回加入的 TopicReply对象
         *
         * @param isSuccess  true 成功
         * @param reply  发送的那个Reply
         * @param topicListPosition 文章在列表中的索引
         */
        public abstract void sendCommnetResult(boolean isSuccess,TopicReply reply,int topicListPosition);
    }
}
