/*
 * Customises the OpenIM conversation list: head images and names, the custom title bar, and where
 * taps lead. Tapping a tribe conversation looks up its project in the local database, using the
 * conversation id with "tribe" removed. If the project is missing, the project list is fetched
 * from the server first; then TribeCenterActivity opens on its chat tab.
 * getCustomConversationListTitle must run before a tribe tap reaches toTribeCenterActivity,
 * because it stores the fragment that method reads.
 */
package com.selvobex.xietong.app.openIM.conversation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomTopConversationBgAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.tribe.ui.TribeDetailActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.storage.ProjectsSQLManager;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListParam;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListResult;
import com.selvobex.xietong.app.task.myProjectList.service.MyProjectListNetScene;
import com.selvobex.xietong.app.workcircle.topicShare.ui.WorkCircleActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.StartPopWindow;

import java.util.ArrayList;

public class ConversationListCustomAdviceSample extends BaseAdvice implements CustomConversationAdvice,
        CustomConversationTitleBarAdvice, CustomTopConversationBgAdvice {

    private StartPopWindow pwMyPopWindow;
    /**
     * Set in getCustomConversationListTitle. toTribeCenterActivity uses its context to build the
     * intent.
     */
    private Fragment mFragment;

    /**
     * Bound from the inflated title layout by ButterKnife.bind, and its clicks go to
     * onClickContactPeople.
     */
    @Bind(R.id.iv_contactPeople)
    ImageView ivContactPeople;

    /**
     * Anchor view for the StartPopWindow, and its click listener comes from that window.
     */
    @Bind(R.id.iv_send_something)
    ImageView ivSendSomething;

    public ConversationListCustomAdviceSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        String headPath = "http://icons.example/jobSharing-icon.png";
        // Tribe conversations get the group icon, and every other type keeps the job-sharing icon.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            headPath = "http://icons.example/qun-icon.png";
        } else {
            LogD.output("头像： " + headPath);
        }
        return headPath;
    }

    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return R.mipmap.default_avatar;
    }

    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
            YWCustomConversationBody conversationBody = (YWCustomConversationBody) conversation.getConversationBody();
            // Only custom conversations with the identity "WorkCircleNewMessage" get a name here;
            // all others return null.
            if (conversationBody.getIdentity().equals("WorkCircleNewMessage")) {
                return "工作分享";
            }
        }

        return null;
    }

    @Override
    public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
        // Whichever custom conversation was tapped, it is marked read and WorkCircleActivity
        // opens.
        WXAPI.getInstance().getConversationManager().markReaded(conversation);
        Intent intent = ActivityActionHelper.getIntent(fragment.getActivity(), WorkCircleActivity.class);
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public ArrayList<String> getLongClickMenuList(Fragment fragment,
            YWConversation conversation) {
        // The list is empty, so this advice adds no long-press menu items.
        ArrayList<String> moreActionNeedShow = new ArrayList<String>();
        return moreActionNeedShow;
    }

    @Override
    public void onConversationItemLongClick(Fragment fragment,
            YWConversation conversation, String clickMenuText) {
        // Opens TribeDetailActivity only for the menu text "AddTribe"; other texts do nothing.
        if ("AddTribe".equals(clickMenuText)) {
            Intent intent = ActivityActionHelper.getIntent(fragment.getActivity(), TribeDetailActivity.class);
            fragment.getActivity().startActivity(intent);
        }
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation ywConversation) {
        boolean result;
        // Returns true only for tribe conversations, after starting the tribe flow; other types
        // return false.
        if (ywConversation.getConversationType() == YWConversationType.Tribe) {
            getTribeInfoToContinue(fragment, ywConversation);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    protected void getTribeInfoToContinue(final Fragment fragment, YWConversation ywConversation) {
        // The conversation id with "tribe" removed is looked up as the project's OpenIM id. For
        // example, "tribe12345" gives "12345".
        final String  tribeID = ywConversation.getConversationId().replace("tribe", "");
        Projects project = ProjectsSQLManager.getInstance().queryProjectByOpenImId(tribeID);
        if (project == null) {  //查询不到就触发强制查询
            ResponseListener<MyProjectListResult> responseListener = new ResponseListener<MyProjectListResult>() {

                @Override
                public void onStorageHandle(MyProjectListResult myProjectListResult) {

                }

                @Override
                public void onResponseSuccess(MyProjectListResult myProjectResult) {
                    LogD.output("拉取群列表成功");
                    // The success callback re-reads the database instead of using myProjectResult.
                    // If the project is still missing, a null project is passed on.
                    Projects project = ProjectsSQLManager.getInstance().queryProjectByOpenImId(tribeID);
                    toTribeCenterActivity(fragment, project);
                }

                @Override
                public void onResponseFaield(RequestErrorModel requestErrorModel) {
                    LogD.output("拉取群列表失败");
                    ToastUtil.showMessage("无法获取群信息，请重新登陆！");
                    // On failure, after the toast, the tribe screen still opens, but with a null
                    // project.
                    toTribeCenterActivity(fragment, null);
                }

            };

            MyProjectListParam param = new MyProjectListParam();
            MyProjectListNetScene netScene = new MyProjectListNetScene();
            // The request uses a default MyProjectListParam, and onStorageHandle does nothing with
            // its result.
            netScene.dataHandle(param, responseListener);

        } else {
            toTribeCenterActivity(fragment, project);
        }
    }

    protected void toTribeCenterActivity(Fragment fragment, Projects project) {
        // Builds the intent from the stored mFragment but starts it from the fragment passed in.
        // Nothing is opened once either fragment has left its screen.
        if (fragment.getContext() == null || mFragment.getContext() == null) {
            return;
        }
        Intent intent = ActivityActionHelper.getIntent(mFragment.getContext(), TribeCenterActivity.class);
        // project may be null when it comes from either callback above.
        intent.putExtra("project", project);
        intent.putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_CHAT);
        fragment.getContext().startActivity(intent);
    }


    @Override
    public boolean onConversationItemLongClick(Fragment fragment,
            YWConversation ywConversation) {
        return false;
    }

    @Override
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        // Stores the fragment that toTribeCenterActivity later reads.
        mFragment = fragment;
        RelativeLayout mMessageTitleView = (RelativeLayout) inflater
                .inflate(R.layout.fragment_conversation_title, null);
        // Binding must come before ivSendSomething is used below; otherwise the field is still
        // null.
        ButterKnife.bind(this, mMessageTitleView);
        // A new popup window, anchored to ivSendSomething, is created each time the title view is
        // built.
        pwMyPopWindow = new StartPopWindow(fragment.getContext(), ivSendSomething);
        ivSendSomething.setOnClickListener(pwMyPopWindow.getContactBtnListener());
        return mMessageTitleView;
    }

    @OnClick(R.id.iv_contactPeople)
    public void onClickContactPeople(View view) {
        Intent intent = ActivityActionHelper.getIntent(view.getContext(), ContactPeopleActivity.class);
        // These extras set the contacts screen's action bar title and the title of the screen it
        // returns to.
        intent.putExtra("actionBarTitle", "通讯录");
        intent.putExtra("previousTitle", "消息");
        view.getContext().startActivity(intent);
    }

    /**
     * Progress-bar requests for the custom title are ignored.
     */
    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean toShow) {

    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    @Override
    public String getCustomTopConversationColor() {
        // Background colour for top (pinned) conversations.
        return "white";
    }

}
