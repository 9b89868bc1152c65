/*
 * Lets the user choose who can see a new share: everyone, one of their own departments, or chosen
 * people and departments. The choice goes back to the calling screen as a "lookDes" extra.
 * onCreate reads the current choice from the "enterPage" extra to place the check mark. It then
 * loads the logged-in user's departments to decide whether the own-department row shows, and
 * whether tapping it returns at once or opens ChoseOwnDepActivity. Choices that need a further
 * page start it with code 26, and onActivityResult relays what it returns straight back to this
 * screen's caller and closes.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.util.LogD;

import java.util.List;

/** 
 * 选择分享的可见范围 
 */

public class ChoseVisibleActivity extends BaseToolBarActivity implements
        View.OnClickListener {

	/**
	 * Serves both as the result code sent back to the caller and as the request code for the pages
	 * started here; onActivityResult filters on it.
	 */
	public static final int RESULT_CHOOSE_VISIBLE_TRUE = 26;
    /**
     * Values of enterPage; each one selects the single check image that setCheckBoxByEnterPage
     * shows.
     */
    public static final int ALL_IN = 0;                 // 所有人可见
    public static final int OWN_DEP_IN = 1;             // 某部门内可见
    public static final int PART_DEPORPEOPLE_IN = 2;    // 部分人可见

    private ImageView iv_share_all, iv_apart_people, iv_own_dep;
    private ImageView iv_right_arrow2;
    private TextView tv_apartof_num, tv_own_dep_num;
    private RelativeLayout rl_all_see, rl_own_dep_see, rl_apart_see;
    /**
     * Departments of the logged-in user, filled by initDepData; element 0 is used when there is
     * exactly one.
     */
    private List<Department> mineDeptList;
    public List<Department> depts;      // 所在部门列表
    /**
     * Count of mineDeptList; it stays 0 when the user has no departments, and then the
     * own-department row is hidden and cannot be tapped.
     */
    public int depNUmber = 0;
    public int enterPage ;
    /**
     * Set true only by the own-department tap and false by the other two rows.
     */
    public Boolean isEnteredInOwn = false;      // 用于判断是否之间选择范围 “本部门”，若之间选择直接赋值
    // 用于页面单选框的显示，0：所有人可见，1：本部门可见，2：部分人可见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_visible);

        setActionBarTitle("选择分享范围","取消");
        initView();
        // A missing extra defaults to 0, so the all-visible row starts checked.
        enterPage = getIntent().getIntExtra("enterPage", 0);
        setCheckBoxByEnterPage();
        initDepData();
        initListener();
    }

    /**
     * 设置所在部门信息
     */
    private void initDepData() {
        // Looks up departments by the logged-in user's numeric id as a string; a null or empty
        // result hides the own-department row.
        mineDeptList = WJBDeptSQLManager.getDepartmentInfoById(String.valueOf(LoginResponse.instance().getId()));

        if (mineDeptList != null && mineDeptList.size() > 0) {
            rl_own_dep_see.setVisibility(View.VISIBLE);
            depNUmber = mineDeptList.size();
            // Shows the count with its unit suffix, e.g. 3 departments give "3个".
            tv_own_dep_num.setText(depNUmber + "个");

            // The arrow only appears when a tap will open a further page, which happens only with
            // two or more departments.
            if(mineDeptList.size() == 1) {
                iv_right_arrow2.setVisibility(View.GONE);
            } else {
                iv_right_arrow2.setVisibility(View.VISIBLE);
            }

        } else {
            rl_own_dep_see.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        rl_all_see.setOnClickListener(this);
        rl_own_dep_see.setOnClickListener(this);
        rl_apart_see.setOnClickListener(this);
    }

    private void setCheckBoxByEnterPage() {
        LogD.output("enterPage=" + enterPage);

        // Values outside 0 to 2 change nothing, leaving the images as the layout set them.
        switch (enterPage) {
            case ALL_IN:
                iv_share_all.setVisibility(View.VISIBLE);
                iv_apart_people.setVisibility(View.GONE);
                iv_own_dep.setVisibility(View.GONE);
                break;
            case OWN_DEP_IN:
                iv_share_all.setVisibility(View.GONE);
                iv_apart_people.setVisibility(View.GONE);
                iv_own_dep.setVisibility(View.VISIBLE);
                break;
            case PART_DEPORPEOPLE_IN:
                iv_share_all.setVisibility(View.GONE);
                iv_apart_people.setVisibility(View.VISIBLE);
                iv_own_dep.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void actionBarMenuButtonClick() {
    }

    private void initView() {
        iv_share_all = (ImageView) findViewById(R.id.iv_share_all);
        iv_apart_people = (ImageView) findViewById(R.id.iv_apart_people);
        iv_own_dep = (ImageView) findViewById(R.id.iv_own_dep);
        iv_right_arrow2 = (ImageView) findViewById(R.id.iv_right_arrow2);
        tv_apartof_num = (TextView) findViewById(R.id.tv_apartof_num);
        tv_own_dep_num = (TextView) findViewById(R.id.tv_own_dep_num);
        rl_all_see = (RelativeLayout) findViewById(R.id.rl_all_see);
        rl_own_dep_see = (RelativeLayout) findViewById(R.id.rl_own_dep_see);
        rl_apart_see = (RelativeLayout) findViewById(R.id.rl_apart_see);
    }

    @Override
    public void onClick(View v) {
    	// Shared by the two branches that build and return a result directly.
    	Intent intentAllIn;
        switch (v.getId()) {
        	case R.id.rl_all_see:                   // 全人可见
                enterPage = ALL_IN;
                isEnteredInOwn = false;
                intentAllIn = new Intent();
                // The value is a label, the "_wjb_" marker, a letter with an id, and a trailing
                // comma; this one is fixed.
                intentAllIn.putExtra("lookDes", "所有人_wjb_A0,");
                setResult(RESULT_CHOOSE_VISIBLE_TRUE, intentAllIn);
                super.backPreviousActivity();
                break;

            case R.id.rl_own_dep_see:                    // 本部门可见
                enterPage = OWN_DEP_IN;
                isEnteredInOwn = true;
                // With one department the result is built here, e.g. a department named D with id
                // 12 gives "D_wjb_O12,"; with two or more, ChoseOwnDepActivity makes the pick and
                // its answer arrives in onActivityResult.
                if(depNUmber == 1) {                    // 仅一个部门则不进入跳转页面
                    intentAllIn = new Intent();
                    String depID = mineDeptList.get(0).getId();
                    String depName = mineDeptList.get(0).getOrgName();
                    intentAllIn.putExtra("lookDes", depName + "_wjb_O" + depID + ",");
                    setResult(RESULT_CHOOSE_VISIBLE_TRUE, intentAllIn);
                    super.backPreviousActivity();
                } else {
                    Intent own_depIntent = ActivityActionHelper.getIntent(this,
                            ChoseOwnDepActivity.class);
                    startActivityForResult(own_depIntent, RESULT_CHOOSE_VISIBLE_TRUE);
                }
                break;

            case R.id.rl_apart_see:                     // 选择分享范围
                enterPage = PART_DEPORPEOPLE_IN;
                isEnteredInOwn = false;
                // Opens ContactPeopleActivity with the isSelectedMode and isSelectDept flags set
                // and two bar titles; its result is relayed by onActivityResult.
                Intent chooseApartIntent = ActivityActionHelper.getIntent(this, ContactPeopleActivity.class);
                chooseApartIntent.putExtra("isSelectedMode", true);
                chooseApartIntent.putExtra("previousTitle", "分享");
                chooseApartIntent.putExtra("actionBarTitle", "分享范围");
                chooseApartIntent.putExtra("isSelectDept", true);
                startActivityForResult(chooseApartIntent, RESULT_CHOOSE_VISIBLE_TRUE);
                break;
        }
        // Runs after every branch, so the check mark moves to the tapped row even while a child
        // page is open, and it still shows if the child returns no data.
        setCheckBoxByEnterPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogD.output("resultCode=" + resultCode);
        LogD.output("requestCode=" + requestCode);

        // A child that returns no Intent leaves this page open; otherwise the child's result code
        // and data pass on unchanged, so the caller sees the child's code, not necessarily 26.
        if (requestCode == RESULT_CHOOSE_VISIBLE_TRUE && data != null) {
        		
            setResult(resultCode, data);
            super.backPreviousActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
