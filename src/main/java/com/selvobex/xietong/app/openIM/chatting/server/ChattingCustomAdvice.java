/*
 * Supplies the chat screen's custom title bar, URL-click handling and two extra reply-bar buttons
 * through the IM library's pointcut hooks. A one-to-one title comes from the local user table,
 * then a customer-service fallback, then a server lookup whose reply reaches the view through a
 * Handler. A group title shows the tribe name, follows its renames, and opens the tribe's details
 * or tasks. userID is set only on the one-to-one title path, and isInSameCompany reads it to gate
 * both reply-bar buttons. Both buttons end by starting an activity whose intent carries either the
 * peer's user ID or the tribe ID plus its member list.
 */
package com.selvobex.xietong.app.openIM.chatting.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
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
import com.selvobex.xietong.app.openIM.task.ui.TribeTaskActivity;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.openIM.tribe.ui.TribeDetailActivity;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignRequestParam;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.ProjectsSQLManager;
import com.selvobex.xietong.app.storage.WJBTribeSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.ChooseTableActivity;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.Wjbtribe;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 定制的聊天页面，包括标题、url点击、回复栏按钮
 */
public class ChattingCustomAdvice extends BaseAdvice implements CustomChattingTitleAdvice, OnUrlClickChattingAdvice,
        CustomChattingReplyBarItemAdvice {
    /**
     * Peer user ID from the last one-to-one title built by this instance. A tribe title leaves it
     * unchanged, and while it is empty isInSameCompany answers true.
     */
    private String userID;
    /**
     * Compared as strings against the peer ID. A match with no local nickname gives the
     * customer-service title unless the logged-in company ID is 125.
     */
    public static String[] customerServiceID = {"474","3707","4243"};
    /**
     * The last one-to-one title view built here. The handler writes the server's answer into
     * whichever view this field holds when the message arrives.
     */
    private TextView tv_titleName;
    /**
     * Message code that tells the handler the find-someone reply is stored in FindSomeoneResponse.
     */
    private static final int FINDSOMEONE_MSG = 1001;

    public ChattingCustomAdvice(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 获取自定义标题栏
     */
    @Override
    public View getCustomTitleView(Fragment pointcut, Context context, LayoutInflater inflater,
                                   YWConversation conversation) {
        // Only P2P conversations take the first branch. Every other type is treated as a tribe,
        // and tribeChat casts its body to YWTribeConversationBody.
        if(isP2PChat(conversation)){
            return p2PChat(pointcut,inflater,conversation);
        }else{
            return tribeChat(pointcut,inflater,conversation);
        }
    }
    private View p2PChat(Fragment fragment, LayoutInflater inflater, YWConversation conversation){
        final Activity activity = fragment.getActivity();
        View myCustomView = inflater.inflate(R.layout.activity_chatting_title, null);
        ((LinearLayout) myCustomView.findViewById(R.id.layout_back_preActivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area closes the hosting chat activity with the slide animation.
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                activity.finish();
            }
        });

        // This cast holds because getCustomTitleView routes only P2P conversations here. It also
        // sets the userID that the reply-bar checks read later.
        userID = ((YWP2PConversationBody)conversation.getConversationBody()).getContact().getUserId();
        Log.d("com.cc", "  单聊 对方 id" + userID);
        tv_titleName = (TextView) myCustomView.findViewById(R.id.tv_nickName);
        String title = null;
        try {
            // A non-numeric ID throws from Long.valueOf and an empty result throws from get(0).
            // Both are caught and leave title null, so the fallbacks below decide the text.
            title = WJBUserSQLManager.getUsersWorkNickByUserId(Collections.singletonList(Long.valueOf(userID))).get(0);
        }catch (Exception e){
            LogD.output("LoginResponse.instance() 取得人昵称 异常");
        }
        LogD.output("LoginResponse.instance() companyId= " + LoginResponse.instance().getCompanyId());
        LogD.output("LoginResponse.instance() userID = " + userID);
        // Example: peer "3707" with no local nickname and company ID 42 gets the customer-service
        // title. The same peer under company 125 keeps an empty title and goes to the server
        // lookup.
        if(TextUtils.isEmpty(title)){
            for (int i = 0; i < customerServiceID.length; i++) {
                if (userID.equals(customerServiceID[i])) {
                    if(LoginResponse.instance().getCompanyId() != 125) {
                        title = IDs.CUSTOMER_SERVICE_TITLE;
                        break;
                    }
                }
            }
        }
        LogD.output("LoginResponse.instance() title = " + title);
        if (!TextUtils.isEmpty(title)) {
            LogD.output("chatting title ＝ " + title);
            tv_titleName.setText(title);
        }else{
            // Placeholder stays until the handler receives FINDSOMEONE_MSG. A failed lookup leaves
            // it in place.
            tv_titleName.setText("加载中……");
            requestFindSomeone(userID);
        }
        LogD.output("##-- 打开单聊窗口");
        return myCustomView;
    }
    private void requestFindSomeone(final String userId) {
        // The current time in milliseconds serves as the request's unique ID.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        FindSomeoneRequestParam param = new FindSomeoneRequestParam();
        param.setUserId(userId);
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The reply is read from the FindSomeoneResponse singleton, not from the callback
                // arguments.
                LogD.output("联系人姓名：" + FindSomeoneResponse.instance().getUserOtherCompany().getWorkNick());
                // The view is not touched here. A message is posted so that the handler updates
                // tv_titleName on its own thread.
                Message message = Message.obtain();
                message.what = FINDSOMEONE_MSG;
                handler.sendMessage(message);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {

            }
        };
        WJBControl.getUserOtherCompany(uniqueID, listener, param);
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructed this advice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FINDSOMEONE_MSG:
                    // Company name and work nick are joined with a hyphen, e.g. company "X" and
                    // nick "Y" give "X-Y".
                    String title = FindSomeoneResponse.instance().getUserOtherCompany().getCompanyName()+"-"+FindSomeoneResponse.instance().getUserOtherCompany().getWorkNick();
                    LogD.output("title = "+title);
                    tv_titleName.setText(title);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private View tribeChat(final Fragment fragment, LayoutInflater inflater, YWConversation conversation){
        final Activity activity = fragment.getActivity();
        // Registers the chat activity with ActivityManager before the title view is built.
        ActivityManager.Instance().setWxChattingActvity(activity);
        View myCustomView = inflater.inflate(R.layout.activity_tribe_title, null);
        ((LinearLayout) myCustomView.findViewById(R.id.layout_back_preActivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                activity.finish();
            }
        });

        final YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
        final TextView tv_tribeName = (TextView) myCustomView.findViewById(R.id.tv_nickName);
        // Initial text comes from the conversation's tribe object. Later renames arrive through
        // the listener below.
        tv_tribeName.setText(conversationBody.getTribe().getTribeName());
        TextView iv_tribeDetail = (TextView) myCustomView.findViewById(R.id.tv_tribeDetail);
        iv_tribeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TribeDetailActivity.class);
                // TribeDetailActivity receives the tribe's ID and name under the keys "tribeID"
                // and "tribeName".
                intent.putExtra("tribeID", conversationBody.getTribe().getTribeId());
                intent.putExtra("tribeName", conversationBody.getTribe().getTribeName());
                activity.startActivity(intent);
            }
        });
        TextView tv_TableTask = (TextView) myCustomView.findViewById(R.id.iv_table_Task);
        tv_TableTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task shortcut chooses between the local project table and the server, in
                // startTribeTaskActivityCase.
                startTribeTaskActivityCase(activity, conversationBody);
            }
        });
        LogD.output("##-- 打开群聊窗口");
        // Each tribe title gets its own listener, held while the title is on screen.
        // onTribeInfoUpdated writes to the TextView captured here.
        final IYWTribeChangeListener tribeChangeListener = new IYWTribeChangeListener() {
            // Join, quit, invite, removal, destroy and manager events are only logged.
            public void onInvite(YWTribe ywTribe, YWTribeMember inviter) {
                LogD.output("IYWTribeChangeListener  被邀请加入群" + ywTribe.getTribeId() + ":"
                        + ywTribe.getTribeName() + ";UserID=" + inviter.getUserId() + ":" + inviter.getShowName());
            }

            public void onUserJoin(YWTribe ywTribe, YWTribeMember joinMember) {
                LogD.output("IYWTribeChangeListener  用户加入群" + ywTribe.getTribeId() + ":"
                        + ywTribe.getTribeName() + ";UserID=" + joinMember.getUserId() + ":" + joinMember.getShowName());
            }

            public void onUserQuit(YWTribe ywTribe, YWTribeMember quitMember) {
                LogD.output("IYWTribeChangeListener  用户退出群");
            }

            @Override
            public void onUserRemoved(YWTribe ywTribe, YWTribeMember removedUser) {
                LogD.output("IYWTribeChangeListener 用户被请出群" + ywTribe.getTribeId() + ":"
                        + ywTribe.getTribeName() + ";UserID=" + removedUser.getUserId() + ":" + removedUser.getShowName());

            }

            public void onTribeDestroyed(YWTribe ywTribe) {
                LogD.output("IYWTribeChangeListener  停用群");
            }

            public void onTribeInfoUpdated(YWTribe ywTribe) {
                LogD.output("IYWTribeChangeListener  群信息更新" + ywTribe.getTribeId() + ":"
                        + ywTribe.getTribeName() + ";");
                // The listener may hear about any tribe, so only an update for the tribe on this
                // screen renames the title.
                if (ywTribe.getTribeId() == conversationBody.getTribe().getTribeId()) {
                    tv_tribeName.setText(ywTribe.getTribeName());
                }
            }

            @Override
            public void onTribeManagerChanged(YWTribe tribe, YWTribeMember tribeMember) {
                LogD.output("IYWTribeChangeListener  群管理员变更");
            }
        };
        TribeHelper.listenWhileAttached(myCustomView, tribeChangeListener);
        return myCustomView;
    }
    /**
     * A project stored locally for the tribe means the task screen opens at once. Otherwise its ID
     * is fetched from the server.
     */
    private void startTribeTaskActivityCase(final Activity activity, final YWTribeConversationBody cBody) {
        long openIMID = cBody.getTribe().getTribeId();
        // The tribe's openIM ID is looked up as a string in the local projects table.
        Projects project = ProjectsSQLManager.getInstance().queryProjectByOpenImId(String.valueOf(openIMID));
        String projectIDStr = project != null ? project.getId() : null;
        if(TextUtils.isEmpty(projectIDStr)){
            //访问服务器 获取projectID
           startTribeTaskActivityFromWeb(activity, openIMID);
        }else{
            // The stored project ID must be numeric, because Long.parseLong throws on anything
            // else.
            long projectId = Long.parseLong(projectIDStr);
            startTribeTaskActivityFromSQL(activity,projectId,openIMID);
        }
    }
    private void startTribeTaskActivityFromSQL(Activity activity,long projectId,long openIMID) {
        // The locally started task screen gets "tribeID" and "projectID" but no "sign" extra.
        Intent intent = new Intent(activity,TribeTaskActivity.class);
        intent.putExtra("tribeID",openIMID);
        intent.putExtra("projectID",projectId);
        Log.d("com.selvobex.test","Tribe ID："+openIMID+"     Project ID："+projectId);
        activity.startActivity(intent);
    }
    /**
     * Opens the task screen only after the server replies. The project goes under the key
     * "projectID" together with "sign". On failure a toast shows the error code and nothing opens.
     */
    private void startTribeTaskActivityFromWeb(final Activity activity,final long openIMID) {
        ProjectIDAndSignRequestParam param = new ProjectIDAndSignRequestParam();
        param.setOpenimId(openIMID);
        // The time in milliseconds is reused as the request's unique ID, as in requestFindSomeone.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The server's answer is read from the shared ProjectIDAndSignResponseParam
                // singleton that the request fills.
                ProjectIDAndSignResponseParam param = ProjectIDAndSignResponseParam.getInstance();
                Intent intent = new Intent(activity, TribeTaskActivity.class);
                intent.putExtra("tribeID",openIMID);
                intent.putExtra("projectID", param.getId());
                intent.putExtra("sign",param.getSign());
                // Stores the tribe's manager in the local tribe table.
                insertWJBTribe(String.valueOf(openIMID),String.valueOf(param.getId()),String.valueOf(param.getProjectOwnerId()));
                Log.d("com.selvobex.test","Tribe ID："+openIMID+"     Project ID："+param.getId());
                activity.startActivity(intent);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                Log.d("com.cc", "请求群信息失败 errCode=" + errCode + "errMsg=" + errMsg);
                // The toast reports only the error code. errMsg goes to the log.
                Toast.makeText(activity, "获取项目信息失败," + errCode, Toast.LENGTH_SHORT).show();
            }
        };
        WJBControl.getProjectIDByTribeID(uniqueID, listener, param);
    }
    private void insertWJBTribe(String log_OpenIMID,String projectID,String manager) {
        Log.d("com.cc","  insert into  database    WjbTribe   openIMID  ="+log_OpenIMID+"    projectID ="+projectID);
        ContentValues cv = new ContentValues();
        cv.put("Openim_ID",log_OpenIMID);
        cv.put("Project_id",projectID);
        cv.put("manager", manager);
        // The Wjbtribe row is built from the openIM ID and the manager, with its other constructor
        // fields null.
        WJBTribeSQLManager.getInstance().add(new Wjbtribe(log_OpenIMID, null, null, manager, null, null));
    }
    /**
     * 点击url链接回调
     */
    @Override
    public boolean onUrlClick(Fragment pointcut, YWMessage msg, String url, YWConversation conversation) {
        // Tribe chats get no toast. Both chat types return false.
        if(isP2PChat(conversation)){
        Toast.makeText(pointcut.getActivity(), "用户点击了url:" + url, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Item IDs 1 and 2 are the values onReplyBarItemClick switches on. Labels come from the
     * hosting activity's string resources.
     */
    public List<ReplyBarItem> getReplybarItems(final Fragment pointcut, final YWConversation conversation){
        List<ReplyBarItem> list = new ArrayList<ReplyBarItem>();
        ReplyBarItem replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(1);
        replyBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_task_share);
        replyBarItem.setItemLabel(pointcut.getActivity().getResources().getString(R.string.CREATE_TASK));
        list.add(replyBarItem);
        ReplyBarItem replyBarItem2 = new ReplyBarItem();
        replyBarItem2.setItemId(2);
        replyBarItem2.setItemImageRes(R.drawable.aliwx_reply_bar_table_share);
        replyBarItem2.setItemLabel(pointcut.getActivity().getResources().getString(R.string.CREATE_TABLE));
        list.add(replyBarItem2);
        return list;
    }

    public void onReplyBarItemClick(final Fragment pointcut, ReplyBarItem replyBarItem,final YWConversation conversation){
        // Any item ID other than 1 or 2 is ignored.
        int i = replyBarItem.getItemId();
        Activity activity = pointcut.getActivity();
        Intent intent;
        switch (i){
            case 1:
                if(isInSameCompany()) {
                    // onDeliver has to come before show, because the dialog builds its list from
                    // the conversation and activity it stores. Without them, onCreate closes it.
                    SelectTaskSendType selectTaskSendType =new SelectTaskSendType();
                    selectTaskSendType.onDeliver(conversation, activity);
                    // Shown through the chat fragment's child fragment manager with an empty tag.
                    selectTaskSendType.show(pointcut.getChildFragmentManager(), "");
                }else{
                    ToastUtil.showMessage("不可以给别的公司派任务哦！");
                }
                break;
            case 2:
                if(isInSameCompany()) {
                    intent = new Intent(activity,ChooseTableActivity.class);
                    // "EnterPage" tells ChooseTableActivity it was opened from the chat screen.
                    intent.putExtra("EnterPage","ChattingCustomAdvice");
                    if(isP2PChat(conversation)){
                        // Both helpers start the activity themselves. The tribe helper does so
                        // only after the member list arrives.
                        addExtra2P2PIntent(conversation, intent, activity);
                    } else {
                        addExtra2TribeIntent(conversation, intent, activity);
                    }
                }else{
                    ToastUtil.showMessage("不可以给别的公司发送表格哦！");
                }
                break;
        }
    }

    /**
     * Example: an empty userID gives true. Peer "474" under company 42 gives false at once. Any
     * peer whose nickname lookup comes back empty or throws gives false. A peer outside the list
     * with a local nickname repeats the lookup for all three entries and gives true.
     */
    private boolean isInSameCompany() {
        if(TextUtils.isEmpty(userID))
            return true;
        for (int i = 0; i < customerServiceID.length; i++) {
            if (userID.equals(customerServiceID[i])) {
                if(LoginResponse.instance().getCompanyId() != 125) {
                    return false;
                }
            }
            try {
                String title = WJBUserSQLManager.getUsersWorkNickByUserId(Collections.singletonList(Long.valueOf(userID))).get(0);
                if(TextUtils.isEmpty(title)){
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        }
        return true;
    }
    /**
     * The dialog lists the ways to create a task. The conversation and activity come only from
     * onDeliver and are not saved in the Bundle.
     */
    public static class SelectTaskSendType extends DialogFragment implements DeliverData {
        private YWConversation conversation;
        private Activity activity;
        private IFlyTekHelper mFlyTekHelper;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system (a rotation) without onDeliver: with no conversation it closes.
            if (conversation == null) {
                // Turning off showsDialog keeps a dialog from being built from null fields before
                // the fragment dismisses itself.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The list dialog is themed with R.style.AlertDialogCustom through a
            // ContextThemeWrapper.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,R.style.AlertDialogCustom));
            builder.setTitle(R.string.task_send_type).setItems(R.array.im_task_type, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    switch (which){
                        case 0:
                            createSoundTask(conversation,activity);
                            break;
                        case 1:
                            createTask(conversation, activity);
                            break;
                        case 2:
                            // The picker starts at once with either the peer's string ID or the
                            // tribe's long ID, without fetching tribe members.
                            Intent intent = new Intent(activity,TribeTaskActivity.class);
                            if(isP2PChat(conversation)){
                                intent.putExtra("conversationID", ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId());
                            }else{
                                intent.putExtra("conversationTribeID", ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
                            }
                            intent.putExtra("SelectTask", true);
                            activity.startActivity(intent);
                            break;
                    }
                }
            });
            return builder.create();
        }

        /**
         * Same extras as createTask plus "soundTask"; the chosen helper then starts
         * NewTaskActivity.
         */
        private void createSoundTask(YWConversation conversation, Activity activity) {
            Intent intent = new Intent(activity, NewTaskActivity.class);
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
            // Keeps references to both for onCreateDialog and the click handler.
            this.conversation = conversation;
            this.activity = activity;
        }
    }

    /**
     * Static so the static nested dialog can call it. It marks the intent as an add coming from
     * IM.
     */
    private static void createTask(final YWConversation conversation, final Activity activity) {
        Intent intent = new Intent(activity,NewTaskActivity.class);
        intent.putExtra("function","add");
        intent.putExtra("isFromIM",true);
        if(isP2PChat(conversation)){
            addExtra2P2PIntent(conversation, intent, activity);
        }else{
            addExtra2TribeIntent(conversation, intent, activity);
        }
    }

    private static void addExtra2TribeIntent(final YWConversation conversation, final Intent intent, final Activity activity) {
        // The tribe ID goes into the intent at once. The activity starts only from the member
        // callback.
        final long tribeID = ((YWTribeConversationBody)conversation.getConversationBody()).getTribe().getTribeId();
        intent.putExtra("conversationTribeID",tribeID);
        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Expects the first callback argument to be the member list. Each member's user ID
                // must be numeric for Long.parseLong.
                List<YWTribeMember> member = (List<YWTribeMember>)objects[0];
                ArrayList<Long> userIDS = new ArrayList<>();
                for (YWTribeMember ms : member) {
                    userIDS.add(Long.parseLong(ms.getUserId()));
                }
                // Member IDs travel as an ArrayList<Long> under "tribeMember".
                intent.putExtra("tribeMember",userIDS);
                activity.startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {
                // On error the failure is only logged and no activity starts.
                LogD.output("获取群成员失败    i="+i+"    s="+s);
            }

            @Override
            public void onProgress(int i) {

            }
        };
        TribeHelper.getMembersFromServer(callBack, tribeID);
    }

    private static void addExtra2P2PIntent(YWConversation conversation, Intent intent, Activity activity) {
        String toUserID = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId();
        // The peer's ID goes in as a String under "conversationID", and the activity starts right
        // away.
        intent.putExtra("conversationID", toUserID);
        activity.startActivity(intent);
    }

    private static boolean isP2PChat(YWConversation conversation) {
        return conversation.getConversationType() == YWConversationType.P2P;
    }


    /**
     * Passes the conversation and activity into SelectTaskSendType before it is shown.
     */
    interface DeliverData{
        void onDeliver(YWConversation conversation,Activity activity);
    }
}
