/*
 * Adds one click binding to the task list binder. After the parent binds its views, clicks on the
 * send task button reach onClickSendTask through a debouncing listener.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class MineTaskFragment$$ViewBinder<T extends MineTaskFragment> extends TaskListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.btn_sendTask, "method 'onClickSendTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSendTask();
      }
    });
  }

  @Override public void unbind(T target) {
    // No field is bound here, so all the clearing is left to the parent.
    super.unbind(target);
  }
}
