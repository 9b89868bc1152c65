/*
 * Hosts the user-center screen: it sets the layout and toolbar title, then places a new
 * UserCenterFragment into the layout_contain container through a fragment transaction.
 */
package com.selvobex.xietong.app.me.ui;

import android.os.Bundle;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;

public class UserCenterActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        setActionBarTitle("我", "工作圈");

        UserCenterFragment fragmentMine = new UserCenterFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_contain, fragmentMine).commit();

    }
}
