/*
 * Hosts one task list screen chosen by the fragmentType extra. onCreate reads the extra and sets
 * up the toolbar add button, which shows only for the temporary list and opens NewTaskActivity in
 * add mode. On first creation it instantiates the fragment class mapped by TasksFragmentTypeEnum
 * into R.id.container.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.component.ActivityActionHelper;

public class TasksActivity extends BaseToolBarActivity {

    private static final int REQUEST_CODE_ADD_NORMAL_TASK = 0;

    private ImageButton ivToolbarMenu;
    TasksFragmentTypeEnum currentFragmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);

        initData();
        initToolBar();
        initFragment(savedInstanceState);
    }

    private void initData() {
        currentFragmentType = (TasksFragmentTypeEnum) getIntent().getSerializableExtra("fragmentType");
    }

    private void initToolBar() {
        ivToolbarMenu = setActionMenuImage(R.drawable.icon_add_plus_white);
        ivToolbarMenu.setPadding(0, 0, 0, 0);
        // A missing extra also hides the button, since null is not TEMP_TASK_LIST_FRAGMENT.
        if (currentFragmentType != TasksFragmentTypeEnum.TEMP_TASK_LIST_FRAGMENT)
            ivToolbarMenu.setVisibility(View.GONE);
    }

    @Override
    protected void actionBarMenuButtonClick() {
        Intent intent = ActivityActionHelper.getIntent(mContext, NewTaskActivity.class);
        intent.putExtra("function", "add");
        startActivityForResult(intent, REQUEST_CODE_ADD_NORMAL_TASK);
    }

    private void initFragment(Bundle savedInstanceState) {
        // Skipped on recreation because the fragment manager restores the earlier fragment itself.
        if (savedInstanceState == null) {
            try {
                // With no extra, currentFragmentType is null. The NullPointerException is caught
                // below with the instantiation errors, and the container stays empty.
                BaseTaskListFragment tasksFragment = (BaseTaskListFragment)
                        currentFragmentType.getBindFragment().newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, tasksFragment)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each constant maps to a fragment class that initFragment builds with newInstance, so it
     * needs a public no-argument constructor and must be a BaseTaskListFragment.
     */
    public enum TasksFragmentTypeEnum {
        STAR_TASK_LIST_FRAGMENT(StarTaskListFragment.class),
        TEMP_TASK_LIST_FRAGMENT(TempTaskListFragment.class),
        PROJECT_TASK_LIST_FRAGMENT(ProjectTaskListFragment.class);

        private final Class bindFragment;

        TasksFragmentTypeEnum(Class bindFragment) {
            this.bindFragment = bindFragment;
        }

        public Class getBindFragment() {
            return bindFragment;
        }
    }
}
