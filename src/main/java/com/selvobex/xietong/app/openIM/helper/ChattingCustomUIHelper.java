/*
 * Customizes the IM SDK's chat screen through advice callbacks: a title bar, three extra reply-bar
 * buttons and a background color. For a one-to-one chat the title name is looked up in the local
 * user database first, then in a fixed list of IDs, and otherwise fetched from the server and
 * delivered back through a Handler; a separate SDK sync sets the online-status icon. For a tribe
 * chat the title shows the tribe name, a members button and a task button that asks the server for
 * a project ID. The one-to-one title stores the peer ID and its views in instance fields, and
 * later reply-bar clicks read them. Task and table actions end in intents whose extras are filled
 * at once for one-to-one chats, but only after two server callbacks for tribes.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面自定义帮助类：
 * </br>
 * 1.单聊、群聊的自定义标题栏（对方昵称、在线状态、群名称）
 * 2.回复栏扩展按钮（任务、表格、窗口抖动）
 * 3.聊天背景
 */

public class ChattingCustomUIHelper extends BaseAdvice implements CustomChattingTitleAdvice,OnUrlClickChattingAdvice,CustomChattingReplyBarItemAdvice,CustomChattingBackgroundAdvice {

    /**
     * Assigned in p2PChat from the inflated title view; the Handler and setNickTitle write the
     * name into it, so no title update may run before p2PChat has assigned it.
     */
    private TextView tv_titleName;
    private ImageButton btn_actionbar_profile;//跳转到联系人资料按钮
    private ImageView iv_contactOnline;
    /**
     * Written only in p2PChat. The profile button and isInSameCompany read it, so during a tribe
     * chat it still holds the peer of the last one-to-one title this helper built, or null if
     * there was none.
     */
    private String userID;//聊天的对方ID

    /**
     * The what-code that requestFindSomeone's success callback posts, so the name from another
     * company's user reaches the title on the Handler's thread.
     */
    private static final int FINDSOMEONE_MSG=1001;//查别的公司个人信息
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the helper. On FINDSOMEONE_MSG it reads the FindSomeoneResponse singleton and
     * joins company and work nick with a dash; for company "X" and nick "Li" the title becomes
     * "X-Li".
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FINDSOMEONE_MSG:
                    String title=FindSomeoneResponse.instance().getUserOtherCompany().getCompanyName()+"-"+FindSomeoneResponse.instance().getUserOtherCompany().getWorkNick();
                    LogD.output("title = "+title);
                    tv_titleName.setText(title);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    public ChattingCustomUIHelper(Pointcut pointcut) {
        super(pointcut);
    }
    /**
     * Any type other than P2P goes to tribeChat, which casts the conversation body to a tribe
     * body.
     */
    @Override
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation ywConversation) {
        View view=null;
        if (isP2PChat(ywConversation)){
            view=p2PChat(context, fragment, inflater, ywConversation);
        }else {
            view=tribeChat(context, fragment, inflater, ywConversation);
        }
        LogD.output("getCustomTitleView = "+view);
        return view;
    }

    /**
     * Returns false only for P2P conversations; every other type gets true.
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation ywConversation) {
        //是否需要隐藏标题栏，当该方法返回true时系统将不再调用getCustomTitleView方法去获取标题栏View
        if (isP2PChat(ywConversation)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 单聊的自定义
     * @param context
     * @param fragment
     * @param inflater
     * @param ywConversation
     * @return
     */
    private View p2PChat(Context context,Fragment fragment,LayoutInflater inflater,YWConversation ywConversation){
        // Held final so the back button's listener can close this same activity later.
        final Activity activity=fragment.getActivity();
        View view=inflater.inflate(R.layout.activity_chatting_title, null);//获取对话页面的自定义标题栏

        //返回按钮
        LinearLayout layout_backPreActivity=((LinearLayout) view.findViewById(R.id.layout_backPreActivity));
        // The back button closes the hosting activity, with the slide animations passed to
        // overridePendingTransition.
        layout_backPreActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成当前Activity，退出当前页面
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                activity.finish();
            }
        });

        //联系人信息：昵称、资料按钮、在线状态
        IYWContact ywContacts = ((YWP2PConversationBody)ywConversation.getConversationBody()).getContact();
        // The peer ID goes into the shared field before setNickTitle and the profile listener run,
        // because both read it rather than taking a parameter.
        userID=ywContacts.getUserId();
        LogD.output("  单聊 对方 id"+userID);
        tv_titleName = (TextView) view.findViewById(R.id.tv_nickName);

        btn_actionbar_profile = (ImageButton) view.findViewById(R.id.btn_actionbar_profile);
        iv_contactOnline= (ImageView) view.findViewById(R.id.iv_contactOnline);
        //显示 联系人在线信息
        iv_contactOnline.setVisibility(View.VISIBLE);

        // The profile button is hidden for user "474" unless the signed-in company ID is 125;
        // under company 125 it stays visible.
        if (LoginResponse.instance().getCompanyId() != 125 && "474".equals(userID)) {
            //禁用客服个人资料
            btn_actionbar_profile.setVisibility(View.GONE);
        }

        // Runs after tv_titleName is assigned above, since it writes into that view and may start
        // a server lookup that later writes into it again.
        setNickTitle();//聊天页面-- 设置对方名字

        setBtnProfileListener(activity);
        syncContactsOnlineStatus(ywContacts);//聊天页面-- 请求联系人在线状态

        LogD.output("##-- 打开单聊窗口");
        return view;
    }

    /**
     * The click reads userID at click time, not when the listener is set. For "10001487" it shows
     * a fixed dialog; for any other ID it parses the ID with Long.valueOf, so a non-numeric ID
     * throws NumberFormatException inside the click.
     */
    private void setBtnProfileListener(final Context context) {
        btn_actionbar_profile.setOnClickListener(new View.OnClickListener() {//聊天页面-- 跳转到联系人资料
            @Override
            public void onClick(View v) {
                // 启动Profile界面

                if ("10001487".equals(userID)) {// 助手账号
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
                    builder.setTitle("班牛助手").setMessage(R.string.bn_helperIntroduce)
                            .setPositiveButton("知道了", null).show();
                } else {
                    ActivityActionHelper.startPersonalProfileActivity(context,Long.valueOf(userID));
                }
            }
        });
    }

    //单聊界面，根据用户ID，设置title
    private void setNickTitle() {
        // The name comes from three sources in turn: the local database, the fixed
        // customerServiceID list, and finally a server request whose answer arrives later through
        // the Handler.
        String title = null;

        // This ID gets a fixed title and skips both the database and the server.
        if ("10001487".equals(userID)) {// 助手账号
            tv_titleName.setText("班牛助手");
        } else {
            try {
                // Looks up one ID and takes the first result. A non-numeric ID, an empty result
                // list or a database error is caught, and title stays null.
                List<Long>userIDList=new ArrayList<>();
                userIDList.add(Long.valueOf(userID));
                title=WJBUserSQLManager.getUsersWorkNickByUserId(userIDList).get(0);
            } catch (Exception e) {
                LogD.output("LoginResponse.instance() 取得人昵称 异常");
            }

            LogD.output("LoginResponse.instance() companyId= "+LoginResponse.instance().getCompanyId());
            LogD.output("LoginResponse.instance() userID = "+userID);

            // Used only when the database gave no name. For example, with peer "3707" and company
            // 42 the title becomes IDs.CUSTOMER_SERVICE_TITLE; under company 125 it stays empty
            // and falls through to the server request.
            if (TextUtils.isEmpty(title)) {
                for (int i = 0; i < customerServiceID.length; i++) {
                    if (userID.equals(customerServiceID[i])&&LoginResponse.instance().getCompanyId() != 125) {//客服账号显示客服标题
                        title = IDs.CUSTOMER_SERVICE_TITLE;
                        break;
                    }
                }
            }
            LogD.output("LoginResponse.instance() title = "+title);

            if(!TextUtils.isEmpty(title)){
                LogD.output("chatting title ＝ " + title);
                tv_titleName.setText(title);
            }else{
                // This placeholder stays until the Handler replaces it. requestFaield has an empty
                // body, so after a failed request the placeholder remains.
                tv_titleName.setText("加载中……");
                //请求 不同公司的个人信息
                requestFindSomeone(userID );
            }
        }
    }

    //向服务器 请求查看联系人信息
    private void requestFindSomeone(String userId) {
        // The current time in milliseconds serves as the request's unique ID.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        FindSomeoneRequestParam requestParam=new FindSomeoneRequestParam();
        requestParam.setUserId(userId);
        IRequestResultListener listener=new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                LogD.output("联系人姓名："+FindSomeoneResponse.instance().getUserOtherCompany().getWorkNick());

                Message message=Message.obtain();
                message.what=FINDSOMEONE_MSG;
                handler.sendMessage(message);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

            }
        };
        // The result is not returned here: on success the response is read from the
        // FindSomeoneResponse singleton and passed on as a Handler message.
        WJBControl.getUserOtherCompany(uniqueID,listener,requestParam);
    }

    /**
     * 为了展示对方用户在线状态，你需要调用SDK的接口来同步对方用户的在线状态
     */
    private void syncContactsOnlineStatus(IYWContact ywContacts) {
        // This fixed ID is shown as online without asking the SDK.
        if("10001487".equals(ywContacts.getUserId())){
            iv_contactOnline.setImageResource(R.drawable.aliwx_uesr_online);
        }else {
            List<IYWContact> mContacts=new ArrayList<IYWContact>();
            mContacts.add(ywContacts);

            YWIMKit imKit = OpenIMLoginHelper.getInstance().getIMKit();
            IYWContactService contactManager = imKit.getContactService();
            contactManager.syncContactsOnlineStatus(mContacts, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // result[0] is cast to a map from user ID to online contact. Only one contact
                    // is requested, so the icon is normally set once; if the map held several
                    // entries, the last one iterated would decide the icon. Status 0 selects the
                    // online drawable and any other value the offline one.
                    Map<String,IYWOnlineContact> contacts= (Map<String,IYWOnlineContact>) result[0];
                    if (contacts != null) {
                        Iterator<Map.Entry<String,IYWOnlineContact>> iterator=contacts.entrySet().iterator();
                        while (iterator.hasNext()){
                            Map.Entry<String,IYWOnlineContact> entry=iterator.next();
                            IYWOnlineContact ct=entry.getValue();
                            String uid=entry.getKey();
                            iv_contactOnline.setImageResource(ct.getOnlineStatus()==0?R.drawable.aliwx_uesr_online:R.drawable.aliwx_uesr_offline);
                            LogD.output("请求联系人在线状态:"+uid+":"+ct.getOnlineStatus());
                        }
                    }
                }

                @Override
                public void onError(int errCode, final String description) {
                    LogD.output("请求联系人在线状态 失败");
                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
    }

    /**
     * 群聊的自定义
     * @param context
     * @param fragment
     * @param inflater
     * @param ywConversation
     * @return
     */
    private View tribeChat(Context context,Fragment fragment,LayoutInflater inflater,YWConversation ywConversation){
        final Activity activity=fragment.getActivity();
        // Registers this activity with ActivityManager before the title is built; the one-to-one
        // path does not do this.
        ActivityManager.Instance().setWxChattingActvity(activity);

        View view=inflater.inflate(R.layout.activity_tribe_title, null);//获取对话页面的自定义标题栏

        //返回按钮
        LinearLayout layout_backPreActivity=((LinearLayout) view.findViewById(R.id.layout_backPreActivity));
        layout_backPreActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成当前Activity，退出当前页面
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                activity.finish();
            }
        });

        //群名称
        final YWTribeConversationBody conversationBody = (YWTribeConversationBody) ywConversation.getConversationBody();

        TextView tv_tribeName= (TextView) view.findViewById(R.id.tv_nickName);
        String tribeName=conversationBody.getTribe().getTribeName();
        // Fallback name: when the tribe name is empty, or equals the tribe ID as text (name
        // "12345" for tribe 12345), the title shows the signed-in user's work nick followed by
        // "建立的群".
        if(TextUtils.isEmpty(tribeName)||tribeName.equals(""+conversationBody.getTribe().getTribeId())){
            tribeName=LoginResponse.instance().getWorkNick()+"建立的群";
        }
        tv_tribeName.setText(tribeName);

        //群成员
        TextView tv_tribeDetail= (TextView) view.findViewById(R.id.tv_tribeDetail);
        tv_tribeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the tribe's raw name from the SDK, not the fallback shown in
                // the title.
                Intent intent = ActivityActionHelper.getIntent(activity, TribeDetailActivity.class);
                intent.putExtra("tribeID", conversationBody.getTribe().getTribeId());
                intent.putExtra("tribeName", conversationBody.getTribe().getTribeName());//群名
                activity.startActivity(intent);
            }
        });


        //群任务
        TextView btn_showTable = (TextView) view.findViewById(R.id.iv_table_Task);
        btn_showTable .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tribe's task screen only after the server maps the tribe ID to a
                // project ID.
                startTribeTaskActivityCase(activity,conversationBody);
            }
        });


        LogD.output("##-- 打开群聊窗口");


        // Each tribe title gets its own listener, held while the title is on screen. Only
        // onTribeInfoUpdated changes the UI.
        final IYWTribeChangeListener tribeChangeListener = new IYWTribeChangeListener() {
           @Override
           public void onInvite(YWTribe ywTribe, YWTribeMember ywTribeMember) {
               //当前系统用户被邀请加入群
               //参数：目标群，操作者群成员角色
               LogD.output("IYWTribeChangeListener  被邀请加入群"+ywTribe.getTribeId()+":"+ywTribe.getTribeName()
                       +";UserID="+ywTribeMember.getUserId()+":"+ywTribeMember.getShowName());
           }

           @Override
           public void onUserJoin(YWTribe ywTribe, YWTribeMember ywTribeMember) {
               //有用户加入群
               //参数：目标群，加入用户
               LogD.output("IYWTribeChangeListener  用户加入群"+ywTribe.getTribeId()+":"+ywTribe.getTribeName()
                       +";UserID="+ywTribeMember.getUserId()+":"+ywTribeMember.getShowName());
           }

           @Override
           public void onUserQuit(YWTribe ywTribe, YWTribeMember ywTribeMember) {
               //有用户退出群
               //参数：目标群，退出群用户
               LogD.output("IYWTribeChangeListener  用户退出群");
           }

           @Override
           public void onUserRemoved(YWTribe ywTribe, YWTribeMember ywTribeMember) {
               //当前用户被其它用户请出群
               //参数：目标群，操作者群成员角色
               LogD.output("IYWTribeChangeListener 用户被请出群"+ywTribe.getTribeId()+":"+ywTribe.getTribeName()
                       +";UserID="+ywTribeMember.getUserId()+":"+ywTribeMember.getShowName());
           }

           @Override
           public void onTribeDestroyed(YWTribe ywTribe) {
               //有某个群解散
               //参数：解散的群
               LogD.output("IYWTribeChangeListener  停用群");
           }

           @Override
           public void onTribeInfoUpdated(YWTribe ywTribe) {
               //群信息修改
               //参数：目标群（修改后的）
               LogD.output("IYWTribeChangeListener  群信息更新"+ywTribe.getTribeId()+":"+ywTribe.getTribeName()
                       +";");
               // Writes this chat's updated name as it is, without the empty or id-equal fallback
               // applied when the title was built.
               if (ywTribe.getTribeId() == conversationBody.getTribe().getTribeId()) {
                   tv_tribeName.setText(ywTribe.getTribeName());
               }
           }


           @Override
           public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {
               LogD.output("IYWTribeChangeListener  群管理员变更");
           }

           @Override
           public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {

           }
       };
        TribeHelper.listenWhileAttached(view, tribeChangeListener);


        return view;
    }
    /**
     * Reads the tribe ID from the conversation body and hands it to the server lookup.
     */
    private void startTribeTaskActivityCase(Activity activity,YWTribeConversationBody conversationBody) {
        long openIMID=conversationBody.getTribe().getTribeId();

        startTribeTaskActivityFromWeb(activity,openIMID);
    }
    private void startTribeTaskActivityFromWeb(final Activity activity, final long openIMID) {
        ProjectIDAndSignRequestParam param=new ProjectIDAndSignRequestParam();
        param.setOpenimId(openIMID);

        // The timestamp acts as the request's unique ID, as in requestFindSomeone.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener=new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                ProjectIDAndSignResponseParam responseParam=ProjectIDAndSignResponseParam.getInstance();
                long projectID = responseParam.getId();

                LogD.output("projectID = "+projectID);
                // A project ID of 0 in the singleton response is replaced by the tribe ID; for
                // response 0 and tribe 8801, TribeTaskActivity receives projectID 8801.
                if(projectID==0){
                    projectID=openIMID;
                }
                Intent intent = ActivityActionHelper.getIntent(activity, TribeTaskActivity.class);
                intent.putExtra("projectID", projectID);
                activity.startActivity(intent);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("请求群信息失败 errCode="+errCode+"errMsg="+errMsg);
                // On failure no screen opens; only a short toast is shown.
                Toast.makeText(activity,"还没获得到群任务呢",Toast.LENGTH_SHORT).show();
            }
        };
        WJBControl.getProjectIDByTribeID(uniqueID, listener, param);
    }
    /**
     * Returns false for every URL; the URL is not inspected.
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage ywMessage, String url, YWConversation ywConversation) {
        //URL 消息响应
        return false;
    }

    /**
     * Builds three items with IDs 1, 2 and 3, which are the exact cases onReplyBarItemClick
     * switches on, so an ID changed here must be changed there as well. Labels come from the
     * hosting activity's string resources.
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation ywConversation) {
        //返回从底部弹出的扩展按钮
        ReplyBarItem sendTask = new ReplyBarItem();
        sendTask.setItemId(1);
        sendTask.setItemImageRes(R.drawable.aliwx_reply_bar_task_share);//任务图标
        sendTask.setItemLabel(fragment.getActivity().getResources().getString(R.string.CREATE_TASK));//对应item_id的中文字

        ReplyBarItem sendTable = new ReplyBarItem();
        sendTable.setItemId(2);
        sendTable.setItemImageRes(R.drawable.aliwx_reply_bar_table_share);
        sendTable.setItemLabel(fragment.getActivity().getResources().getString(R.string.CREATE_TABLE));

        ReplyBarItem sendShake = new ReplyBarItem();
        sendShake.setItemId(3);
        sendShake.setItemImageRes(R.drawable.aliwx_reply_bar_shake);
        sendShake.setItemLabel(fragment.getActivity().getResources().getString(R.string.CREATE_SHAKE));
        List<ReplyBarItem> replyBarItems = new ArrayList<>();
        replyBarItems.add(sendTask);
        replyBarItems.add(sendTable);
        replyBarItems.add(sendShake);
        return replyBarItems;
    }

    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation ywConversation) {
        //ReplyBar item数据
        int itemID = replyBarItem.getItemId();
        // Any other item ID falls to the default branch and does nothing.
        Activity activity = fragment.getActivity();
        switch (itemID) {
            case 1:
                //创建任务
                if (isInSameCompany()) {
                    SelectTaskSendType sendTypeSelectFragment = new SelectTaskSendType();
                    sendTypeSelectFragment.onDeliver(ywConversation,activity);//传入IM会话
                    sendTypeSelectFragment.show(fragment.getChildFragmentManager(), "");
                } else {
                    ToastUtil.showMessage("不可以给别的公司派任务哦！");
                }
                break;
            case 2:
                //创建表格
                if (isInSameCompany()) {
                    // The extra "EnterPage" tells ChooseTableActivity where it was opened from.
                    // Both branches below start the activity themselves, the tribe branch only
                    // after its server calls succeed.
                    Intent intent = ActivityActionHelper.getIntent(activity, ChooseTableActivity.class);
                    intent.putExtra("EnterPage", "ChattingCustomAdvice");
                    if (isP2PChat(ywConversation)) {//单聊的情况增加EXTRA

                        addExtra2P2PIntent(ywConversation, intent, activity);
                    } else {//群聊的情况下增加EXTRA
                        addExtra2TribeIntent(ywConversation, intent, activity);
                    }
                } else {
                    ToastUtil.showMessage("不可以给别的公司发送表格哦！");
                }
                break;
            case 3:
                //窗口抖动
                Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.anim_window_shake);//窗体抖动动画资源
                fragment.getView().startAnimation(shake);//Fragment开始动画
                // The shake is not gated by isInSameCompany, unlike task and table.
                sendWindowShake(fragment.getActivity(), ywConversation);//发送抖动消息
                break;
            default:
                break;
        }
    }

    /**
     * Returning null here and for the album item leaves the SDK's default buttons in place.
     */
    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        //自定义更改拍照按钮
        return null;
    }

    @Override
    public ReplyBarItem getCustomAlbumReplyBarItem() {
        //自定义更改相册按钮
        return null;
    }


    /**
     * 震动自己的手机，并向对方发送窗口抖动消息
     */
    private void sendWindowShake(Context context,YWConversation conversation){
        Vibrator vibrator= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//得到vibrator系统服务
        // The array alternates wait and vibrate times: wait 100 ms, then vibrate 200 ms; with
        // repeat index -1 the pattern plays once.
        long [] pattern={100,200};//第一个时间是停止时间。第二个是震动时间
        //pattern：震动持续时间的模式，第一个数为停止时间，第二个数为震动时间
        //repeat：-1 不重复震动
        vibrator.vibrate(pattern,-1);//执行震动

        String shakeJsonMsg="{\"shake\":\"对方向您发送了窗口抖动。\"}";
        // The JSON body is sent with the SHAKE custom type and the P2P_MSG purveyor, whatever the
        // conversation type, and the send gets a null callback.
        YWMessage customMessage=OpenImMsgHelper.createCustomMessage(shakeJsonMsg, OpenImMsgHelper.CustomMsgType.SHAKE, OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        OpenImMsgHelper.sendMessage(customMessage, conversation, null);
    }

    /**
     * Returns true when userID is empty or null. Otherwise it loops over the three
     * customerServiceID entries: a match while company is not 125 gives false at once, and on each
     * pass the local nick for userID is looked up, giving false when it is empty or the lookup
     * throws. For example, peer "3707" under company 125 with no local nick returns false on the
     * first pass, before any match check for "3707".
     */
    private boolean isInSameCompany() {
        boolean bl = true;
        if (!TextUtils.isEmpty(userID))
            for (int i = 0; i < customerServiceID.length; i++) {
                if (userID.equals(customerServiceID[i])) {
                    if (LoginResponse.instance().getCompanyId() != 125) {
                        return false;
                    }
                }
                try {
                    List<Long> userIDList=new ArrayList<>();
                    userIDList.add(Long.valueOf(userID));
                    String title=WJBUserSQLManager.getUsersWorkNickByUserId(userIDList).get(0);
                    if (TextUtils.isEmpty(title)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        return bl;
    }

    /**
     * The three IDs that setNickTitle and isInSameCompany treat specially; the profile-button rule
     * in p2PChat checks only "474".
     */
    public static String[] customerServiceID = {"474", "3707", "4243"};

    @Override
    public int getChattingBackgroundResId() {
        return R.color.openIM_chatting_background;
    }


    /**
     * 选择任务发送方式的对话框：语音任务、普通任务、查看任务
     */
    public static class SelectTaskSendType extends DialogFragment implements DeliverData{

        /**
         * conversation and activity are filled only by onDeliver; they are not saved in the
         * fragment's state, so a recreated instance starts with both null.
         */
        private YWConversation conversation;
        private Activity activity;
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

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Uses the activity handed over in onDeliver, themed with AlertDialogCustom, rather
            // than the fragment's own context.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
            builder.setTitle(R.string.task_send_type).setItems(R.array.im_task_type, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into R.array.im_task_type, so the order of that array must
                // stay voice task, normal task, view tasks.
                switch (which) {
                    case 0:
                        //语音任务
                        createSoundTask(conversation, activity);
                        break;
                    case 1:
                        //普通任务
                        createTask(conversation, activity);
                        break;
                    case 2:
                        //查看任务
                        Intent intent = ActivityActionHelper.getIntent(activity, SendTaskActivity.class);
                        long conversationID;
                        // A one-to-one chat passes the peer ID parsed as a long. A tribe chat
                        // passes the tribe ID and also sets isTribeChat, so the receiver can tell
                        // the two kinds of ID apart.
                        if (isP2PChat(conversation)) {
                            conversationID = Long.parseLong(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId());
                        } else {
                            conversationID = (((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
                            intent.putExtra("isTribeChat", true);
                        }
                        intent.putExtra("conversationID", conversationID);
                        activity.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        return builder.create();
    }

    private void getProjectIDToTaskActivity(long tribeID, final Intent intent) {
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                long projectId = ProjectIDAndSignResponseParam.getInstance().getId();
                intent.putExtra("projectID", projectId);
                intent.putExtra("SelectTask", true);
                activity.startActivity(intent);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

            }
        };
        FindProjectInfoServer.updateLocalTribeInfo(tribeID, listener);
    }

    /**
     * 语音任务
     *
     * @param conversation
     * @param activity
     */
    private void createSoundTask(YWConversation conversation, Activity activity) {
        // Same as createTask, plus soundTask=true. The intent is started by the addExtra helpers,
        // not here.
        Intent intent = ActivityActionHelper.getIntent(activity, NewTaskActivity.class);
        intent.putExtra("function", "add");
        intent.putExtra("isFromIM", true);
        intent.putExtra("soundTask", true);
        if (isP2PChat(conversation)) {
            //单聊的情况增加EXTRA
            addExtra2P2PIntent(conversation, intent, activity);
        } else {
            //群聊的情况下增加EXTRA
            addExtra2TribeIntent(conversation, intent, activity);
        }
    }

    /**
     * Must be called before show(); onCreate and onCreateDialog both depend on these two fields.
     */
    @Override
    public void onDeliver(YWConversation ywConversation, Activity activity) {
        this.conversation=ywConversation;
        this.activity=activity;
    }
}
/**
 * Lets the outer class hand the conversation and activity to the dialog fragment without
 * constructor arguments.
 */
interface DeliverData{
    void onDeliver(YWConversation ywConversation,Activity activity);
}

    /**
     * 打开创建任务的界面，附带单聊或群聊的信息
     *
     * @param conversation
     */
    private static void createTask(YWConversation conversation, Activity activity) {
        // Marks the task as new ("function"="add") and as coming from the IM screen. For
        // one-to-one chats the screen opens at once; for tribes it opens only after both server
        // calls succeed.
        Intent intent = ActivityActionHelper.getIntent(activity, NewTaskActivity.class);
        intent.putExtra("function", "add");
        intent.putExtra("isFromIM", true);

        LogD.output("appointTask isP2PChat(conversation) ＝" + isP2PChat(conversation));
        if (isP2PChat(conversation)) {
            //单聊的情况增加EXTRA
            addExtra2P2PIntent(conversation, intent, activity);
        } else {
            //群聊的情况下增加EXTRA
            addExtra2TribeIntent(conversation, intent, activity);
        }
    }

    //有群的情况下，建立信息
    private static void addExtra2TribeIntent(YWConversation conversation, final Intent intent, final Activity activity){
        // First of two chained asynchronous steps. If updateLocalTribeInfo fails, the intent is
        // never started and only a log line is written.
        final long tribeID = (((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
        IRequestResultListener listener=new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                ProjectIDAndSignResponseParam param=ProjectIDAndSignResponseParam.getInstance();
                long project =param.getId();
                LogD.output("appointTask putExtra projectId  ＝" + project);
                // Stored under "projectId", a different key from the "projectID" used for
                // TribeTaskActivity; the receiving screen reads the exact spelling.
                intent.putExtra("projectId", project);
                intent.putExtra("openImTribeID", tribeID);

                // The second step runs only after the project ID is in the intent, so the activity
                // starts with both the project and the member list.
                getTribeMembers(intent,activity,tribeID);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("获取群成员失败" );
            }
        };
        FindProjectInfoServer.updateLocalTribeInfo(tribeID, listener);
    }
    private static void getTribeMembers(final Intent intent, final Activity activity, long tribeID) {
        IWxCallback callBack=new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // objects[0] is cast to the member list. Each user ID is parsed with
                // Long.parseLong, so one non-numeric ID throws inside the callback and no activity
                // starts. If onError fires, nothing starts either.
                List<YWTribeMember> tribeMembers= (List<YWTribeMember>) objects[0];
                ArrayList<Long> userIDS=new ArrayList<>();//转换数据类型的userIDS
                for (YWTribeMember tribeMember:tribeMembers){
                    userIDS.add(Long.parseLong(tribeMember.getUserId()));
                }

                intent.putExtra("tribeMember",userIDS);
                activity.startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {
                LogD.output("获取群成员失败" +"    i="+i+"    s="+s);
            }

            @Override
            public void onProgress(int i) {

            }
        };
        TribeHelper.getMembersFromServer(callBack,tribeID);
    }

    //有联系人的情况下，建立信息
    private static void addExtra2P2PIntent(YWConversation conversation, Intent intent, Activity activity) {
        // Here conversationID is put as a String user ID, while the view-tasks branch of
        // SelectTaskSendType puts a long under the same key for SendTaskActivity.
        IYWContact yWIMContact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        String ContactId = yWIMContact.getUserId();
        intent.putExtra("conversationID", ContactId);
        activity.startActivity(intent);
    }

    /**
     * 判断是否单聊
     *
     * @param conversation
     * @return
     */
    private static boolean isP2PChat(YWConversation conversation) {
        // Only the P2P type counts as one-to-one; every caller treats all other types as tribe
        // chats and casts the body to a tribe body.
        return conversation.getConversationType() == YWConversationType.P2P;
    }
}
