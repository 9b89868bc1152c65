/*
 * Base screen that hosts a single task list fragment in R.id.layout_table_and_task. onCreate sets
 * the layout and hides the action bar, then runs the subclass's initData, which must assign
 * mTaskListFragment. It then fetches the fragment manager, and only then adds and shows the
 * fragment, since initFragment needs both. The back key finishes the screen outright.
 */
package com.selvobex.xietong.app.openIM.task.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.task.ui.TaskListFragment;

public abstract class TaskInChatActivity extends BaseToolBarActivity {

    private FragmentManager   mFragmentsManager;
    private FragmentTransaction mTransaction;

    /**
     * Assigned by each subclass in initData; if it is left null, initFragment throws
     * NullPointerException.
     */
    protected TaskListFragment mTaskListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tribe_task);
        mActionBar.hide();

        initData();
        initWeight();
        initFragment();
    }

    protected abstract void initData();

    private void initFragment() {
        mTransaction = mFragmentsManager.beginTransaction();
        // Adds the fragment only when it is not already attached, so a second call just shows it.
        if (!mTaskListFragment.isAdded()) {
            mTransaction.add(R.id.layout_table_and_task, mTaskListFragment);
            mTransaction.addToBackStack(null);
        }

        mTransaction.show(mTaskListFragment);
        // Commits even if the activity's state has already been saved, where a plain commit would
        // throw.
        mTransaction.commitAllowingStateLoss();
    }

    private void initWeight() {
        mFragmentsManager = getSupportFragmentManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态，防止Fragment重复加载
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back finishes the activity directly rather than popping the back stack entry added in
        // initFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.finish();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
