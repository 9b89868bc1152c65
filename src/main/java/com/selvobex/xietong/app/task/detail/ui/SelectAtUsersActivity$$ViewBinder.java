/*
 * Binds the rv_atUsers view from the given source into the activity's rvAtUsers field, failing
 * with a field message if the view is missing, and clears that field on unbind.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

public class SelectAtUsersActivity$$ViewBinder<T extends SelectAtUsersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_atUsers, "field 'rvAtUsers'");
    target.rvAtUsers = finder.castView(view, R.id.rv_atUsers, "field 'rvAtUsers'");
  }

  @Override public void unbind(T target) {
    target.rvAtUsers = null;
  }
}
