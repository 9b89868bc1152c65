/*
 * Binds the views of one task list row into a TaskListViewHolder and releases them again. bind
 * finds each view by resource id with findRequiredView, which fails if the row lacks that id, then
 * casts it to the field's type. The four description containers are stored as plain views. unbind
 * sets every bound field to null so the holder stops referring to the row's views.
 */
package com.selvobex.xietong.app.openIM.tribeCenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class TaskListViewHolder$$ViewBinder<T extends TaskListViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name goes with each lookup so that a failure message can name the field
        // that could not be bound.
        view = finder.findRequiredView(source, R.id.tv_taskTitle, "field 'tvTaskTitle'");
        target.tvTaskTitle = finder.castView(view, R.id.tv_taskTitle, "field 'tvTaskTitle'");
        view = finder.findRequiredView(source, R.id.iv_unreadFlag, "field 'ivUnreadFlag'");
        target.ivUnreadFlag = finder.castView(view, R.id.iv_unreadFlag, "field 'ivUnreadFlag'");
        view = finder.findRequiredView(source, R.id.iv_taskStauts, "field 'ivTaskStauts'");
        target.ivTaskStauts = finder.castView(view, R.id.iv_taskStauts, "field 'ivTaskStauts'");
        view = finder.findRequiredView(source, R.id.layout_includeDescRequiredFirst, "field 'layoutIncludeDescRequiredFirst'");
        // No cast is needed because these fields are declared as View; each container is later
        // wrapped in a TaskDescViewHolder.
        target.layoutIncludeDescRequiredFirst = view;
        view = finder.findRequiredView(source, R.id.layout_includeDescRequiredSecond, "field 'layoutIncludeDescRequiredSecond'");
        target.layoutIncludeDescRequiredSecond = view;
        view = finder.findRequiredView(source, R.id.layout_includeDescOptionFirst, "field 'layoutIncludeDescOptionFirst'");
        target.layoutIncludeDescOptionFirst = view;
        view = finder.findRequiredView(source, R.id.layout_includeDescOptionSecond, "field 'layoutIncludeDescOptionSecond'");
        target.layoutIncludeDescOptionSecond = view;
    }

    @Override
    public void unbind(T target) {
        target.tvTaskTitle = null;
        target.ivUnreadFlag = null;
        target.ivTaskStauts = null;
        target.layoutIncludeDescRequiredFirst = null;
        target.layoutIncludeDescRequiredSecond = null;
        target.layoutIncludeDescOptionFirst = null;
        target.layoutIncludeDescOptionSecond = null;
    }
}
