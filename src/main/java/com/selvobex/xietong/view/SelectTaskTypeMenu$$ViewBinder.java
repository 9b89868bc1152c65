/*
 * Connects the task type menu's fields and handlers to its inflated views, in ButterKnife's
 * generated binder form. bind looks up each required view by id and casts it into the matching
 * field. On the six radio buttons it adds both a checked change listener and a debounced click
 * listener, each forwarding to the target. unbind only clears the fields and leaves the listeners
 * on the views. A radio button updates its checked state before its click listener runs, so a tap
 * on a new button reaches onTaskTypeChanged first and onClickTaskTypeMenu second.
 */
package com.selvobex.xietong.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

/**
 * ButterKnife locates this binder by the target class name with the $$ViewBinder suffix; T lets
 * the same binder serve subclasses of the menu.
 */
public class SelectTaskTypeMenu$$ViewBinder<T extends com.selvobex.xietong.view.SelectTaskTypeMenu> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object the finder searches, here the menu itself. findRequiredView fails
   * with the quoted description when an id is absent, so every listed id must exist in the
   * inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_selecTaskTypeMask, "field 'layoutSelecTaskTypeMask' and method 'onClickMask'");
    target.layoutSelecTaskTypeMask = finder.castView(view, R.id.layout_selecTaskTypeMask, "field 'layoutSelecTaskTypeMask'");
    // Debounced, so rapid repeat clicks are dropped before they reach onClickMask.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMask();
      }
    });
    // The same steps repeat for each of the six radio buttons: bind the field, forward checked
    // changes with the button and its new state, then forward clicks with the button.
    view = finder.findRequiredView(source, R.id.rb_taskInProgress, "field 'rbTaskInProgress', method 'onTaskTypeChanged', and method 'onClickTaskTypeMenu'");
    target.rbTaskInProgress = finder.castView(view, R.id.rb_taskInProgress, "field 'rbTaskInProgress'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // When the selection moves within the group, this fires for both the newly checked and
          // the newly unchecked button, so the target gets two calls per change and must filter on
          // p1.
          target.onTaskTypeChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Runs after the checked change from the same tap, so the target sees the group's updated
        // checked id when it compares it with p0.
        target.onClickTaskTypeMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_taskComplete, "field 'rbTaskComplete', method 'onTaskTypeChanged', and method 'onClickTaskTypeMenu'");
    target.rbTaskComplete = finder.castView(view, R.id.rb_taskComplete, "field 'rbTaskComplete'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onTaskTypeChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_taskInCharge, "field 'rbTaskInCharge', method 'onTaskTypeChanged', and method 'onClickTaskTypeMenu'");
    target.rbTaskInCharge = finder.castView(view, R.id.rb_taskInCharge, "field 'rbTaskInCharge'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onTaskTypeChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_taskAssign, "field 'rbTaskAssign', method 'onTaskTypeChanged', and method 'onClickTaskTypeMenu'");
    target.rbTaskAssign = finder.castView(view, R.id.rb_taskAssign, "field 'rbTaskAssign'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onTaskTypeChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_taskAll, "field 'rbTaskAll', method 'onTaskTypeChanged', and method 'onClickTaskTypeMenu'");
    target.rbTaskAll = finder.castView(view, R.id.rb_taskAll, "field 'rbTaskAll'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onTaskTypeChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_taskUnread, "field 'rbTaskUnread', method 'onTaskTypeChanged', and method 'onClickTaskTypeMenu'");
    target.rbTaskUnread = finder.castView(view, R.id.rb_taskUnread, "field 'rbTaskUnread'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onTaskTypeChanged(p0, p1);
        }
      });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTaskTypeMenu(p0);
      }
    });
    // Plain field bindings with no listeners: the group is read for its checked id and children,
    // and the panel is the view the toggle animates.
    view = finder.findRequiredView(source, R.id.radiogroup_selectTaskType, "field 'radiogroupSelectTaskType'");
    target.radiogroupSelectTaskType = finder.castView(view, R.id.radiogroup_selectTaskType, "field 'radiogroupSelectTaskType'");
    view = finder.findRequiredView(source, R.id.layout_selectTaskType, "field 'layoutSelectTaskType'");
    target.layoutSelectTaskType = finder.castView(view, R.id.layout_selectTaskType, "field 'layoutSelectTaskType'");
  }

  /**
   * Clears only the field references; the listeners added in bind still capture the target.
   */
  @Override public void unbind(T target) {
    target.layoutSelecTaskTypeMask = null;
    target.rbTaskInProgress = null;
    target.rbTaskComplete = null;
    target.rbTaskInCharge = null;
    target.rbTaskAssign = null;
    target.rbTaskAll = null;
    target.rbTaskUnread = null;
    target.radiogroupSelectTaskType = null;
    target.layoutSelectTaskType = null;
  }
}
