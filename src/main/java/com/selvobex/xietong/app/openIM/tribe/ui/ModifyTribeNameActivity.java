/*
 * Lets the user rename a group chat that is backed by a project and hands the new name back to the
 * caller. onCreate loads the layout, reads the Projects object from the "project" extra, fills the
 * edit box with its title and opens the keyboard. The Save menu button checks the text and, if the
 * name changed, sends an "edit" request through WJBControl.createOrEditProject with the member
 * ids, the new name and the project identifiers. On success the listener closes the screen with
 * RESULT_MODIFY_TRIBE_NAME and puts the name under INTENT_NEW_TRIBE_NAME; any other outcome shows
 * a failure toast.
 */
package com.selvobex.xietong.app.openIM.tribe.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.project.create.model.ProjectCreateRequestParam;
import com.selvobex.xietong.app.project.create.model.ProjectCreateResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModifyTribeNameActivity extends BaseToolBarActivity {
    private EditText tv_modifyTribeName;
    private ImageView iv_clean_editText;
    private InputMethodManager imm;
    /**
     * Project being renamed, read from the "project" extra. fillData, the unchanged-name check and
     * the request all dereference it, so the caller must supply it.
     */
    private Projects mProject;
    /**
     * Result code the caller looks for in its activity result before reading the new name from
     * INTENT_NEW_TRIBE_NAME.
     */
    public static final int RESULT_MODIFY_TRIBE_NAME = 20005;
    public static final String INTENT_NEW_TRIBE_NAME = "newTribeName";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_tribe_name);
        setActionBarView();
        // initData must run before fillData and showKeyboardOnCreate, because they use mProject
        // and imm. initView must run before initListener and fillData, which touch the views.
        initData();
        initView();
        initListener();
        fillData();
        showKeyboardOnCreate();
        // Puts the cursor after the prefilled title; for example, a 6-character title places it at
        // index 6.
        tv_modifyTribeName.setSelection(tv_modifyTribeName.getText().length());
    }

    protected void initData() {
        mContext = this;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mProject = (Projects) getIntent().getSerializableExtra("project");
    }

    private void initView() {
        tv_modifyTribeName = (EditText) findViewById(R.id.et_modifyTribeName);
        iv_clean_editText = (ImageView) findViewById(R.id.iv_clean_textview);
    }

    private void initListener() {
        iv_clean_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the name; Save then rejects the empty field with a toast instead of
                // sending a request.
                tv_modifyTribeName.setText(null);
            }
        });
    }

    private void fillData() {
        tv_modifyTribeName.setText(mProject.getTitle());
    }

    private void setActionBarView() {
        // Sets the title "group name", a "cancel" label and a "save" menu text; clicking "save"
        // runs actionBarMenuButtonClick.
        setActionBarTitle("群名称", "取消");
        setActionMenuText("保存");
    }

    @Override
    protected void actionBarMenuButtonClick() {
        // Hides the keyboard first so it is not left over a toast or over the closing screen.
        imm.hideSoftInputFromWindow(tv_modifyTribeName.getWindowToken(), 0); // 隐藏键盘
        if (TextUtils.isEmpty(tv_modifyTribeName.getText())) {
            ToastUtil.showMessage("群名称不能为空!");
        } else if (mProject.getTitle().equals(tv_modifyTribeName.getText().toString())) {
            super.finish();
        } else {
            // The progress dialog stays up until one of the listener branches hides it.
            showProgressDialog("正在修改");
            requestUpdateTribeName(tv_modifyTribeName.getText().toString());
        }
    }

    private void requestUpdateTribeName(final String newTribeName) {
        final List<String> projectMembersID = new ArrayList<>();
        // Keeps only members whose id is positive and stores each id as a string; members with id
        // zero or below are left out of the request.
        for (User user : mProject.getUserList()) {
            if (Long.valueOf(user.getId()) > 0) {
                projectMembersID.add(String.valueOf(user.getId()));
            }
        }
        updateProjectInfo(projectMembersID, newTribeName);
    }

    /**
     * 更新工作计划信息
     */
    private void updateProjectInfo(final List<String> usersID, final String newTribeName) {
        // The current time in milliseconds serves as the request id given to WJBControl and passed
        // back to the listener.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        ProjectCreateRequestParam param = new ProjectCreateRequestParam();

        StringBuffer sb = new StringBuffer();
        for (String item : usersID) {
            // Each id gets a leading comma and substring(1) drops the first one, so ids "12" and
            // "34" give ",12,34" and then "12,34".
            sb.append(",").append(item);
        }
        // "edit" marks this as a change to an existing project, identified by its project id,
        // openIM id and project user id.
        param.setAddOrEdit("edit");
        param.setCheckIds(sb.substring(1, sb.length()).toString());
        param.setProjectName(newTribeName);
        param.setProjectId(mProject.getId());
        param.setOpenimId(String.valueOf(mProject.getOpenimId()));
        param.setProjectUserId(mProject.getProjectUserId());
        IRequestResultListener listener = new IRequestResultListener() {
                @Override
                public void requestSuccess (long requestUniqueID){
                    // The outcome is read from the shared ProjectCreateResponseParam instance, not
                    // from the callback arguments; only the exact string "success" counts.
                    String result = ProjectCreateResponseParam.getInstance().getSuccess();
                    if ("success".equals(result)) {
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_NEW_TRIBE_NAME, newTribeName);
                        setResult(RESULT_MODIFY_TRIBE_NAME,intent);
                        // The result is set before the activity finishes, so the caller receives
                        // the new name.
                        ModifyTribeNameActivity.super.finish();
                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        ToastUtil.showMessage("修改失败！");
                    }
                }

                @Override
                public void requestFaield (long requestUniqueID, String errCode, String errMsg){
                    hideProgressDialog();
                    ToastUtil.showMessage("修改失败！");
                }
            };

        WJBControl.createOrEditProject(uniqueID, param, listener);
    }
}
