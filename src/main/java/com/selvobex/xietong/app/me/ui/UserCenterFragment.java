/*
 * Builds the "me" tab: the profile header is filled from the login info saved in preferences, and
 * one click handler routes every tappable row to its destination. The inflated view is cached in
 * rootView, so setup runs only on the first onCreateView and later calls reuse the same view after
 * detaching it. Most rows simply open another screen. The feedback row also sends a prefilled
 * message to a customer-service chat, while logout and the helper chat go through dialogs first.
 * Several clicks and each page visibility change are reported to the analytics agent.
 */
package com.selvobex.xietong.app.me.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.me.about.AboutUsActivity;
import com.selvobex.xietong.app.me.attendanceRecord.AttendanceRecordActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.me.thanks.ThankUsersActivity;
import com.selvobex.xietong.app.openIM.helper.ChattingCustomUIHelper;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.task.add.ui.NewCustomTaskActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends Fragment implements View.OnClickListener {

    private View layout_add_customTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;
    private AppGlobal mApplication;
    private Context mContext;
    private CVCirclePictureView mIVAvatar;
    private LinearLayout linearlayout_me;
    private TextView mNick, mCompany;
    private View mContact, mBNHelper, mAboutWJB, mFeedback, mThankUsers, mLogout, mAttendance;
    private static final int CAMERA_REQUEST_CODE = 10;
    private static final int REQUESTCODE_TACKPHOTO = 11;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTORESOULT = 12;
    /**
     * Avatar URL from the saved login info; when empty, the header keeps its default image and
     * tapping it shows a hint instead of opening the image browser.
     */
    private String userIconUrl;
    private String[] items = {"选择本地图片", "拍照"};
    private String photoPath = null;
    private Uri uri = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives a destroyed view, so lookups, listeners and data are set up only once;
        // later calls go straight to the reuse step.
        if (rootView == null) {
            mContext = this.getActivity();
            mApplication = AppGlobal.getInstance();
            rootView = inflater.inflate(R.layout.fragment_usercenter, null);
            initView(rootView);
            initListener();
            initData();
        }
        // detach the cached view from its previous parent before reusing it
        ViewGroup viewParent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, and adding the cached view while it is still attached
        // elsewhere would throw an IllegalStateException.
        if (viewParent != null) {
            viewParent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        mIVAvatar = (CVCirclePictureView) view.findViewById(R.id.iv_avatar);
        linearlayout_me = (LinearLayout) view.findViewById(R.id.linearlayout_me);
        mNick = (TextView) view.findViewById(R.id.tv_nickName);
        mCompany = (TextView) view.findViewById(R.id.company);
        mContact = view.findViewById(R.id.contact);
        mBNHelper = view.findViewById(R.id.layout_bn_helper);
        mAboutWJB = view.findViewById(R.id.aboutWJB);
        mFeedback = view.findViewById(R.id.feedback);
        mThankUsers = view.findViewById(R.id.thankUsers);
        mAttendance = view.findViewById(R.id.attendance);
        layout_add_customTask = view.findViewById(R.id.layout_add_customTask);
        mLogout = view.findViewById(R.id.logout);
    }

    private void initListener() {
        mIVAvatar.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mAttendance.setOnClickListener(this);
        mAboutWJB.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mThankUsers.setOnClickListener(this);
        mBNHelper.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        linearlayout_me.setOnClickListener(this);
        layout_add_customTask.setOnClickListener(this);
    }

    /**
     * Reads the stored login info once; name and company are shown as given, while the avatar
     * loader is skipped for an empty URL.
     */
    private void initData() {
        PreferencesService saveTools = new PreferencesService(mContext);
        LoginParam.UserLoginInfo startParam = saveTools.getUserLoginInfo();
        String name = startParam.getNick();
        String company = startParam.getCompanyName();
        userIconUrl = startParam.getAvatar();

        if (!TextUtils.isEmpty(userIconUrl)) {
            ImageLoaderHelper.displayImageAvatar(userIconUrl, mIVAvatar);
        }
        mNick.setText(name);
        mCompany.setText(company);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                if (TextUtils.isEmpty(userIconUrl)) {
                    ToastUtil.showMessage("快去网页端设置你的头像吧～");
                } else {
                    // The browser gets a one-element list, starts at index 0 and hides its title.
                    List<String> urls = new ArrayList<String>();
                    urls.add(userIconUrl);
                    Intent intentIcon = ActivityActionHelper.getIntent(mContext, ImageBrowseActivity.class);
                    intentIcon.putStringArrayListExtra("extra_images", (ArrayList<String>) urls);
                    intentIcon.putExtra("extra_index", 0);
                    intentIcon.putExtra(ImageBrowseActivity.SHOW_TITLE, false);
                    startActivity(intentIcon);
                }
                break;
            case R.id.contact:
                // An analytics event is recorded before navigating; the attendance row records
                // none.
                MobclickAgent.onEvent(mContext, "UserCenter_Contact");
                Intent intentContact = ActivityActionHelper.getIntent(mContext, ContactPeopleActivity.class);
                intentContact.putExtra("actionBarTitle", "通讯录");
                intentContact.putExtra("previousTitle", "我");
                startActivity(intentContact);
                break;
            case R.id.attendance:
                Intent intentAttendance = ActivityActionHelper.getIntent(mContext, AttendanceRecordActivity.class);
                startActivity(intentAttendance);
                break;
            case R.id.thankUsers:
                MobclickAgent.onEvent(mContext, "UserCenter_ThankUser");
                Intent intentThankUsers = ActivityActionHelper.getIntent(mContext, ThankUsersActivity.class);
                startActivity(intentThankUsers);
                break;
            case R.id.feedback:
                // 判断是否是自己是客服 即用户是客服的话不能跟自己客服
                String[] customerServiceID = ChattingCustomUIHelper.customerServiceID;
                // The current user's numeric id is turned into a string and compared with each
                // configured service id; a match stops here with a toast, so a service account
                // never opens a chat with itself.
                for (int i = 0; i < customerServiceID.length; i++) {
                    if (customerServiceID[i].equals("" + LoginResponse.instance().getId())) {
                        ToastUtil.showMessage("您自己就是客服呀！");
                        return;
                    }
                }
                // 跳转到客服的聊天界面
                Intent intent = ActivityActionHelper.getImChattingIntent(mContext, ChattingCustomUIHelper.customerServiceID[0]);
                // 发送信息
                String msg = "您好，我是" + LoginResponse.instance().getCompanyName() + "的" + LoginResponse.instance().getWorkNick() + ",我在使用过程中碰到一点问题！";
                // The prefilled message goes to the first service id before the chat screen
                // starts; that id must parse as a long or Long.parseLong throws
                // NumberFormatException, and the array needs at least one entry for the index 0
                // lookups.
                OpenImMsgHelper.sendMessage(msg, Long.parseLong(ChattingCustomUIHelper.customerServiceID[0]), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
                startActivity(intent);
                break;
            case R.id.layout_bn_helper:
                toBNHelperChat();
                break;
            case R.id.aboutWJB:
                MobclickAgent.onEvent(mContext, "UserCenter_AboutWJB");
                Intent intentAboutWJB = ActivityActionHelper.getIntent(mContext, AboutUsActivity.class);
                startActivity(intentAboutWJB);
                break;
            case R.id.logout:
                MobclickAgent.onEvent(mContext, "UserCenter_LogOut");
                showLoginOutCheckDialog();
                break;
            case R.id.layout_add_customTask:
                Intent intentAdd = ActivityActionHelper.getIntent(mContext, NewCustomTaskActivity.class);
                // Read under INTENT_WEB_URL by the web view base, but NewCustomTaskActivity then
                // replaces it with its own new-task form URL.
                String url = "http://tasks.example/mobile/mobileAddAdvanceTaskFormPage";
                intentAdd.putExtra("INTENT_WEB_URL", url);
                startActivity(intentAdd);
                break;
            default:
                break;
        }
    }

    private void showLoginOutCheckDialog() {
        // The negative button has a null listener, so cancel only dismisses the dialog; logout
        // runs only in the positive callback.
        new AlertDialog.Builder(mContext, R.style.AlertDialogCustom).setTitle("退出账户").setMessage("确认退出当前账号？").setNegativeButton("取消", null).setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new BNAccountOptionHelper(mContext).logoutAPP();
            }
        }).show();
    }

    private void toBNHelperChat() {
        final PreferencesService preferencesService = new PreferencesService(this.getActivity());
        // The intro dialog keeps appearing until the user taps the enter button, because the flag
        // is saved only in that callback; dismissing the dialog any other way shows it again next
        // time.
        if (!preferencesService.getBNHelperIsShowTip()) {
            new AlertDialog.Builder(this.getActivity(), R.style.AlertDialogCustom).setTitle("班牛助手").setMessage(R.string.bn_helperIntroduce).setPositiveButton("进入", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = ActivityActionHelper.getImChattingIntent(mContext, "10001487");
                    startActivity(intent);
                    preferencesService.saveBNHelperIsShowTip(true);
                }
            }).show();
        } else {
            // Once the tip has been seen, the chat opens directly with the same fixed id used in
            // the dialog path.
            Intent intent = ActivityActionHelper.getImChattingIntent(mContext, "10001487");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tag, or a fixed fallback name when none was set, is used for both start and end, so
        // each page session is reported under one consistent name.
        MobclickAgent.onPageStart(getTag() != null ? getTag() : "UserCenterFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTag() != null ? getTag() : "UserCenterFragment");
    }
}
