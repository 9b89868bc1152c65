/*
 * Wires BaseTableFragment's three view fields to views found in the source by id, and clears them
 * on unbind. bind looks each id up with findRequiredView and then casts it to the field's type, so
 * a missing id or a wrong view type fails at bind time, before the fragment code runs.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

public class BaseTableFragment$$ViewBinder<T extends com.selvobex.xietong.app.miniApplication.bnTable.ui.BaseTableFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_tableList, "field 'rvTableList'");
    target.rvTableList = (NetSceneRecyclerView) finder.castView(view, R.id.rv_tableList, "field 'rvTableList'");
    view = (View) finder.findRequiredView(source, R.id.btn_actionbarBack, "field 'btnActionbarBack'");
    target.btnActionbarBack = (ImageView) finder.castView(view, R.id.btn_actionbarBack, "field 'btnActionbarBack'");
    view = (View) finder.findRequiredView(source, R.id.layout_titlebar, "field 'layoutTitlebar'");
    target.layoutTitlebar = (RelativeLayout) finder.castView(view, R.id.layout_titlebar, "field 'layoutTitlebar'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that belong to a layout no longer
   * in use.
   */
  @Override public void unbind(T target) {
    target.rvTableList = null;
    target.btnActionbarBack = null;
    target.layoutTitlebar = null;
  }
}
