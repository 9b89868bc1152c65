/*
 * Connects the eight view fields of BNTableActivityOld to views found by id in source, and clears
 * them again. bind looks up each id with findRequiredView, passing a field description used in the
 * error text, then casts the view to the field's declared type. unbind sets the same eight fields
 * to null so the activity stops holding on to the views. An @Bind field in the activity with no
 * matching lines here is never assigned, and a field left out of unbind keeps its view.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class BNTableActivityOld$$ViewBinder<T extends com.selvobex.xietong.app.miniApplication.bnTable.ui.BNTableActivityOld> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent, so every id below must exist in the
    // layout that was set as content.
    view = finder.findRequiredView(source, R.id.layout_mineTable, "field 'layoutMineTable'");
    // castView checks the found view against the field type, so a layout view of the wrong class
    // fails here rather than later when it is used.
    target.layoutMineTable = finder.castView(view, R.id.layout_mineTable, "field 'layoutMineTable'");
    view = finder.findRequiredView(source, R.id.layout_latestTable, "field 'layoutLatestTable'");
    target.layoutLatestTable = finder.castView(view, R.id.layout_latestTable, "field 'layoutLatestTable'");
    view = finder.findRequiredView(source, R.id.layout_otherTable, "field 'layoutOtherTable'");
    target.layoutOtherTable = finder.castView(view, R.id.layout_otherTable, "field 'layoutOtherTable'");
    view = finder.findRequiredView(source, R.id.lv_tribeListOfTable, "field 'lvTribeListOfTable'");
    target.lvTribeListOfTable = finder.castView(view, R.id.lv_tribeListOfTable, "field 'lvTribeListOfTable'");
    view = finder.findRequiredView(source, R.id.iv_mineTable, "field 'ivMineTable'");
    target.ivMineTable = finder.castView(view, R.id.iv_mineTable, "field 'ivMineTable'");
    view = finder.findRequiredView(source, R.id.tv_mineTable, "field 'tvMineTable'");
    target.tvMineTable = finder.castView(view, R.id.tv_mineTable, "field 'tvMineTable'");
    view = finder.findRequiredView(source, R.id.iv_rightArrow_mineTable, "field 'ivRightArrowMineTable'");
    target.ivRightArrowMineTable = finder.castView(view, R.id.iv_rightArrow_mineTable, "field 'ivRightArrowMineTable'");
    view = finder.findRequiredView(source, R.id.tv_tribeListviewEmptyView, "field 'tvTribeListviewEmptyView'");
    target.tvTribeListviewEmptyView = finder.castView(view, R.id.tv_tribeListviewEmptyView, "field 'tvTribeListviewEmptyView'");
  }

  @Override
   public void unbind(T target) {
    target.layoutMineTable = null;
    target.layoutLatestTable = null;
    target.layoutOtherTable = null;
    target.lvTribeListOfTable = null;
    target.ivMineTable = null;
    target.tvMineTable = null;
    target.ivRightArrowMineTable = null;
    target.tvTribeListviewEmptyView = null;
  }
}
