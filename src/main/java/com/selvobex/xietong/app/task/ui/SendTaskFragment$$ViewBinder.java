/*
 * Adds item-click binding on the task list to the MineTaskFragment binding. After the parent
 * binds, every row tap on lv_taskList passes parent, row view, position and id unchanged to
 * onItemClickListView. No fields are set, so unbind only delegates.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class SendTaskFragment$$ViewBinder<T extends SendTaskFragment> extends MineTaskFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_taskList, "method 'onItemClickListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClickListView(p0, p1, p2, p3);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
