/*
 * Wires the type menu's views into TaskTypeMenu. The backdrop, menu frame and content layout
 * become fields. A backdrop tap calls onClickBehindCover, and each of the six type labels calls
 * onClickTaskTypeTextView with itself cast to TextView. The last step builds tvTaskTypes in a
 * fixed order that must match the TaskType enum, since the menu indexes that list by ordinal.
 * unbind clears the four fields.
 */
package com.selvobex.xietong.app.task.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class TaskTypeMenu$$ViewBinder<T extends TaskTypeMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The backdrop is both a field and a click target, so one lookup serves both.
    view = (View) finder.findRequiredView(source, R.id.view_menuBehindCover, "field 'viewMenuBehindCover' and method 'onClickBehindCover'");
    target.viewMenuBehindCover = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBehindCover();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_taskTypeMenu, "field 'layoutTaskTypeMenu'");
    // castView checks the found view against the field type and throws, naming the given field, if
    // the layout holds another kind of view.
    target.layoutTaskTypeMenu = (FrameLayout) finder.castView(view, R.id.layout_taskTypeMenu, "field 'layoutTaskTypeMenu'");
    view = (View) finder.findRequiredView(source, R.id.layout_menuContent, "field 'layoutMenuContent'");
    target.layoutMenuContent = (LinearLayout) finder.castView(view, R.id.layout_menuContent, "field 'layoutMenuContent'");
    // The six label bindings differ only in id; their order here does not decide the chosen type,
    // because the handler switches on the clicked view's id.
    view = (View) finder.findRequiredView(source, R.id.tv_taskCollections, "method 'onClickTaskTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam turns the clicked View into the TextView that the handler's parameter expects.
        target.onClickTaskTypeTextView(
          finder.<TextView>castParam(p0, "doClick", 0, "onClickTaskTypeTextView", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_taskInCharge, "method 'onClickTaskTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeTextView(
          finder.<TextView>castParam(p0, "doClick", 0, "onClickTaskTypeTextView", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_taskInProgress, "method 'onClickTaskTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeTextView(
          finder.<TextView>castParam(p0, "doClick", 0, "onClickTaskTypeTextView", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_taskAssign, "method 'onClickTaskTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeTextView(
          finder.<TextView>castParam(p0, "doClick", 0, "onClickTaskTypeTextView", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_taskComplete, "method 'onClickTaskTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeTextView(
          finder.<TextView>castParam(p0, "doClick", 0, "onClickTaskTypeTextView", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_taskAll, "method 'onClickTaskTypeTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeTextView(
          finder.<TextView>castParam(p0, "doClick", 0, "onClickTaskTypeTextView", 0)
        );
      }
    });
    // Order is collections, in progress, complete, in charge, assign, all, matching TaskType
    // ordinals 0 to 5. Reordering either side breaks the background and visibility lookups in
    // TaskTypeMenu.
    target.tvTaskTypes = ButterKnife.Finder.listOf(
      (TextView) finder.findRequiredView(source, R.id.tv_taskCollections, "field 'tvTaskTypes'"), 
      (TextView) finder.findRequiredView(source, R.id.tv_taskInProgress, "field 'tvTaskTypes'"), 
      (TextView) finder.findRequiredView(source, R.id.tv_taskComplete, "field 'tvTaskTypes'"), 
      (TextView) finder.findRequiredView(source, R.id.tv_taskInCharge, "field 'tvTaskTypes'"), 
      (TextView) finder.findRequiredView(source, R.id.tv_taskAssign, "field 'tvTaskTypes'"), 
      (TextView) finder.findRequiredView(source, R.id.tv_taskAll, "field 'tvTaskTypes'"));
  }

  @Override public void unbind(T target) {
    // Only fields are cleared; the click listeners stay on the views.
    target.viewMenuBehindCover = null;
    target.layoutTaskTypeMenu = null;
    target.layoutMenuContent = null;
    target.tvTaskTypes = null;
  }
}
