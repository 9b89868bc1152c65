/*
 * Shows the work-circle screen under a titled toolbar and puts a TopicFragment into the layout's
 * container.
 */
package com.selvobex.xietong.app.workcircle.topicShare.ui;

import android.os.Bundle;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;

/**
 * 工作圈: hosts the topic feed (TopicFragment).
 */
public class WorkCircleActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_circle);
        setActionBarTitle("工作圈", "返回");
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on a fresh start keeps one feed instead of two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_topic_fragment, new TopicFragment())
                    .commitAllowingStateLoss();
        }
    }
}
