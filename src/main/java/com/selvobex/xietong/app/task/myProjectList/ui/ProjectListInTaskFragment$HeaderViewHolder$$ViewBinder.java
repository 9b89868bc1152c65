/*
 * Binds the two tag buttons of the list header to HeaderViewHolder, and forwards each button's
 * clicks, together with the clicked view, to its matching handler. Both ids are required in the
 * header layout. Clicks pass through DebouncingOnClickListener, so a quick second tap is dropped,
 * and unbind clears both fields.
 */
package com.selvobex.xietong.app.task.myProjectList.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class ProjectListInTaskFragment$HeaderViewHolder$$ViewBinder<T extends ProjectListInTaskFragment.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_collectionsTaskTag, "field 'btnCollectionsTaskTag' and method 'onClickCollectionsTaskTag'");
        // Kept as a plain View, so no cast is needed. The listener is attached to this view before
        // the local variable is reused for the next lookup.
        target.btnCollectionsTaskTag = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickCollectionsTaskTag(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_tempTaskTag, "field 'btnTempTaskTag' and method 'onClickTempTaskTag'");
        target.btnTempTaskTag = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickTempTaskTag(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.btnCollectionsTaskTag = null;
        target.btnTempTaskTag = null;
    }
}
