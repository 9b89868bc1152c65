/*
 * Shows one member's phone number, nickname and avatar, taken from string extras of the launching
 * intent, and offers a text-message entry that opens an SMS app addressed to that number. onCreate
 * reads the extras into fields first, then binds the views, fills them and attaches the click
 * listeners, so each step can use what the step before it set.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.view.CVCirclePictureView;

/**
 * 显示成员信息，以及打电话，发短信的入口
 */
@Deprecated
public class CommonMemberActivity extends BaseToolBarActivity {
    private String phoneNum;
    private String nickName;
    private String userIcon;
    private LinearLayout mCall, mSendMessage;
    private CVCirclePictureView mHeadIcon;
    private TextView mTVNickName, mTVPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonmember);
        setActionBarTitle("详细信息", "返回");
        // mContext is set here so the click listeners' toasts have a context.
        mContext = this;
        Intent intent = getIntent();
        // The extras "phone", "nickName" and "userIcon" must be read before initData, which
        // displays them.
        phoneNum = intent.getStringExtra("phone");
        nickName = intent.getStringExtra("nickName");
        userIcon = intent.getStringExtra("userIcon");
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeadIcon = (CVCirclePictureView) findViewById(R.id.iv_avatar);
        mTVNickName = (TextView) findViewById(R.id.tv_nickName);
        mTVPhone = (TextView) findViewById(R.id.tv_model);
        mCall = (LinearLayout) findViewById(R.id.phone_icon);
        mSendMessage = (LinearLayout) findViewById(R.id.message_icon);

    }

    private void initData() {
        mTVPhone.setText(phoneNum);
        mTVNickName.setText(nickName);
        // The avatar string is passed to the shared image helper together with the circular view
        // it should fill.
        ImageLoaderHelper.displayImageAvatar(userIcon, mHeadIcon);
    }

    private void initListener() {
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "该功能暂未开通", Toast.LENGTH_SHORT).show();
            }
        });

        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An smsto: URI with ACTION_SENDTO asks for a messaging app with this number
                // filled in as the recipient.
                Uri uri = Uri.parse("smsto:" + phoneNum);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                // startActivity would throw ActivityNotFoundException if no app handles the
                // intent, so resolveActivity is checked first and a toast is shown instead.
                if (it.resolveActivity(getPackageManager()) != null) {
                    startActivity(it);
                } else {
                    Toast.makeText(mContext, "无发短信应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
