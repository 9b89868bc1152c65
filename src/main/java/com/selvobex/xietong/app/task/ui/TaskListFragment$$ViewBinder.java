/*
 * Binds the ten view fields of a TaskListFragment from a source view and wires up its click
 * handlers. bind looks up each required view by id and casts it into the matching field. It also
 * attaches debounced click listeners to the back layout and the type-menu switch, and an
 * item-click listener to the task list; each one forwards to the fragment's own handler. unbind
 * nulls the same ten fields, so bind must run again before the fragment touches them.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

/**
 * Generic over T so every subclass of the abstract fragment reuses this one binder; the target
 * parameter is final so the anonymous listeners can call back into it.
 */
public class TaskListFragment$$ViewBinder<T extends TaskListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source; the description string
        // names the field and handler for that error message. The same view reference then
        // receives the listener.
        view = finder.findRequiredView(source, R.id.layout_backPreActivity, "field 'layoutBackPreActivity' and method 'onClickAtActionBar'");
        target.layoutBackPreActivity = finder.castView(view, R.id.layout_backPreActivity, "field 'layoutBackPreActivity'");
        // The debouncing listener ignores clicks that arrive right after one it has accepted, so a
        // quick double tap does not run onClickAtActionBar twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAtActionBar(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleTaskType, "field 'tvTitleTaskType'");
        target.tvTitleTaskType = finder.castView(view, R.id.tv_titleTaskType, "field 'tvTitleTaskType'");
        view = finder.findRequiredView(source, R.id.iv_taskTypeMenuSwitch, "field 'ivTaskTypeMenuSwitch' and method 'onClickAtActionBar'");
        target.ivTaskTypeMenuSwitch = finder.castView(view, R.id.iv_taskTypeMenuSwitch, "field 'ivTaskTypeMenuSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAtActionBar(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_taskType, "field 'menuTaskType'");
        target.menuTaskType = finder.castView(view, R.id.menu_taskType, "field 'menuTaskType'");
        view = finder.findRequiredView(source, R.id.sv_taskTypePullRefreshView, "field 'svTaskTypePullRefreshView'");
        target.svTaskTypePullRefreshView = finder.castView(view, R.id.sv_taskTypePullRefreshView, "field 'svTaskTypePullRefreshView'");
        view = finder.findRequiredView(source, R.id.lv_taskList, "field 'lvTaskList' and method 'onItemClickListView'");
        target.lvTaskList = finder.castView(view, R.id.lv_taskList, "field 'lvTaskList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClickListView(p0, p1, p2, p3);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_noTaskTip, "field 'tvNoTaskTip'");
        target.tvNoTaskTip = finder.castView(view, R.id.tv_noTaskTip, "field 'tvNoTaskTip'");
        view = finder.findRequiredView(source, R.id.btn_sendTask, "field 'btnSendTask'");
        target.btnSendTask = finder.castView(view, R.id.btn_sendTask, "field 'btnSendTask'");
        view = finder.findRequiredView(source, R.id.layout_maskGuide, "field 'layoutMaskGuide'");
        target.layoutMaskGuide = finder.castView(view, R.id.layout_maskGuide, "field 'layoutMaskGuide'");
        view = finder.findRequiredView(source, R.id.layout_actionbar, "field 'layoutActionbar'");
        target.layoutActionbar = finder.castView(view, R.id.layout_actionbar, "field 'layoutActionbar'");
    }

    @Override
    public void unbind(T target) {
        target.layoutBackPreActivity = null;
        target.tvTitleTaskType = null;
        target.ivTaskTypeMenuSwitch = null;
        target.menuTaskType = null;
        target.svTaskTypePullRefreshView = null;
        target.lvTaskList = null;
        target.tvNoTaskTip = null;
        target.btnSendTask = null;
        target.layoutMaskGuide = null;
        target.layoutActionbar = null;
    }
}
