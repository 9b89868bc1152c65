/*
 * Shows a contact's profile from the local user database and turns its rows into actions: view the
 * avatar full screen, dial, email, chat, or open the contact's shared topics. onCreate registers
 * the activity with the app-wide activity manager and reads the target id from the intent (0 if
 * missing), keeping it as a string. It then binds the views before fillProfile writes into them.
 * onClick builds at most one intent per tap and launches it in one place at the end, where a
 * missing handler app becomes a toast. onResume and onPause report the page start and end to the
 * analytics agent.
 */
package com.selvobex.xietong.app.workcircle.userDetail.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.workcircle.userDetail.model.ContactListResponseParam;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalProfileActivity extends BaseToolBarActivity implements View.OnClickListener {
    private ImageView mPhoneImage;
    private LinearLayout mPhoneLayout;
    private LinearLayout mMessageLayout;
    private RelativeLayout mShareCircle;
    private CVCirclePictureView mHeadView;
    private TextView mNickName;
    private TextView mCompany;
    private TextView mPhone;
    private TextView mEmail;
    /**
     * Kept as a decimal string for the database lookup and the chat intent, and parsed back to a
     * long only when the topics page is opened.
     */
    private String targetUserId;
    /**
     * Stays null when there is no local record, so a tap on the avatar then shows a toast instead
     * of the image browser.
     */
    private String userIconUrl;
    private Context mContext;
    private ContactListResponseParam userInfo;
    private AppGlobal appGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalprofile_head);
        initActionBarView();
        mContext = this;
        appGlobal = AppGlobal.getInstance();
        // Installs the activity manager on the global object on every creation of this activity,
        // then pushes this activity onto it.
        appGlobal.setActManager(ActivityManager.Instance());
        appGlobal.getActManager().pushActivity(this);
        // A missing extra yields 0, which becomes the string "0" and is then looked up like any
        // other id.
        targetUserId = String.valueOf(getIntent().getLongExtra("targetUserId", 0));
        initView();
        fillProfile();
    }


    private void initActionBarView() {
        setActionBarTitle("个人资料", "返回");
    }

    private void initView() {
        mHeadView = (CVCirclePictureView) findViewById(R.id.iv_avatar);
        mNickName = (TextView) findViewById(R.id.nickname);
        mCompany = (TextView) findViewById(R.id.company);
        mPhone = (TextView) findViewById(R.id.phone);
        mEmail = (TextView) findViewById(R.id.email);
        mPhoneLayout = (LinearLayout) findViewById(R.id.phone_call_click);
        mPhoneImage = (ImageView) findViewById(R.id.phoneCall_icon_click);
        mMessageLayout = (LinearLayout) findViewById(R.id.message_icon_click);
        mShareCircle = (RelativeLayout) findViewById(R.id.workCircle_share);
        mHeadView.setOnClickListener(this);
        mMessageLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mShareCircle.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mEmail.setOnClickListener(this);
    }

    private void fillProfile() {
        // A null result means the contact has no local record, and the else branch falls back to
        // placeholders.
        User user = WJBUserSQLManager.getInstance().findUserByUserId(targetUserId);
        if (user != null) {
            userIconUrl = user.getUserIcon();
            ImageLoaderHelper.displayImageAvatar(userIconUrl, mHeadView);
            mNickName.setText(user.getWorkNick());
            // The company name comes from the logged-in user's session, not from the contact's
            // record.
            mCompany.setText(WJBDataManager.getLoginResponseInfo().getCompanyName());
            mPhone.setText(user.getMobile());
            mEmail.setText(user.getEmail());
        } else {
            // With no local record, placeholders are shown and the phone row, number and email are disabled.
            ImageLoaderHelper.displayImageAvatar("", mHeadView);
            mNickName.setText("主人设置了权限");
            mCompany.setText("公司名称");
            mPhone.setText("无");
            mEmail.setText("无");
            mPhoneImage.setEnabled(false);
            mPhoneLayout.setEnabled(false);
            mPhone.setEnabled(false);
            mEmail.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Stays null for taps that only show a toast, and the launch block at the end then does
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Covers both a record with no icon and no record at all, since userIconUrl is
                // only assigned when a record exists.
                if (TextUtils.isEmpty(userIconUrl)) {
                    ToastUtil.showMessage("他还没有设置头像呢～");
                    return;
                } else {
                    List<String> urls = new ArrayList<>();
                    urls.add(userIconUrl);
                    intent = ActivityActionHelper.getIntent(mContext, ImageBrowseActivity.class);
                    // The cast holds because urls was created as an ArrayList.
                    intent.putStringArrayListExtra("extra_images", (ArrayList<String>) urls);
                    // The browser opens on index 0, the only image in the list, with its title bar
                    // hidden.
                    intent.putExtra("extra_index", 0);
                    intent.putExtra(ImageBrowseActivity.SHOW_TITLE, false);
                    break;
                }

            case R.id.phone_call_click:
                String phoneNumber1 = mPhone.getText().toString();
                // With no local record this row is disabled and gets no clicks, so the placeholder
                // text is never dialed. A record with an empty mobile number reaches the toast
                // instead.
                if (!TextUtils.isEmpty(phoneNumber1)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                    // placed and no call permission is needed.
                    intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber1));
                } else {
                    ToastUtil.showMessage("请检查号码");
                }
                break;
            case R.id.message_icon_click:
                intent = ActivityActionHelper.getImChattingIntent(mContext, targetUserId);
                break;
            case R.id.phone:
                // This tap on the number text records an analytics event first, then behaves like
                // the phone row.
                MobclickAgent.onEvent(mContext, "WorkCircle_Profile_Phone");//个人资料页电话点击次数
                String phoneNumber = mPhone.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
                } else {
                    ToastUtil.showMessage("请检查号码");
                }
                break;
            case R.id.email:
                String email = mEmail.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showMessage("请检查邮箱");
                } else {
                    // ACTION_SENDTO with a mailto URI is answered only by apps that send email.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                }
                break;
            case R.id.workCircle_share:
                intent = ActivityActionHelper.getIntent(mContext, PersonTopicReportActivity.class);
                // The parse succeeds because targetUserId was always built from a long.
                intent.putExtra("targetUserId", Long.parseLong(targetUserId));
                LogD.output("tadegongzuoId" + Long.parseLong(targetUserId));
                break;
        }
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showMessage("您手机上未安装相关应用哦！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class name serves as the page name, so onPause must end the page under the same
        // name.
        MobclickAgent.onPageStart(this.getClass().getName());
        LogD.output("进入页面：" + this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        LogD.output("退出页面 :" + this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
