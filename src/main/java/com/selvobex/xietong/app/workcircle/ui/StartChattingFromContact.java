/*
 * Turns a contact selection into a chat: it collects the selected user IDs, adds the logged-in
 * user's ID, and branches on the resulting count. Exactly two members open a one-to-one chat with
 * the other user; three or more go through a project-creation request, and its success callback
 * opens the group center on its chat tab and posts an invitation message. A progress dialog held
 * in a field is shown before that request and dismissed in each callback branch. After a
 * one-to-one chat or a successful group, the activity the app's activity manager reports as
 * current is finished.
 */
package com.selvobex.xietong.app.workcircle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.project.create.model.ProjectCreateRequestParam;
import com.selvobex.xietong.app.project.create.model.ProjectCreateResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StartChattingFromContact {
    Context mContext;
    DialogProgress progress;
    public StartChattingFromContact(Context context) {
        mContext = context;
    }

    /**
     * Worked example: selecting users 5 and 9 while logged in as 5 yields [5, 9], size 2, so a
     * one-to-one chat with 9 opens; selecting only 5 yields [5], size 1, and the self-chat toast
     * appears; selecting 9 and 12 yields [9, 12, 5], which creates a group.
     */
    public void startChatting(List<User> selectedList) {
        // 要加入聊天的成员
        final ArrayList<String> usersID = new ArrayList<>();
        for (User u : selectedList) {
            usersID.add(String.valueOf(u.getId()));
        }
        LogD.output("要加入聊天的成员:" + usersID);
        if (null == usersID || usersID.size() == 0) {
            Toast.makeText(mContext, "请选择联系人", 0).show();
            return;
        }
        // The helper returns the same list it was given, so usersID and sessionUsersID are one
        // object and the group branch below also sends the current user's ID.
        ArrayList<String> sessionUsersID = addMySelf2Tribe(usersID);
        switch (sessionUsersID.size()) {
            case 0:
                Toast.makeText(mContext, "请选择联系人", 0).show();
                break;
            case 1:
                Toast.makeText(mContext, "不能跟自己聊天", 0).show();
                break;
            case 2:
                // 单聊时取对方用户ID
                String userID = sessionUsersID.get(0);
                // The own ID is appended last unless the user selected themselves, in which case
                // it can sit first, so whichever entry is not the current user is taken as the
                // peer.
                if (userID.equals(String.valueOf(WJBDataManager.getLoginResponseInfo().getId()))) {
                    userID = sessionUsersID.get(1);
                }
                LogD.output("单聊   " + userID);
                startChatting(userID);
                finishContactPeopleActivity();
                break;
            default:
                // 群聊：调用接口创建项目
                LogD.output("群聊   所有成员  " + usersID);
                buildTribe(usersID);
                break;
        }
    }

    /**
     * Mutates and returns its argument; the ID is added only when absent, so selecting yourself
     * does not count you twice.
     */
    private ArrayList<String> addMySelf2Tribe(ArrayList<String> usersID) {
        String myID = String.valueOf(WJBDataManager.getLoginResponseInfo().getId());
        if (!usersID.contains(myID)) {
            usersID.add(myID);
        }
        return usersID;
    }

    private void startChatting(String userID) {
        // Opens the IM chat screen for a single peer; this overload is distinct from the public
        // list-taking one.
        Intent intent = ActivityActionHelper.getImChattingIntent(mContext, userID);
        mContext.startActivity(intent);
    }


    /**
     * 创建群
     *
     * @param usersID 用户列表
     */
    private void buildTribe(final ArrayList<String> usersID) {
        // Kept in a field so the asynchronous callbacks in createProject can dismiss it later.
        progress = new DialogProgress(mContext, R.style.ProgressDialog);
        progress.setProgressTip("正在创建群");
        progress.show();
        createProject(usersID);
    }
    /**
     * 请求创建项目接口
     */
    private void createProject(ArrayList<String> usersID) {
        String tribeName = LoginResponse.instance().getWorkNick() + "建立的群";
        // The current time in milliseconds serves as the request's unique ID handed to WJBControl.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        ProjectCreateRequestParam param = new ProjectCreateRequestParam();
        // Each ID is prefixed with a comma and the first character is then dropped, e.g. [9, 12,
        // 5] becomes ",9,12,5" and then "9,12,5"; an empty list would make substring(1) throw,
        // which the three-or-more branch rules out.
        StringBuffer sb = new StringBuffer();
        for (String s : usersID) {
            sb.append(",").append(s);
        }
        String useIds = sb.substring(1, sb.length()).toString();
        param.setCheckIds(useIds);
        param.setProjectName(tribeName);
        param.setProjectUserId(String.valueOf(WJBDataManager.getLoginResponseInfo().getId()));
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The created project is read from the shared response singleton rather than from
                // the callback arguments.
                ProjectCreateResponseParam createResponseParam = ProjectCreateResponseParam.getInstance();
                Projects project = createResponseParam.getProject();
                LogD.output("创建群成功++++++   listener" + "+tribeID=" + project.getOpenimId());
                // Both the OpenIM ID and the project ID must be non-empty; otherwise the request
                // counts as a failed group creation.
                if (!TextUtils.isEmpty(project.getOpenimId()) && !TextUtils.isEmpty(project.getId())) {
                    project.setProjectUserId(AppGlobal.getInstance().getLoginUserInfo().getUserId());
                    project.setColor("");
                    // 打开“群中心”界面
                    Intent intent = ActivityActionHelper.getIntent(mContext, TribeCenterActivity.class);
                    intent.putExtra("project", project);
                    intent.putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_CHAT);
                    mContext.startActivity(intent);
                    // 发一条进群消息
                    OpenImMsgHelper.sendMessage("群主请您进群，您可以在这里跟大家聊天互动了！", Long.valueOf(project.getOpenimId()), OpenImMsgHelper.MsgPurveyor.TRIBE_MSG);
                    // Runs after the group center has been started, so the screen being finished
                    // is the one beneath it.
                    finishContactPeopleActivity();
                    progress.dismiss();
                } else {
                    LogD.output("创建群失败 listener");
                    ToastUtil.showMessage("啊哦~创建群失败!");
                    progress.dismiss();
                }
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("创建群失败++++++   listener");
                ToastUtil.showMessage("啊哦~创建群失败!");
                progress.dismiss();
            }
        };
        WJBControl.createOrEditProject(uniqueID, param, listener);
    }
    /**
     * 关闭选择联系人界面
     */
    private void finishContactPeopleActivity() {
        // Whatever activity the manager reports as current is finished; when none is reported,
        // nothing happens.
        Activity activity = AppGlobal.getInstance().getActManager().currentActivity();
        if (null != activity) {
            activity.finish();
        }
    }
}
