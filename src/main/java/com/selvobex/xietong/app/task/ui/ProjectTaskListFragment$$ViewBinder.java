/*
 * Adds one click binding on top of the parent binder: tapping the statistics icon calls
 * onClickIvTaskStatistics. bind runs the parent binding first, and unbind only delegates because
 * this class sets no fields.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class ProjectTaskListFragment$$ViewBinder<T extends ProjectTaskListFragment> extends BaseTaskListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_taskStatistics, "method 'onClickIvTaskStatistics'");
    // The debouncing listener drops a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickIvTaskStatistics(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
