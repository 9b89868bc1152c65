/*
 * Hosts a TribeTaskFragment for a project, passing the "projectID" intent extra on as its
 * argument, and exposes the curtain menu view for the fragment to fill.
 */
package com.selvobex.xietong.app.openIM.task.ui;

import android.content.Intent;
import android.os.Bundle;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.ui.TribeTaskFragment;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.shcurtainslidingmenu.CurtainContentLayout;

public class TribeTaskActivity extends TaskInChatActivity {

    private long mProjectId = -99;

    @Override
    protected void initData() {
        // The base onCreate hides the action bar before calling initData, so this shows it again
        // for this screen.
        mActionBar.show();
        mTaskListFragment = new TribeTaskFragment();

        Intent intent = getIntent();
        // Falls back to -99, matching the field's starting value, when no project id is passed.
        mProjectId = intent.getLongExtra("projectID", -99);

        LogD.output("TribeTaskActivity TribeTaskActivity projectID = " + mProjectId);

        Bundle bundle = new Bundle();
        bundle.putLong("projectID", mProjectId);

        mTaskListFragment.setArguments(bundle);
    }

    /**
     * The curtain menu a task list fragment fills when it is shown in this screen.
     */
    public CurtainContentLayout getMenuLayout() {
        return (CurtainContentLayout) findViewById(R.id.layout_curtainMenu);
    }

    /**
     * Returns the same view as getMenuLayout.
     */
    public CurtainContentLayout getCurtainLayout() {
        return getMenuLayout();
    }
}
