/*
 * Customizes OpenIM chat windows as a kit advice: it builds the title bar, adds three reply-bar
 * tools, leaves URL clicks and the photo and album tools to the kit, and sets the chat background
 * color. getCustomTitleView branches on the conversation type. One-to-one chats get a nickname, an
 * online-status icon and a profile button. Group chats get the tribe name, detail and task
 * buttons, and a tribe-change listener. Building a title stores the peer ID and title views in
 * fields, which later reply-bar clicks read through isInSameCompany. Task, table and shake tools
 * open activities or send custom messages; group chats first fetch the project ID and member list
 * before any activity starts.
 */
package com.selvobex.xietong.app.openIM.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.findsomeone.model.FindSomeoneRequestParam;
import com.selvobex.xietong.app.openIM.findsomeone.model.FindSomeoneResponse;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.openIM.task.ui.SendTaskActivity;
import com.selvobex.xietong.app.openIM.task.ui.TribeTaskActivity;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.openIM.tribe.ui.TribeDetailActivity;
import com.selvobex.xietong.app.openIM.tribeAndProject.server.FindProjectInfoServer;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignRequestParam;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.ChooseTableActivity;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 修饰 聊天窗口的
 * <p>
 * 主要是修改聊天窗口的title
 */
@SuppressWarnings("ALL")
@Deprecated
public class ChattingCustomUIHelperOld extends BaseAdvice implements CustomChattingTitleAdvice, OnUrlClickChattingAdvice, CustomChattingReplyBarItemAdvice, CustomChattingBackgroundAdvice {

    /**
     * Online-status icon of the current one-to-one title; the contact-service callback in
     * syncContactsOnlineStatus swaps its image.
     */
    private ImageView iv_contactOnline;
    /**
     * Peer user ID of the most recent one-to-one title built, or null after a group title;
     * setNickTitle, the profile button and isInSameCompany all read it, so it reflects whichever
     * title was built last.
     */
    private String userID;
    /**
     * Nickname view of the one-to-one title; the handler writes the server-fetched name into it
     * once the lookup returns.
     */
    private TextView tv_titleName;

    /**
     * Passes the pointcut to BaseAdvice; the view fields stay unset until the kit asks for a title
     * view.
     */
    public ChattingCustomUIHelperOld(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 客服账号 id
     */
    public static String[] customerServiceID = {"474", "3707", "4243"};
    /**
     * Profile button of the one-to-one title, hidden for one peer ID when the login company
     * differs, and wired by setBtnProfileListener.
     */
    private ImageButton btn_actionbar_profile;
    /**
     * Message code the handler matches to apply the title from the find-someone lookup.
     */
    private static final int FINDSOMEONE_MSG = 1001;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * advice; setContacPersonTitle posts FINDSOMEONE_MSG here so the title text is set on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINDSOMEONE_MSG:
                    // Reads the shared FindSomeoneResponse singleton filled by the request and
                    // joins company name and work nick with a dash, e.g. company A and nick B give
                    // "A-B".
                    String title = FindSomeoneResponse.instance().getUserOtherCompany().getCompanyName() + "-" + FindSomeoneResponse.instance().getUserOtherCompany().getWorkNick();
                    LogD.output("title = " + title);
                    tv_titleName.setText(title);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * @param fragment            聊天窗口对应的Fragment,可用于做startAcitivityForResult操作
     * @param context             Context
     * @param mInflater           LayoutInflater，可用于把layout资源解析成view
     * @param ywConversation      当前聊天窗口的会话
     * @return View,如果不为null则将替换掉原始title view, 注意, 返回的View一定不要全屏填充
     */
    @Override
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater mInflater, YWConversation ywConversation) {
        View view;
        // Anything whose type is not P2P, tribe conversations included, goes to tribeChat, which
        // casts the body to a tribe body.
        if (isP2PChat(ywConversation)) {
            view = p2PChat(context, fragment, mInflater, ywConversation);
        } else {
            view = tribeChat(context, fragment, mInflater, ywConversation);
        }
        LogD.output("getCustomTitleView = " + view);
        return view;
    }

    /**
     * 不隐藏title，这个方法永远返回 false
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation ywConversation) {
        return  false;
    }

    /**
     * Builds the one-to-one title: back button, nickname, profile button and online icon, storing
     * the peer ID and the views in fields first.
     */
    private View p2PChat(Context context, Fragment fragment, LayoutInflater mInflater, YWConversation ywConversation) {
        // The back-button listener keeps this activity reference, requests the push-left
        // transition and then finishes it.
        final Activity activity = fragment.getActivity();
        View contactTitleView = mInflater.inflate(R.layout.activity_chatting_title, null);
        LinearLayout backLayout = (LinearLayout) contactTitleView.findViewById(R.id.layout_backPreActivity);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                activity.finish();

            }
        });

        /**
         * 初始化数据
         */
        YWP2PConversationBody body = (YWP2PConversationBody) ywConversation.getConversationBody();
        // The cast holds because getCustomTitleView only calls this for P2P conversations.
        final IYWContact ywContact = body.getContact();
        //获取userID
        userID = ywContact.getUserId();
        LogD.output("  单聊 对方 id" + userID);


        //昵称
        tv_titleName = (TextView) contactTitleView.findViewById(R.id.tv_nickName);
        //个人简介 按钮
        btn_actionbar_profile = (ImageButton) contactTitleView.findViewById(R.id.btn_actionbar_profile);
        // 在线状态
        iv_contactOnline = (ImageView) contactTitleView.findViewById(R.id.iv_contactOnline);
        //显示在线状态
        iv_contactOnline.setVisibility(View.VISIBLE);
        //其他公司的用户与客服聊天时隐藏个人简介按钮
        if (LoginResponse.instance().getCompanyId() != 125 && "474".equals(userID)) {
            // Hidden only when the login company ID is not 125 and the peer is "474"; the other
            // customer-service IDs keep the button.
            btn_actionbar_profile.setVisibility(View.GONE);

        }
        /**
         * 设置昵称和点击事件
         */
        setNickTitle();
        // Both calls read userID and the view fields assigned above, so they must stay after the
        // userID assignment and the findViewById lookups.
        setBtnProfileListener(activity);


        syncContactsOnlineStatus(ywContact);



        LogD.output("##-- 打开单聊窗口");
        return contactTitleView;
    }

    //个人简介按钮
    private void setBtnProfileListener(Context context) {
        final Context finalActivity = context;
        btn_actionbar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Peer "10001487" gets a fixed introduction dialog instead of a profile; any other
                // ID goes through Long.valueOf, so it must be numeric.
                if ("10001487".equals(userID)) {
                    new AlertDialog.Builder(finalActivity, R.style.AlertDialogCustom)
                            .setTitle("班牛助手")
                            .setMessage(R.string.bn_helperIntroduce)
                            .setPositiveButton("知道了", null)
                            .show();
                } else {
                    ActivityActionHelper.startPersonalProfileActivity(finalActivity, Long.valueOf(userID));

                }
            }

        });
    }

    //设置昵称
    private void setNickTitle() {
        // Resolves the title in up to three steps: the local contact-book work nick, then the
        // customer-service label, then a server lookup that fills the view asynchronously.
        String title = null;
        if ("10001487".equals(userID)) {
            tv_titleName.setText("班牛助手");
        } else {
            //先查找通讯录中的昵称
            try {
                // A non-numeric userID or an empty result list, where get(0) throws, is caught
                // here and leaves title null so the later steps run.
                List<Long> userid = new ArrayList<>();
                userid.add(Long.valueOf(userID));
                title = WJBUserSQLManager.getUsersWorkNickByUserId(userid).get(0);
            } catch (Exception e) {
                LogD.output("LoginResponse.instance() 取得人昵称 异常");
            }
            LogD.output("LoginResponse.instance() companyId= " + LoginResponse.instance().getCompanyId());
            LogD.output("LoginResponse.instance() userID = " + userID);


            //判断客服
            if (TextUtils.isEmpty(title)) {
                // Only reached when the contact book had no nick; e.g. peer "3707" with no nick
                // gets IDs.CUSTOMER_SERVICE_TITLE when the login company ID is not 125, but with
                // company 125 title stays empty and the server lookup runs.
                out:
                for (int i = 0; i < customerServiceID.length; i++) {
                    if (userID.equals(customerServiceID[i])) {
                        //不是同一家公司的 才设置为“客服”
                        if (LoginResponse.instance().getCompanyId() != 125) {
                            title = IDs.CUSTOMER_SERVICE_TITLE;
                        }


                        break out;
                    }
                }
            }
            LogD.output("LoginResponse.instance() title = " + title);
            if (!TextUtils.isEmpty(title)) {
                LogD.output("chatting title ＝ " + title);
                tv_titleName.setText(title);
            } else {
                //服务器查找责任人名字
                tv_titleName.setText("加载中……");
                // The placeholder text stays if the request fails, since requestFaield does
                // nothing.
                setContacPersonTitle(userID);
            }


        }
    }

    /**
     * 通过接口查询联系人姓名
     */
    private void setContacPersonTitle(String lastChatPersonId) {
        // The current time in milliseconds serves as the request's unique ID passed to WJBControl.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        FindSomeoneRequestParam param = new FindSomeoneRequestParam();
        param.setUserId(lastChatPersonId);

        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                LogD.output("联系人姓名：" + FindSomeoneResponse.instance().getUserOtherCompany().getWorkNick());

                // The result is read from the FindSomeoneResponse singleton, not passed in, and
                // the handler reads it again when it sets the title.
                Message msg = Message.obtain();
                msg.what = FINDSOMEONE_MSG;
                handler.sendMessage(msg);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

            }
        };

        WJBControl.getUserOtherCompany(uniqueID, listener, param);
    }

    private void syncContactsOnlineStatus(IYWContact mContact) {
        // The same fixed peer ID as in setNickTitle gets the online icon without asking the
        // contact service.
        if ("10001487".equals(mContact.getUserId())) {
            iv_contactOnline.setImageResource(R.drawable.aliwx_uesr_online);
        } else {

            List<IYWContact> mContacts = new ArrayList<>();
            mContacts.add(mContact);
            // Uses the kit held by OpenIMLoginHelper, so that helper must have created it before a
            // chat title is built.
            YWIMKit mIMKit = OpenIMLoginHelper.getInstance().getIMKit();
            final IYWContactService contactManager = mIMKit.getContactService();

            //请求联系人的在线状态
            contactManager.syncContactsOnlineStatus(mContacts, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {

                    @SuppressWarnings("unchecked")
                    Map<String, IYWOnlineContact> listMap = (Map<String, IYWOnlineContact>) arg0[0];
                    if (listMap != null) {
                        for (Map.Entry<String, IYWOnlineContact> entry : listMap.entrySet()) {
                            IYWOnlineContact ct = entry.getValue();
                            String uid = entry.getKey();

                            // Status 0 selects the online drawable; any other value selects
                            // offline.
                            iv_contactOnline.setImageResource(ct.getOnlineStatus() == 0 ? R.drawable.aliwx_uesr_online : R.drawable.aliwx_uesr_offline);
                            LogD.output("请求联系人在线状态:" + uid + ":" + ct.getOnlineStatus());

                        }

                    }
                }

                @Override
                public void onError(int arg0, String arg1) {
                    LogD.output("请求联系人在线状态 失败");
                }

                @Override
                public void onProgress(int arg0) {

                }
            });
        }
    }


    /**
     * Builds the group title, whose tribe-name text a tribe-change listener keeps current.
     */
    private View tribeChat(Context context, Fragment fragment, LayoutInflater mInflater, YWConversation ywConversation) {
        final Activity activity = fragment.getActivity();
        // Only group titles register their activity with ActivityManager; p2PChat does not.
        ActivityManager.Instance().setWxChattingActvity(activity);
        // A group chat has no peer, so an earlier one-to-one chat's user is not checked for it.
        userID = null;
        View tribeTitleView = mInflater.inflate(R.layout.activity_tribe_title, null);

        LinearLayout backLayout = (LinearLayout) tribeTitleView.findViewById(R.id.layout_backPreActivity);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                activity.finish();

            }
        });
        // The cast holds because getCustomTitleView routes only non-P2P conversations here.
        final YWTribeConversationBody conversationBody = (YWTribeConversationBody) ywConversation.getConversationBody();
        TextView tv_tribeName = (TextView) tribeTitleView.findViewById(R.id.tv_nickName);
        String tribeName = conversationBody.getTribe().getTribeName();
        // Falls back when the name is empty or equals the tribe ID as text: tribe 12345 named
        // "12345" is shown as the login user's work nick followed by "建立的群".
        if (TextUtils.isEmpty(tribeName) || tribeName.equals("" + conversationBody.getTribe().getTribeId())) {
            tribeName = LoginResponse.instance().getWorkNick() + "建立的群";
        }
        tv_tribeName.setText(tribeName);

        //进入群详情 按钮
        TextView tribeDeatilTView = (TextView) tribeTitleView.findViewById(R.id.tv_tribeDetail);
        tribeDeatilTView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tribe name at click time, so the detail page gets the stored name, not
                // the fallback text shown in the title.
                Intent intent = ActivityActionHelper.getIntent(activity, TribeDetailActivity.class);
                intent.putExtra("tribeID", conversationBody.getTribe().getTribeId());
                intent.putExtra("tribeName", conversationBody.getTribe().getTribeName());
                activity.startActivity(intent);
            }
        });

        //群聊的任务按钮
        TextView tasksOfTribeTView = (TextView) tribeTitleView.findViewById(R.id.iv_table_Task);
        tasksOfTribeTView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTribeTaskActivityCase(activity, conversationBody);
            }
        });


        LogD.output("##-- 打开群聊窗口");
        // Final copy of the title view so the anonymous listener below can update it.
        final TextView finalNickTextView = tv_tribeName;
        //加对群监听
        final IYWTribeChangeListener tribeChangeListener = new IYWTribeChangeListener() {
            @Override
            public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                LogD.output("IYWTribeChangeListener  群管理员变更");
            }

            @Override
            public void onTribeDestroyed(YWTribe ywTribe) {
                LogD.output("IYWTribeChangeListener  停用群");
            }

            @Override
            public void onInvite(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                LogD.output("IYWTribeChangeListener  被邀请加入群" + ywTribe.getTribeId() + ":" + ywTribe.getTribeName() + ";UserID=" + ywTribeMember.getUserId() + ":" + ywTribeMember.getShowName());
            }

            @Override
            public void onUserJoin(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                LogD.output("IYWTribeChangeListener  用户加入群" + ywTribe.getTribeId() + ":" + ywTribe.getTribeName() + ";UserID=" + ywTribeMember.getUserId() + ":" + ywTribeMember.getShowName());

            }

            @Override
            public void onUserQuit(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                LogD.output("IYWTribeChangeListener  用户退出群");
            }

            @Override
            public void onUserRemoved(YWTribe ywTribe, YWTribeMember ywTribeMember) {
                LogD.output("IYWTribeChangeListener 用户被请出群" + ywTribe.getTribeId() + ":" + ywTribe.getTribeName() + ";UserID=" + ywTribeMember.getUserId() + ":" + ywTribeMember.getShowName());

            }

            @Override
            public void onTribeInfoUpdated(YWTribe ywTribe) {
                LogD.output("IYWTribeChangeListener  群信息更新" + ywTribe.getTribeId() + ":" + ywTribe.getTribeName() + ";");
                // This sets this chat's name as received, without the empty-name fallback used
                // when the title is first built.
                if (ywTribe.getTribeId() == conversationBody.getTribe().getTribeId()) {
                    finalNickTextView.setText(ywTribe.getTribeName());
                }

            }

            @Override
            public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {

            }

        };
        // The listener is handed over with the title view, and it holds references to that view
        // and to the conversation body.
        TribeHelper.listenWhileAttached(tribeTitleView, tribeChangeListener);


        return tribeTitleView;

    }


    /**
     *  群聊 打开群任务 界面
     */
    private void startTribeTaskActivityCase(final Activity activity, final YWTribeConversationBody conversationBody) {

        long openIMID = conversationBody.getTribe().getTribeId();

        // Only the tribe ID is needed here; the project lookup happens over the network.
        startTribeTaskActivityFromWeb(activity, openIMID);

    }

    /**
     * 通过网络请求找到群对应的projectID，然后打开群聊任务页面（TribeTaskActivity）
     */
    private void startTribeTaskActivityFromWeb(final Activity activity, final long tribeID) {

        //网络请求 openimId
        ProjectIDAndSignRequestParam param = new ProjectIDAndSignRequestParam();
        // The request is keyed on the tribe's OpenIM ID.
        param.setOpenimId(tribeID);

        long uniqueID = Calendar.getInstance().getTimeInMillis();

        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // Reads the shared response singleton filled by the request.
                ProjectIDAndSignResponseParam response = ProjectIDAndSignResponseParam.getInstance();
                long projectID = response.getId();
                LogD.output("projectID = " + projectID);
                // A project ID of 0 falls back to the tribe ID, e.g. tribe 888 with no project
                // opens TribeTaskActivity with projectID 888.
                if (projectID == 0) {
                    projectID = tribeID;
                }
                Intent tribeTaskIntent = ActivityActionHelper.getIntent(activity, TribeTaskActivity.class);
                tribeTaskIntent.putExtra("projectID", projectID);
                activity.startActivity(tribeTaskIntent);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("请求群信息失败 errCode=" + errCode + "errMsg=" + errMsg);
                // The toast is the only feedback; no activity starts on failure.
                Toast.makeText(activity, "还没获得到群任务呢", Toast.LENGTH_SHORT).show();
            }
        };

        WJBControl.getProjectIDByTribeID(uniqueID, listener, param);
    }


    /**
     * @param fragment            聊天窗口对应的Fragment,可用于做 打开界面用
     * @param ywMessage           用户点击的消息
     * @param url                 被点击的url
     * @param ywConversation      当前聊天窗口的会话
     * @return 已经处理这个url点击响应，已经处理完毕
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage ywMessage, String url, YWConversation ywConversation) {
        // Returning false reports the URL click as not handled here.
        return false;
    }

    /**
     * 开发者可动态修改当前IMKit内置的额外工具栏项目
     * @param fragment       会话的Fragment
     * @param ywConversation 当前的会话实例
     * @return 返回需要附加的工具栏项目信息
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(final Fragment fragment, final YWConversation ywConversation) {
        //1.定制任务工具栏
        ReplyBarItem sendTask = new ReplyBarItem();
        // Item IDs 1, 2 and 3 are the keys onReplyBarItemClick switches on, so they must match
        // there.
        sendTask.setItemId(1);
        sendTask.setItemImageRes(R.drawable.aliwx_reply_bar_task_share);
        sendTask.setItemLabel(fragment.getActivity().getResources().getString(R.string.CREATE_TASK));
        //2.定制表格工具栏
        ReplyBarItem sendTable = new ReplyBarItem();
        sendTable.setItemId(2);
        sendTable.setItemImageRes(R.drawable.aliwx_reply_bar_table_share);
        sendTable.setItemLabel(fragment.getActivity().getResources().getString(R.string.CREATE_TABLE));
        //3。窗口抖动工具栏
        ReplyBarItem sendShake = new ReplyBarItem();
        sendShake.setItemId(3);
        sendShake.setItemImageRes(R.drawable.aliwx_reply_bar_shake);
        sendShake.setItemLabel(fragment.getActivity().getResources().getString(R.string.CREATE_SHAKE));


        List<ReplyBarItem> items = new ArrayList<>();
        items.add(sendTask);
        items.add(sendTable);
        items.add(sendShake);

        return items;
    }

    /**
     * 工具栏项目的点击回调
     * @param fragment        会话的Fragment
     * @param item            点击的Item项
     * @param ywConversation  当前的会话
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation ywConversation) {
        // The item ID set in getReplybarItems selects the action; any other ID does nothing.
        int itemID = item.getItemId();
        Activity activity = fragment.getActivity();
        switch (itemID) {
            //1.定制任务工具栏
            case 1:
                // isInSameCompany reads the userID left by the last title built; for a group title
                // it is null, so the check passes.
                if (isInSameCompany()) {
                    // onDeliver must run before show so that the dialog's onCreate finds a
                    // conversation and does not dismiss itself.
                    SelectTaskSendType killPop = new SelectTaskSendType();
                    killPop.onDeliver(ywConversation, activity);
                    killPop.show(fragment.getChildFragmentManager(), "");
                } else {
                    ToastUtil.showMessage("不可以给别的公司派任务哦！");
                }
                break;
            //2.定制表格工具栏
            case 2:
                if (isInSameCompany()) {
                    //打开选择表格页面
                    Intent chooseTableIntent = ActivityActionHelper.getIntent(activity, ChooseTableActivity.class);
                    chooseTableIntent.putExtra("EnterPage", "ChattingCustomAdvice");
                    //加入传值
                    if (isP2PChat(ywConversation)) {
                        // Both helpers start the activity themselves; the tribe helper only does
                        // so after the project and member lookups succeed.
                        addExtra2P2PIntent(ywConversation, chooseTableIntent, activity);
                    } else {
                        addExtra2TribeIntent(ywConversation, chooseTableIntent, activity);
                    }

                } else {
                    ToastUtil.showMessage("不可以给别的公司发送表格哦！");
                }
                break;
            case 3:
                //震动效果
                Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.anim_window_shake);
                // The shake animation plays locally on the chat fragment's view before the shake
                // message is sent.
                fragment.getView().startAnimation(animation);
                //点击了窗口震动按钮
                sendWindowShake(fragment.getActivity(), ywConversation);
                break;
        }
    }

    //发送窗口震动消息
    private void sendWindowShake(Context context, YWConversation ywConversation) {
        // The vibration is local feedback only, about 300 ms in total, played once.
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        long[] pattern = {100, 200};   // 停止 开启
        vibrator.vibrate(pattern, -1);           // -1 表示不重复

        //发送一条自定义消息
        String shakeJsonMsg = "{\"shake\":\"对方向您发送了窗口抖动。\"}";

        // The message is built with the P2P purveyor and then sent into the given conversation
        // with a null callback.
        YWMessage viewInfoMsg = OpenImMsgHelper.createCustomMessage(shakeJsonMsg, OpenImMsgHelper.CustomMsgType.SHAKE, OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        OpenImMsgHelper.sendMessage(viewInfoMsg, ywConversation, null);
    }

    /**
     * 判断是否同一家公司的人，系统客服除外
     *
     * @return true, 同一家公司； false 不同公司
     */
    private boolean isInSameCompany() {

        // userID is assigned in p2PChat and cleared in tribeChat, so a group chat has none. An
        // empty or null userID falls through and returns true.
        if (!TextUtils.isEmpty(userID)) {

            // Each pass checks one customer-service ID and then repeats the same contact-book
            // lookup; e.g. peer "474" with a login company other than 125 returns false on the
            // first pass, while an ordinary peer with a stored nick completes every pass and
            // returns true.
            for (int i = 0; i < customerServiceID.length; i++) {
                if (userID.equals(customerServiceID[i])) {
                    //不是同一家公司的客服，视为不同公司
                    if (LoginResponse.instance().getCompanyId() != 125) {
                        return false;
                    }
                }

                //通讯录中没有该联系人的昵称，视为不同公司
                try {
                    // An empty nick, a non-numeric userID or an empty result list all make this
                    // return false.
                    List<Long> userid = new ArrayList<>();
                    userid.add(Long.valueOf(userID));
                    String title = WJBUserSQLManager.getUsersWorkNickByUserId(userid).get(0);
                    if (TextUtils.isEmpty(title)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

        }
        // Reached for group chats, for peers with a stored nick, and for customer-service peers
        // when the login company ID is 125 and they have a nick.
        return true;

    }

    /**
     * Lets the caller hand the conversation and activity to SelectTaskSendType before it is shown.
     */
    interface DeliverData {
        void onDeliver(YWConversation conversation, Activity activity);
    }

    /**
     * 暂时不用，返回 null
     */
    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        return null;
    }

    /**
     * 暂时不用，返回 null
     */
    @Override
    public ReplyBarItem getCustomAlbumReplyBarItem() {
        return null;
    }

    @Override
    public int getChattingBackgroundResId() {
        // Returns a color resource ID used as the chat background.
        return R.color.openIM_chatting_background;
    }

    //创建任务
    private static void createTask(YWConversation conversation, Activity activity) {
        // Starts NewTaskActivity in add mode, flagged as opened from chat; the addExtra helpers
        // start the activity, not this method.
        Intent intent = ActivityActionHelper.getIntent(activity, NewTaskActivity.class);
        intent.putExtra("function", "add");
        intent.putExtra("isFromIM", true);
        LogD.output("appointTask isP2PChat(conversation) ＝" + isP2PChat(conversation));
        if (isP2PChat(conversation)) {
            addExtra2P2PIntent(conversation, intent, activity);
        } else {
            addExtra2TribeIntent(conversation, intent, activity);
        }
    }

    /**
     * 群聊加传入参数
     */
    private static void addExtra2TribeIntent(YWConversation conversation, final Intent intent, final Activity activity) {

        //得到群ID
        YWTribeConversationBody body = (YWTribeConversationBody) conversation.getConversationBody();
        // Captured for the callbacks, which run after the tribe info update returns.
        final long tribeID = body.getTribe().getTribeId();
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {

                // The project ID comes from the shared ProjectIDAndSignResponseParam singleton
                // filled by updateLocalTribeInfo; here a 0 ID is put as is, with no tribe-ID
                // fallback.
                ProjectIDAndSignResponseParam param = ProjectIDAndSignResponseParam.getInstance();
                long project = param.getId();
                LogD.output("appointTask putExtra projectId  ＝" + project);
                intent.putExtra("projectId", project);
                intent.putExtra("openImTribeID", tribeID);
                // The member fetch is chained inside this success callback, so the intent starts
                // only after both requests succeed; a failure at either step only logs.
                getTribeMembers(intent, activity, tribeID);


            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("获取群成员失败");
            }
        };

        FindProjectInfoServer.updateLocalTribeInfo(tribeID, listener);

    }

    //获取群成员
    private static void getTribeMembers(final Intent intent, final Activity activity, final long tribeID) {

        // The member list arrives as the callback's first argument.
        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Each member's user ID must parse as a long; the list goes into the intent as a
                // serializable ArrayList under tribeMember.
                List<YWTribeMember> members = (List<YWTribeMember>) objects[0];
                ArrayList<Long> userIDS = new ArrayList<>();
                for (YWTribeMember member : members) {
                    userIDS.add(Long.parseLong(member.getUserId()));
                }
                intent.putExtra("tribeMember", userIDS);


                activity.startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {
                LogD.output("获取群成员失败    i=" + i + "    s=" + s);
            }

            @Override
            public void onProgress(int i) {

            }
        };

        TribeHelper.getMembersFromServer(callBack, tribeID);
    }

    //私聊加传入参数
    private static void addExtra2P2PIntent(YWConversation conversation, Intent intent, Activity activity) {
        // One-to-one chats need no lookup: the peer's user ID string is added as conversationID
        // and the activity starts at once.
        YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
        IYWContact contact = body.getContact();
        intent.putExtra("conversationID", contact.getUserId());
        activity.startActivity(intent);
    }

    /**
     * 判断是否为P2P聊天
     *
     * @return true:P2P
     */
    private static boolean isP2PChat(YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.P2P) {
            return true;
        }
        return false;
    }

    /**
     * 弹出dialog  选择任务发送方式
     */
    public static class SelectTaskSendType extends DialogFragment implements DeliverData {
        /**
         * Set only through onDeliver; the fragment saves no state for them, so a recreated
         * instance has both null.
         */
        private Activity activity;
        private YWConversation conversation;
        private IFlyTekHelper flyTekHelper;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system (a rotation) without onDeliver: with no conversation it closes.
            if (conversation == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // 使用 Builder类来帮助构建dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
            // The handler maps array positions 0, 1 and 2 to voice task, text task and company
            // task; any other position does nothing.
            builder.setTitle(R.string.task_send_type).setItems(R.array.im_task_type, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    switch (which) {
                        //发送语音任务
                        case 0:
                            createSoundTask(conversation, activity);
                            break;
                        //发送文字任务
                        case 1:
                            createTask(conversation, activity);
                            break;
                        //发送公司任务
                        case 2:
                            Intent sendTaskIntent = ActivityActionHelper.getIntent(activity, SendTaskActivity.class);
                            long conversationID;
                            if (isP2PChat(conversation)) {
                                YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
                                // For one-to-one chats the peer ID is parsed to a long; for group
                                // chats the tribe ID is used, and isTribeChat marks the intent.
                                conversationID = Long.parseLong(body.getContact().getUserId());

                            } else {
                                YWTribeConversationBody body = (YWTribeConversationBody) conversation.getConversationBody();
                                conversationID = body.getTribe().getTribeId();
                                sendTaskIntent.putExtra("isTribeChat", true);
                            }
                            sendTaskIntent.putExtra("conversationID", conversationID);
                            activity.startActivity(sendTaskIntent);
                            break;
                    }
                }
            });
            return builder.create();

        }

        /**
         *  群聊时 把projectID传入任务页面
         */
        private void getProjectIDToTaskActivity(long tribeID, final Intent intent) {
            IRequestResultListener listener = new IRequestResultListener() {
                @Override
                public void requestSuccess(long requestUniqueID) {
                    long projectID = ProjectIDAndSignResponseParam.getInstance().getId();
                    intent.putExtra("projectID", projectID);

                    intent.putExtra("SelectTask", true);
                    activity.startActivity(intent);

                }

                @Override
                public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

                }
            };

            FindProjectInfoServer.updateLocalTribeInfo(tribeID, listener);
        }


        //创建语音任务
        private void createSoundTask(YWConversation conversation, Activity activity) {
            // Same as createTask plus the soundTask flag; the addExtra helpers start the activity.
            Intent intent = ActivityActionHelper.getIntent(activity, NewTaskActivity.class);
            intent.putExtra("function", "add");
            intent.putExtra("isFromIM", true);
            intent.putExtra("soundTask", true);
            if (isP2PChat(conversation)) {
                addExtra2P2PIntent(conversation, intent, activity);
            } else {
                addExtra2TribeIntent(conversation, intent, activity);
            }
        }

        @Override
        public void onDeliver(YWConversation conversation, Activity activity) {
            // Stores the pair read by onCreate and the item handlers; it must be called before
            // show.
            this.conversation = conversation;
            this.activity = activity;

        }
    }
}
