/*
 * Shows and edits the settings of a project's group chat (called a tribe here): its name, a grid
 * of member icons, a do-not-disturb switch and an exit action. The Projects object passed in as
 * the "project" extra is the shared state. Its user list backs the icon grid directly. For the
 * owner, two placeholder users with ids -1001 (invite) and -1002 (remove) are put at the front of
 * that list, and they are stripped again before the project is handed back to the caller. Leaving
 * the group sends a project exit to the server and a tribe exit to the IM service in parallel, and
 * the screen closes once both have reported back. Removing a member goes to the IM service first
 * and then calls the server exit with that member's id.
 */
package com.selvobex.xietong.app.openIM.tribe.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.helper.NotificationInitHelper;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.project.create.model.ProjectCreateRequestParam;
import com.selvobex.xietong.app.project.create.model.ProjectCreateResponseParam;
import com.selvobex.xietong.app.project.exitProj.model.ExitProjectRequestParam;
import com.selvobex.xietong.app.project.projectUserStrList.model.ProjectUserListInfoParam;
import com.selvobex.xietong.app.project.projectUserStrList.model.ProjectUserListInfoResult;
import com.selvobex.xietong.app.project.projectUserStrList.server.ProjectUserListInfoNetScene;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.common.WJBChattingRecordBar;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.CVSwitch;
import com.selvobex.xietong.view.GridViewInScrollView;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：查看群设置
 */
public class TribeDetailActivity extends BaseToolBarActivity {
    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_MODIFY_TRIBE_NAME = 10005;
    /**
     * Result code set in backPreviousActivity, with the updated project (placeholders removed) in
     * the "project" extra.
     */
    public static final int RESULT_CODE_TRIBE_DETAIL = 2;
    /**
     * Request code for the contact picker that inviteMember opens; onActivityResult reads its
     * "allUsers" extra.
     */
    private static final int REQUESTCODE_ADDMEMBER = 0X01;
    private int pageNo = 0;

    /**
     * Set by the exitProject listener when the server replies, whether the reply is success or
     * failure; the screen finishes only when both this flag and exitTribeFinish are true.
     */
    boolean exitProjectFinish = false;
    boolean exitTribeFinish = false;
    private static List<BNTableInfo> mTableListInfoList;
    /**
     * When true, the adapter shows delete badges on removable members and relabels the -1002 tile;
     * the flag is flipped by tapping that tile or by the owner long-pressing a real member.
     */
    private boolean isShowRemoveMemberIV;

    private PullToRefreshScrollView mRefreshSvTribeDetail;
    private RelativeLayout mLayoutTribeName;
    private TextView mTVTribeName;
    private GridViewInScrollView mGridviewUsersIcon;

    private Projects mProject;
    private GridviewIconAdapter mGridviewUserIconsAdapter;

    private CVSwitch mTribeQuietSwitch;//免打扰操作栏
    private NotificationInitHelper notificationInitHelper;

    private TextView tvExitTribe;
    private WJBChattingRecordBar chattingRecordBar;//发送语音使用的控件
    private ViewStub recordDialogStub;//布局文件中recordDialogStub


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tribedetail);

        // Order matters: initData must run before initView, which reads mProject and
        // notificationInitHelper. initView creates the adapter and initActionBarView creates
        // tvExitTribe, and setupTribeMembers uses both.
        initActionBarView();
        initData();
        initView();
        initListener();
        setupTribeMembers();

    }



    private void initData() {
        mContext = this;

        // The "project" extra is required; later code dereferences it and parses its openimId with
        // Long.parseLong, so that id must be numeric.
        mProject = (Projects) getIntent().getSerializableExtra("project");
        mTableListInfoList = new ArrayList<BNTableInfo>();

        notificationInitHelper = NotificationInitHelper.getInstance();
    }


    private void initActionBarView() {
        setActionBarTitle("群设置", "返回");
        tvExitTribe = setActionMenuText("退出该群");

    }

    private void initView() {
        mRefreshSvTribeDetail = (PullToRefreshScrollView) findViewById(R.id.refreshSV_tribeDetail);
        mLayoutTribeName = (RelativeLayout) findViewById(R.id.layout_tribeName);
        mTVTribeName = (TextView) findViewById(R.id.tv_tribeName);
        mGridviewUsersIcon = (GridViewInScrollView) findViewById(R.id.gridview_userIcon);

        //为聊天记录预留的控件
        recordDialogStub = (ViewStub) findViewById(R.id.record_dialog_stub);


        mTribeQuietSwitch = (CVSwitch) findViewById(R.id.iv_tribeSwitch);//免打扰控件

        chattingRecordBar = new WJBChattingRecordBar(mContext, recordDialogStub);
        /**向免打扰的switch中设值，根据群ID获取免打扰的状态，true为免打扰*/
        boolean isTribeQuiet = notificationInitHelper.getTribeIsQuiet(Long.parseLong(mProject.getOpenimId()));
        mTribeQuietSwitch.setChecked(isTribeQuiet);

        // Only pull-down refresh is enabled, so onPullUpToRefresh is left empty.
        mRefreshSvTribeDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mGridviewUserIconsAdapter = new GridviewIconAdapter();
        mGridviewUsersIcon.setAdapter(mGridviewUserIconsAdapter);

    }

    private void initListener() {
        mLayoutTribeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改群聊名称
                if (IDs.LOGIN_STATE_IS_EXPERIENCE){
                    ToastUtil.showMessage("目前为体验账户,不能修改群名称");
                }else {
                    long myID = WJBDataManager.getLoginResponseInfo().getId();
                    // Owner check: the logged-in user's numeric id is turned into a string and
                    // compared with the project's projectUserId string.
                    if (String.valueOf(myID).equals(mProject.getProjectUserId())) {
                        Intent intent = ActivityActionHelper.getIntent(mContext, ModifyTribeNameActivity.class);
                        intent.putExtra("project", mProject);
                        startActivityForResult(intent, REQUEST_MODIFY_TRIBE_NAME);
                    } else {//如果不是群主的话
                        Toast.makeText(mContext, "您不是群主，不能编辑群名称哦！", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        mGridviewUsersIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws, so the placeholder ids
                // must be checked before a tap is treated as opening a real profile.
                User user = mProject.getUserList().get(position);
                if (user.getId().equals("-1001")) {
                    inviteMember();
                } else if (user.getId().equals("-1002")) {
                    isShowRemoveMemberIV = !isShowRemoveMemberIV;
                    mGridviewUserIconsAdapter.notifyDataSetChanged();
                } else {
                    ActivityActionHelper.startPersonalProfileActivity(mContext, Long.valueOf(user.getId()));
                }
            }
        });

        mGridviewUsersIcon.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isSuccess = false;
                User user = mProject.getUserList().get(position);
                // Placeholder ids are negative, so this test lets only real members start remove
                // mode; for a placeholder the method returns false.
                if (Long.valueOf(user.getId()) > 0) {//如果不是添加或移出
                    // This owner check compares numbers: projectUserId is parsed as a long and
                    // compared with the login id.
                    if (LoginResponse.instance().getId() != Long.valueOf(mProject.getProjectUserId())) {
                        ToastUtil.showMessage("您不是群主，不可以移出成员哦！");
                    } else {
                        isShowRemoveMemberIV = !isShowRemoveMemberIV;
                        mGridviewUserIconsAdapter.notifyDataSetChanged();
                        isSuccess = true;
                    }
                }
                return isSuccess;
            }
        });

        mRefreshSvTribeDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新群信息
                queryProjectInfo(Long.valueOf(mProject.getId()));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        /**设置免打扰所监听的值*/
        mTribeQuietSwitch.setOnCheckedChangeListener(new CVSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CVSwitch cvSwitch, boolean isChecked) {

                notificationInitHelper.setTribeQuietString(Long.parseLong(mProject.getOpenimId()), isChecked);
            }
        });
    }

    /**
     * 初始化设置群聊人员
     * */
    private void setupTribeMembers() {
        List<User> tribeMembers = mProject.getUserList();

        long myID = WJBDataManager.getLoginResponseInfo().getId();
        // Only the owner gets the invite and remove tiles, at indexes 0 and 1, and the exit action
        // is hidden. For example, owner members [A, B] become [invite, remove, A, B].
        if (mProject.getProjectUserId().equals(String.valueOf(myID))) {
            tribeMembers.add(0, getInviteMemberInstance());
            tribeMembers.add(1, getDeleteMemberInstance());
            tvExitTribe.setVisibility(View.GONE);
        }

        // The list is changed in place, so the adapter only needs to be notified.
        mGridviewUserIconsAdapter.notifyDataSetChanged();
        //群的主题名称是"项目的名称" 替换的时候直接替换ProjectName参数
        mTVTribeName.setText(mProject.getTitle());

    }

    /**
     * 查询最新的群信息
     */
    private void queryProjectInfo(long projectID) {
        ProjectUserListInfoParam infoParam = new ProjectUserListInfoParam();

        infoParam.setProjectId(projectID);

        ResponseListener<ProjectUserListInfoResult> infoListener = new ResponseListener<ProjectUserListInfoResult>() {
            @Override
            public void onStorageHandle(ProjectUserListInfoResult storageData) {

            }

            @Override
            public void onResponseSuccess(ProjectUserListInfoResult responseData) {
                List<User> userList = responseData.getUserList();
                // removeExistMember drops reply users whose id is already listed, so only new ids
                // are appended and existing entries are kept unchanged.
                mProject.getUserList().addAll(removeExistMember(userList));
                mProject.setTitle(responseData.getTitle());

                mTVTribeName.setText(mProject.getTitle());
                mGridviewUserIconsAdapter.notifyDataSetChanged();
                mRefreshSvTribeDetail.onRefreshComplete();//结束上拉和下拉的动作


            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                mRefreshSvTribeDetail.onRefreshComplete();//结束上拉和下拉的动作
                hideProgressDialog();
                ToastUtil.showMessage("读取群信息失败");
                LogD.output(TribeDetailActivity.this.getClass().getSimpleName() + "    get Project manager failure");
            }
        };
        ProjectUserListInfoNetScene netScene = new ProjectUserListInfoNetScene();
        netScene.dataHandle(infoParam, infoListener);

    }

    /**
     * Builds the invite tile. The id -1001 is recognised by the item click handler, getMemberIDs,
     * backPreviousActivity and the adapter; because it is negative it also fails the "id > 0"
     * tests for removable members.
     */
    private User getInviteMemberInstance() {
        User userInvite = new User();
        userInvite.setId("-1001");
        userInvite.setWorkNick("添加成员");
        userInvite.setUserIcon("http://files.example/tribe_add_member.png");
        return userInvite;
    }

    /**
     * Builds the remove tile. Its id -1002 toggles remove mode on click and switches its label
     * between the remove and cancel texts in fillDataToGridView.
     */
    private User getDeleteMemberInstance() {
        User user = new User();
        user.setId("-1002");
        user.setWorkNick("移出成员");
        user.setUserIcon("http://files.example/tribe_remove_member.png");
        return user;
    }

    @Override
    protected void actionBarMenuButtonClick() {
        // Experience accounts may not leave; everyone else must confirm in a dialog.
        if (IDs.LOGIN_STATE_IS_EXPERIENCE){
            ToastUtil.showMessage("目前为体验账户,不能退出群");
        }else {
            final String exitTip = "退出后不会再接收此群的消息和群任务";
            DialogInterface.OnClickListener enterExit = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogD.output("退出群啦   ");
                    showProgressDialog("正在退出群");
                    // -1 is not positive, so exitProject sets no removeUserId and the request is
                    // the current user's own exit. Both requests start at once, and each
                    // completion checks both flags before finishing.
                    exitProject(-1);//退出群
                    exitTribe();
                }
            };

            String myID = String.valueOf(WJBDataManager.getLoginResponseInfo().getId());
            // The owner cannot leave. setupTribeMembers already hides this action for the owner.
            if (myID.equals(mProject.getProjectUserId())) {
                ToastUtil.showMessage("您是群主，暂时不支持退群！");
            } else {
                new AlertDialog.Builder(mContext).setTitle(exitTip)
                        .setPositiveButton("确定", enterExit)
                        .setNegativeButton("取消", null)
                        .show();

            }
        }


    }

    /**
     * 退出OpenIM的群
     */
    private void exitTribe() {
        //因为回调的时候子线程中，所以想要在回掉中更新ui需要用handler
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Set on both failure and success, so a failed tribe exit still lets the screen
                // close once the project request has finished.
                exitTribeFinish = true;
                switch (msg.what) {
                    case 0:
                        LogD.output("TribeDetailActivity   Exit Tribe Failure");
                        String error = (String) msg.obj;
                        Toast.makeText(mContext, "退出群失败，" + error, Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        Toast.makeText(mContext, "退出群成功", Toast.LENGTH_SHORT).show();
                        LogD.output("TribeDetailActivity   Exit Tribe Success");


                        // After a successful exit, any open chat screen for this group is closed
                        // as well.
                        Activity wxActivity = ActivityManager.Instance().getWxChattingActvity();
                        if (wxActivity != null) {
                            wxActivity.finish();
                        }
                        break;
                }
                // Whichever of the two exit paths finishes second hides the progress dialog and
                // closes this screen.
                if (exitTribeFinish && exitProjectFinish) {
                    hideProgressDialog();
                    TribeDetailActivity.super.finish();
                }
            }
        };


        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "成功";
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int i) {

            }
        };

        TribeHelper.exitFromTribe(callBack, Long.parseLong(mProject.getOpenimId()));
    }

    /**
     * 退出群和移出群成员
     *
     * @param removeUserId 如果是退出群的话，这里传-1；如果是移除群成员，这里传用户userId
     */
    private void exitProject(long removeUserId) {
        // The current time in milliseconds serves as the request id handed to WJBControl.
        long uniqueID = Calendar.getInstance().getTimeInMillis();

        ExitProjectRequestParam param = new ExitProjectRequestParam();
        param.setProjectId(mProject.getId());
        // Only a positive id is sent as the member to remove. The -1 from actionBarMenuButtonClick
        // leaves it unset.
        if (removeUserId > 0) {
            param.setRemoveUserId(removeUserId);
        }

        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                exitProjectFinish = true;
                // When called from member removal, exitTribeFinish is still false, so the screen
                // stays open; it closes only during a full exit.
                if (exitTribeFinish && exitProjectFinish) {
                    TribeDetailActivity.super.finish();
                    hideProgressDialog();
                }
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("添加成员到项目失败++++++   listener   errCode= " + errCode + "   errMsg =" + errMsg);
                exitProjectFinish = true;
                if (exitTribeFinish && exitProjectFinish) {
                    mRefreshSvTribeDetail.onRefreshComplete();//结束上拉和下拉的动作
                    hideProgressDialog();
                    TribeDetailActivity.super.finish();
                }
            }
        };
        WJBControl.exitProject(uniqueID, param, listener);
    }

    /**
     * 从OpenIM的群中移出成员
     */
    private void removeMemberFromOpemIMTribe(final long userID) {
        // This is the same list reference the adapter draws, so removing entries here updates the
        // grid once notifyDataSetChanged runs.
        final List<User> allUsers = mProject.getUserList();

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(mContext, "移出成员失败" + msg.obj, Toast.LENGTH_SHORT).show();
                        LogD.output("移出成员失败" + msg.what);
                        break;
                    case 1:
                        long uerIDSuccess = (Long) msg.obj;

                        LogD.output("群中移出的ID  " + uerIDSuccess);
                        // 判断是否存在于 项目中
                        for (int i = 0; i < allUsers.size(); i++) {
                            User id = allUsers.get(i);
                            if (uerIDSuccess == Long.valueOf(id.getId())) {
                                allUsers.remove(i);
                            }
                        }
                        LogD.output("所有群成员:" + String.valueOf(allUsers));

                        mGridviewUserIconsAdapter.notifyDataSetChanged();

                        //移除群后应该，同时需要把此人从其他页面除去
                        exitProject(uerIDSuccess);

                        break;
                }
            }
        };


        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Message msg = new Message();
                msg.what = 1;
                // The id is boxed to Long here and unboxed by the (Long) cast in handleMessage
                // case 1.
                msg.obj = userID;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                LogD.output("invite Member   error    Detail    errorCode：" + i + "    s=" + s);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int i) {

            }
        };

        // The IM helper takes member ids as a string, so the single id is converted.
        TribeHelper.removeMembers(callBack, Long.parseLong(mProject.getOpenimId()), "" + userID);
    }




    private void inviteMember() {
        long myID = WJBDataManager.getLoginResponseInfo().getId();

        // Only the owner may invite; the picker opens in selection mode with its own titles.
        if (!mProject.getProjectUserId().equals(String.valueOf(myID))) {
            Toast.makeText(mContext, "您不是群主,不能邀请别人哦", Toast.LENGTH_SHORT).show();

        } else {
            Intent intent = ActivityActionHelper.getIntent(mContext, ContactPeopleActivity.class);
            intent.putExtra("isSelectedMode", true);
            intent.putExtra("actionBarTitle", "邀请");
            intent.putExtra("previousTitle", "群信息");
            startActivityForResult(intent, REQUESTCODE_ADDMEMBER);

        }
    }

    /**
     * 将新选择的人中已经存在的用户去除
     * 除去之后的用户才拉向服务器
     */
    private List<User> removeExistMember(List<User> newUserList) {
        // Removes from newUserList, in place, every user whose id is already in the project, then
        // returns that same list; null is returned as null. For example, current ids [1, 2] and
        // new ids [2, 3] give [3].
        if (newUserList != null) {
            List<User> currentUserList = mProject.getUserList();
            Iterator<User> iterator = currentUserList.iterator();
            while (iterator.hasNext()) {
                User currentUser = iterator.next();
                Iterator<User> newUserIterator = newUserList.iterator();
                while (newUserIterator.hasNext()) {
                    User newUser = newUserIterator.next();
                    if (currentUser.getId().equals(newUser.getId())) {
                        newUserIterator.remove();
                        // Stops at the first match, so each current user removes at most one
                        // duplicate from the new list.
                        break;
                    }
                }
            }
        }
        return newUserList;
    }

    /**
     * 更新群信息（群名称和群成员）
     * */

    private void updateProjectInfo() {
        long uniqueID = Calendar.getInstance().getTimeInMillis();

        ProjectCreateRequestParam param = new ProjectCreateRequestParam();
        // Sends the full member list, not just the added users: "edit" mode with every real member
        // id, plus the current title, owner and IM id.
        final String membersIDs = getMemberIDs();
        param.setAddOrEdit("edit");
        param.setCheckIds(membersIDs);
        param.setProjectName(mProject.getTitle());
        param.setProjectId(mProject.getId());
        param.setProjectUserId(mProject.getProjectUserId());
        param.setOpenimId(mProject.getOpenimId());


        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                // Success is read from the shared ProjectCreateResponseParam instance, not from
                // the callback arguments.
                String result = ProjectCreateResponseParam.getInstance().getSuccess();
                if (!"success".equals(result)) {
                    ToastUtil.showMessage("修改失败！");
                } else {
                    hideProgressDialog();
                    LogD.output("添加成员到项目成功++++++   listener");
                }
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("添加成员到项目失败++++++   listener   errCode= " + errCode + "   errMsg =" + errMsg);
                mRefreshSvTribeDetail.onRefreshComplete();//结束上拉和下拉的动作
                ToastUtil.showMessage("修改失败！");
                hideProgressDialog();
            }
        };
        WJBControl.createOrEditProject(uniqueID, param, listener);
    }

    @NonNull
    private String getMemberIDs() {
        StringBuffer sb = new StringBuffer();
        for (User user : mProject.getUserList()) {
            String id = user.getId();
            // Placeholder tiles are skipped. Each id gets a leading comma, which substring(1)
            // drops: ids [-1001, -1002, 7, 9] give ",7,9" and then "7,9". At least one real member
            // is expected.
            if (!"-1001".equals(id) && !"-1002".equals(id)) {
                sb.append(",").append(id);
            }
        }
        return sb.substring(1, sb.length()).toString();
    }

    @Override
    protected void onDestroy() {
        // Releases the record bar before the base teardown.
        if(chattingRecordBar!=null){
            chattingRecordBar.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The invite branch runs whenever data is present, without checking resultCode. New users
        // are deduplicated, appended, shown, and then the whole member list is sent through
        // updateProjectInfo.
        if (requestCode == REQUESTCODE_ADDMEMBER && data != null) {
            List<User> userList = (List<User>) data.getSerializableExtra("allUsers");
            List<User> userExistedList = removeExistMember(userList);
            mProject.getUserList().addAll(userExistedList);
            mGridviewUserIconsAdapter.notifyDataSetChanged();
            updateProjectInfo();
        }
        // The rename branch runs only on ModifyTribeNameActivity's own result code and updates
        // both the model and the label.
        if (requestCode == REQUEST_MODIFY_TRIBE_NAME && resultCode == ModifyTribeNameActivity.RESULT_MODIFY_TRIBE_NAME) {
            String newTribeName = data.getStringExtra("newTribeName");
            mProject.setTitle(newTribeName);
            mTVTribeName.setText(newTribeName);
        }
    }

    @Override
    protected void backPreviousActivity() {

        List<User> userList = mProject.getUserList();
        if (userList == null) {
            super.backPreviousActivity();
        } else {

            Intent intent = new Intent();
            //用Iterator遍历，以便在遍历过程中移除添加和移出成员的占位项
            Iterator<User> iterator = mProject.getUserList().iterator();
            while (iterator.hasNext()) {
                User user = iterator.next();
                String id = user.getId();
                if ("-1001".equals(id) || "-1002".equals(id)) {
                    iterator.remove();

                }

            }
            intent.putExtra("project", mProject);
            setResult(RESULT_CODE_TRIBE_DETAIL, intent);
            super.backPreviousActivity();
        }
    }

    private class GridviewIconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes the placeholder tiles, because they live in the same list.
            return mProject.getUserList() != null ? mProject.getUserList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // View-holder reuse: a new view is inflated only when no recycled view is given, and
            // its child views are cached in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.view_deletepicture, null);
                viewHolder.mIVDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.mIVIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_icon);
                viewHolder.mNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolder.iv_tribeManager_flag = (ImageView) convertView.findViewById(R.id.iv_tribeManager_flag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            User user = mProject.getUserList().get(position);
            fillDataToGridView(viewHolder, user);
            // The delete listener is bound again on every call because a recycled view can show a
            // different user.
            initGridViewListener(viewHolder, user);
            return convertView;

        }

        private void fillDataToGridView(ViewHolder viewHolder, User user) {
            String headIconURL = user.getUserIcon();
            LogD.output("tribe headIconURL = " + headIconURL);

            ImageLoaderHelper.displayImageAvatar(headIconURL, viewHolder.mIVIcon);

            // The owner flag shows only on the tile whose id matches projectUserId.
            if (user.getId().equals(mProject.getProjectUserId())) {
                viewHolder.iv_tribeManager_flag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_tribeManager_flag.setVisibility(View.GONE);
            }
            viewHolder.mNickName.setText(user.getWorkNick());
            // A delete badge needs remove mode, a real (positive) id, and a user who is not the
            // owner. For example, in remove mode the owner and both placeholders show no badge.
            if (isShowRemoveMemberIV && Long.valueOf(user.getId()) > 0 && !user.getId().equals(mProject.getProjectUserId())) {
                viewHolder.mIVDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIVDelete.setVisibility(View.GONE);
            }
            // Only the -1002 tile changes its label; the text follows the remove-mode flag.
            if (user.getId().equals("-1002") && isShowRemoveMemberIV) {
                viewHolder.mNickName.setText("取消移出");
            } else if (user.getId().equals("-1002") && !isShowRemoveMemberIV) {
                viewHolder.mNickName.setText("移出成员");
            }

        }

        private void initGridViewListener(ViewHolder viewHolder, final User user) {
            viewHolder.mIVDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除群的操作
                    removeMemberFromOpemIMTribe(Long.valueOf(user.getId()));

                }
            });
        }

        private class ViewHolder {
            ImageView mIVDelete;
            CVCirclePictureView mIVIcon;
            TextView mNickName;
            ImageView iv_tribeManager_flag;
        }

    }


}
