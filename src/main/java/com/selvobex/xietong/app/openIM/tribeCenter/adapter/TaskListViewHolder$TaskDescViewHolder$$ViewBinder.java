/*
 * Binds the icon, title and content views of one task description block into a TaskDescViewHolder.
 * Each view is found by id with findRequiredView and cast to its field type; unbind clears all
 * three fields.
 */
package com.selvobex.xietong.app.openIM.tribeCenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class TaskListViewHolder$TaskDescViewHolder$$ViewBinder<T extends TaskListViewHolder.TaskDescViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The source is the container view passed to the TaskDescViewHolder constructor, so these
        // ids are looked up only inside that block.
        view = finder.findRequiredView(source, R.id.iv_icon_desc, "field 'ivIconDesc'");
        target.ivIconDesc = finder.castView(view, R.id.iv_icon_desc, "field 'ivIconDesc'");
        view = finder.findRequiredView(source, R.id.tv_desc_title, "field 'tvDescTitle'");
        target.tvDescTitle = finder.castView(view, R.id.tv_desc_title, "field 'tvDescTitle'");
        view = finder.findRequiredView(source, R.id.tv_desc_content, "field 'tvDescContent'");
        target.tvDescContent = finder.castView(view, R.id.tv_desc_content, "field 'tvDescContent'");
    }

    @Override public void unbind(T target) {
        target.ivIconDesc = null;
        target.tvDescTitle = null;
        target.tvDescContent = null;
    }
}
