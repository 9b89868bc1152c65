/*
 * Screen for inviting contacts into the tribe whose id arrives in the "mTribeID" extra. Tapping
 * the member text opens ContactPeopleActivity for a result. onActivityResult turns the returned
 * users into string ids, appends them to usersID, shows the running list and at once invites just
 * the newly picked ids through the tribe service. Invite outcomes are only written to the log.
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
import com.selvobex.xietong.app.base.BaseActivityOld;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddTribeMemberActivityOld extends BaseActivityOld {
    /**
     * Set to 0 when the extra is missing.
     */
    private long mTribeID;// 群ID
    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    private static final int REQUESTCODE_ADDMENBER = 0x00010001;// 请求邀请群成员
    /**
     * Grows with each pick and is never deduplicated, so picking the same contact twice shows it
     * twice.
     */
    List<String> usersID = new ArrayList<String>();// 群成员账号集合
    
    private TextView mMembers;// 所有成员选择
    private Button mSubmit;// 提交邀请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtribemember);
        mContext = this;
        mTribeID = getIntent().getLongExtra("mTribeID", 0);
        initview();
        initListener();
    }
    private void initview(){
        mMembers = (TextView) findViewById(R.id.tv_allMember);
        mSubmit = (Button) findViewById(R.id.btn_submit);
    }
    private void initListener(){
        mSubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        // 点击展开已选成员和选择更多成员
        mMembers.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The picker's reply comes back in onActivityResult under REQUESTCODE_ADDMENBER.
                Intent intent = ActivityActionHelper.getIntent(AddTribeMemberActivityOld.this,
                        ContactPeopleActivity.class);
                startActivityForResult(intent, REQUESTCODE_ADDMENBER);
            }
        });
    }
    /**
     * 邀请成员
     */
    private void invite(List<String> usersID) {
        // 获取TribService
        IYWTribeService tribeService = OpenIMLoginHelper.getInstance().getIMKit().getTribeService();
        // Both outcomes are only logged; nothing is shown to the user.
        IWxCallback callBack = new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                LogD.output("邀请成功");
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                LogD.output("邀请失败 i = "+arg0+"   s="+arg1);
            }
        };
        LogD.output("邀请的群号"+mTribeID);
        // Invites only the ids passed in, not the whole accumulated usersID list.
        tribeService.inviteMembers(callBack, mTribeID, usersID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a reply without data, is ignored.
        if (resultCode == ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY && data != null) {
            switch (requestCode) {

            case REQUESTCODE_ADDMENBER:
                List<User> userList = (List<User>) data.getSerializableExtra("allUsers");
                List<String> ids = new ArrayList<String>();
                for (User user : userList) {
                    // Converts each numeric id to text, the form inviteMembers takes.
                    ids.add(user.getId() + "");
                }
                // ids is never null here, so only its size matters: two picked users are appended
                // and invited, while an empty pick shows the no-contact message and sends no
                // invite.
                if (ids != null && ids.size() > 0) {
                    usersID.addAll(ids);
                    mMembers.setText(usersID.toString());
                    LogD.output("所有人:" + usersID.toString());
                    invite(ids);
                    
                } else {
                    mMembers.setText("您没有选择联系人");
                }
                break;
            default:
                break;
            }
        }
    }
}
