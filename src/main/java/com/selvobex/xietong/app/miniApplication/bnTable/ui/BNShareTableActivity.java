/*
 * Screen listing tables shared with the current user. It sets a two-part toolbar title, then puts
 * a ShareToMeTableListFragment into the layout_table_and_task container, and that fragment does
 * the actual listing.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.os.Bundle;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;
import com.selvobex.xietong.app.base.BaseToolBarActivity;

/**
 * 分享给我的表格界面
 */
public class BNShareTableActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_task);
        setActionBarTitle("分享给我的","表格");
        BaseFragment baseFragment = new ShareToMeTableListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_table_and_task,baseFragment).commit();
    }
}
