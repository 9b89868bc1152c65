/*
 * Binds BaseTaskListFragment's layout through ButterKnife. bind looks up each id in source, casts
 * it to the field's type and stores it on target, and routes clicks on the menu switch layout to
 * onClickTvTaskType. unbind nulls the same eight fields.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class BaseTaskListFragment$$ViewBinder<T extends BaseTaskListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so each of these
    // views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_taskType, "field 'tvTaskType'");
    target.tvTaskType = finder.castView(view, R.id.tv_taskType, "field 'tvTaskType'");
    view = finder.findRequiredView(source, R.id.iv_taskStatistics, "field 'ivTaskStatistics'");
    target.ivTaskStatistics = finder.castView(view, R.id.iv_taskStatistics, "field 'ivTaskStatistics'");
    view = finder.findRequiredView(source, R.id.menu_selectTaskType, "field 'menuSelectTaskType'");
    target.menuSelectTaskType = finder.castView(view, R.id.menu_selectTaskType, "field 'menuSelectTaskType'");
    view = finder.findRequiredView(source, R.id.iv_taskTypeArrow, "field 'ivTaskTypeArrow'");
    target.ivTaskTypeArrow = finder.castView(view, R.id.iv_taskTypeArrow, "field 'ivTaskTypeArrow'");
    view = finder.findRequiredView(source, R.id.tv_taskCount, "field 'tvTaskCount'");
    target.tvTaskCount = finder.castView(view, R.id.tv_taskCount, "field 'tvTaskCount'");
    // This view is both a bound field and the click source. DebouncingOnClickListener drops clicks
    // that come in quick succession, so a fast double tap toggles the menu once.
    view = finder.findRequiredView(source, R.id.layout_taskTypeMenuSwitch, "field 'layoutTaskTypeMenuSwitch' and method 'onClickTvTaskType'");
    target.layoutTaskTypeMenuSwitch = finder.castView(view, R.id.layout_taskTypeMenuSwitch, "field 'layoutTaskTypeMenuSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTvTaskType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_menuTask, "field 'layoutMenuTask'");
    target.layoutMenuTask = finder.castView(view, R.id.layout_menuTask, "field 'layoutMenuTask'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here. The click listener set in bind stays attached to
    // the view.
    target.recyclerView = null;
    target.tvTaskType = null;
    target.ivTaskStatistics = null;
    target.menuSelectTaskType = null;
    target.ivTaskTypeArrow = null;
    target.tvTaskCount = null;
    target.layoutTaskTypeMenuSwitch = null;
    target.layoutMenuTask = null;
  }
}
