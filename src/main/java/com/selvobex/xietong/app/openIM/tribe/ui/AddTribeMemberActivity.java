/*
 * Lets the user pick contacts and invites them into one tribe, whose id arrives in the starting
 * intent under "mTribeID". Tapping the member text opens ContactPeopleActivity for a result.
 * onActivityResult turns the returned User list into string ids, appends them to the running list
 * shown on screen, and passes only the new ids to invite. invite hands them to the IM kit's tribe
 * service with a callback that only logs the outcome. The tribe id read in onCreate is the state
 * every later call relies on.
 */
package com.selvobex.xietong.app.openIM.tribe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.openIM.login.LoginSampleHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddTribeMemberActivity extends BaseActivity {

    /**
     * Tags the contact-picker launch so onActivityResult can recognise its reply; the reply must
     * also carry ContactPeopleActivity's result code.
     */
    private static final int REQUESTCODE_ADDMENBER = 65537;
    private Button mSubmit;
    private long mTribeID;
    private TextView mMembers;
    /**
     * Every id picked while this activity lives, in pick order; an id picked twice appears twice.
     */
    List<String> usersID = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtribemember);
        mContext = this;
        // Falls back to 0 when the extra is absent; AllTribeActivity sets it on a long press.
        mTribeID = getIntent().getLongExtra("mTribeID", 0);
        // initview must run before initListener, because the listeners are attached to the views
        // it looks up.
        initview();
        initListener();
    }

    private void initview() {
        mMembers = (TextView) findViewById(R.id.tv_allMember);
        mSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initListener() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ActivityActionHelper.getIntent(AddTribeMemberActivity.this, ContactPeopleActivity.class);
                startActivityForResult(intent, REQUESTCODE_ADDMENBER);
            }
        });

    }

    /**
     * Uses the tribe id set in onCreate. The result arrives later in the callback, which logs
     * success or the error code and message and leaves the screen unchanged.
     */
    private void invite(List<String> usersID) {
        IYWTribeService tribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                LogD.output("邀请成功");
            }

            @Override
            public void onError(int i, String s) {
                LogD.output("邀请失败 i = " + i + "   s=" + s);
            }

            @Override
            public void onProgress(int i) {

            }
        };
        LogD.output("邀请的群号" + mTribeID);
        tribeService.inviteMembers(callBack, mTribeID, usersID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies with the picker's result code are handled; any other result code, or a null
        // intent, leaves the screen as it was.
        if (resultCode == ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY) {
            if (data != null) {
                switch (requestCode) {
                    case REQUESTCODE_ADDMENBER:
                        // The picker returns its selection as a serialized list of User under
                        // "allUsers"; each id is turned into text with String.valueOf, so id 42
                        // becomes "42".
                        List<User> userList = (List<User>) data.getSerializableExtra("allUsers");
                        List<String> ids = new ArrayList<>();
                        for (User user : userList) {
                            ids.add(String.valueOf(user.getId()));
                        }
                        if (ids != null && ids.size() > 0) {
                            // usersID grows with every pick and is shown in full; only the ids
                            // from this pick are invited.
                            usersID.addAll(ids);
                            mMembers.setText(usersID.toString());
                            LogD.output("所有人:" + usersID.toString());
                            invite(ids);
                        } else {
                            // An empty selection replaces the shown text with a notice and invites
                            // nobody, while usersID keeps whatever earlier picks added.
                            mMembers.setText("您没有选择联系人");
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

}
