/*
 * Table home screen that only hosts ComprehensiveTableFragment in the layout_table_and_task
 * container of activity_tribe_task, the same layout BNShareTableActivity uses. It extends
 * FragmentActivity directly, so no toolbar title is set here.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;

/**
 * 表格首页，内容由ComprehensiveTableFragment显示
 */
public class BNTableActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tribe_task);
        BaseFragment baseFragment = new ComprehensiveTableFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_table_and_task,baseFragment).commit();
    }

}
