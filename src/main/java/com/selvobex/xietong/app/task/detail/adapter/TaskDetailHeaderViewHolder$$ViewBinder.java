/*
 * Connects the header holder's annotated fields to the views of an inflated layout and routes
 * three of those views' clicks to its handler methods. bind looks up each view by id through the
 * finder, casts it to the field's type and stores it on the target; the description string names
 * the field, and the method where there is one, for the error ButterKnife raises when a view is
 * absent. The title, operator and due-date views also get a click listener that calls the matching
 * target method. unbind clears the same eight fields that bind set.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class TaskDetailHeaderViewHolder$$ViewBinder<T extends TaskDetailHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each field is cast from the view fetched just
        // before it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_taskTitle, "field 'etTaskTitle'");
        target.etTaskTitle = (EditText) finder.castView(view, R.id.et_taskTitle, "field 'etTaskTitle'");
        // This view is both a field and a click source, so the listener is attached to the same
        // instance that was just cast and stored. DebouncingOnClickListener ignores clicks that
        // arrive in quick succession, so a double tap opens the editor once.
        view = (View) finder.findRequiredView(source, R.id.tv_taskTitle, "field 'tvTaskTitle' and method 'onClickTvTaskTitle'");
        target.tvTaskTitle = (TextView) finder.castView(view, R.id.tv_taskTitle, "field 'tvTaskTitle'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickTvTaskTitle();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_designateUser, "field 'tvDesignateUser'");
        target.tvDesignateUser = (TextView) finder.castView(view, R.id.tv_designateUser, "field 'tvDesignateUser'");
        view = (View) finder.findRequiredView(source, R.id.tv_operatorUser, "field 'tvOperatorUser' and method 'onClickOperatorUser'");
        target.tvOperatorUser = (TextView) finder.castView(view, R.id.tv_operatorUser, "field 'tvOperatorUser'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickOperatorUser();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_dueDate, "field 'tvDueDate' and method 'onClickDueDate'");
        target.tvDueDate = (TextView) finder.castView(view, R.id.tv_dueDate, "field 'tvDueDate'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickDueDate();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_taskStauts, "field 'ivTaskStauts'");
        target.ivTaskStauts = (ImageView) finder.castView(view, R.id.iv_taskStauts, "field 'ivTaskStauts'");
        view = (View) finder.findRequiredView(source, R.id.layout_customTask, "field 'layoutCustomTask'");
        target.layoutCustomTask = (LinearLayout) finder.castView(view, R.id.layout_customTask, "field 'layoutCustomTask'");
        view = (View) finder.findRequiredView(source, R.id.layout_customTaskRootView, "field 'layoutCustomTaskRootView'");
        target.layoutCustomTaskRootView = (LinearLayout) finder.castView(view, R.id.layout_customTaskRootView, "field 'layoutCustomTaskRootView'");
    }

    @Override
    public void unbind(T target) {
        // After these assignments any access to the fields from the target sees null, so the
        // holder must not be used again until bind runs on it again.
        target.etTaskTitle = null;
        target.tvTaskTitle = null;
        target.tvDesignateUser = null;
        target.tvOperatorUser = null;
        target.tvDueDate = null;
        target.ivTaskStauts = null;
        target.layoutCustomTask = null;
        target.layoutCustomTaskRootView = null;
    }
}
