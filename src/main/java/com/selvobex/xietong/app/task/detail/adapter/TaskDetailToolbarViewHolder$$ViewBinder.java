/*
 * Binds a TaskDetailToolbarViewHolder to its layout. bind looks up six views in the source by id
 * and stores each one in the matching public field of the target. It also sets click handlers on
 * the four icons, which forward each click to the holder's method of the same name. unbind clears
 * those six fields again.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.TaskDetailOptionsMenu;

public class TaskDetailToolbarViewHolder$$ViewBinder<T extends com.selvobex.xietong.app.task.detail.adapter.TaskDetailToolbarViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming this field and method if the id is not
    // in the source, so the layout must contain all six views.
    view = finder.findRequiredView(source, R.id.icon_close, "field 'iconClose' and method 'onClickClose'");
    target.iconClose = finder.castView(view, R.id.icon_close, "field 'iconClose'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onClickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickClose(v);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_more, "field 'iconMore' and method 'onClickMore'");
    target.iconMore = finder.castView(view, R.id.icon_more, "field 'iconMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickMore(v);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_to_press_task, "field 'iconToPressTask' and method 'onClickToPressTask'");
    target.iconToPressTask = finder.castView(view, R.id.icon_to_press_task, "field 'iconToPressTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickToPressTask(v);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_alter_task_status, "field 'iconAlterTaskStatus' and method 'onClickAlterTaskStatus'");
    target.iconAlterTaskStatus = finder.castView(view, R.id.icon_alter_task_status, "field 'iconAlterTaskStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickAlterTaskStatus(v);
      }
    });
    // Both menus are bound only as fields; their item clicks are wired by the holder itself.
    view = finder.findRequiredView(source, R.id.menu_alertTaskStatus, "field 'menuAlertTaskStatus'");
    target.menuAlertTaskStatus = finder.castView(view, R.id.menu_alertTaskStatus, "field 'menuAlertTaskStatus'");
    view = finder.findRequiredView(source, R.id.menu_taskDetailMore, "field 'menuTaskDetailMore'");
    target.menuTaskDetailMore = finder.castView(view, R.id.menu_taskDetailMore, "field 'menuTaskDetailMore'");
  }

  /**
   * Clears the same six fields that bind set; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.iconClose = null;
    target.iconMore = null;
    target.iconToPressTask = null;
    target.iconAlterTaskStatus = null;
    target.menuAlertTaskStatus = null;
    target.menuTaskDetailMore = null;
  }
}
