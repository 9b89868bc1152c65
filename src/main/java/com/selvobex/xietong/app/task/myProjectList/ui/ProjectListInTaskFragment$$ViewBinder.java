/*
 * Connects ProjectListInTaskFragment's list field and back-button field to views in its layout,
 * and routes back-button clicks to the fragment's onClick. Both views are required, so a layout
 * missing either id fails during bind. The click goes through DebouncingOnClickListener, which
 * drops a click that arrives right after another. unbind nulls both fields.
 */
package com.selvobex.xietong.app.task.myProjectList.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

public class ProjectListInTaskFragment$$ViewBinder<T extends ProjectListInTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_projectList, "field 'rvProjectList'");
        target.rvProjectList = finder.castView(view, R.id.rv_projectList, "field 'rvProjectList'");
        view = finder.findRequiredView(source, R.id.btn_actionbarBack, "field 'btnActionbarBack' and method 'onClick'");
        target.btnActionbarBack = finder.castView(view, R.id.btn_actionbarBack, "field 'btnActionbarBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // The target parameter is final so the anonymous listener can reach it;
                        // the clicked view is not passed to the no-argument onClick.
                        target.onClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.rvProjectList = null;
        target.btnActionbarBack = null;
    }
}
