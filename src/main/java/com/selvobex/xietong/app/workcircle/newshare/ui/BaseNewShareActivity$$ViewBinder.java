/*
 * Binds the share screen's layout into a BaseNewShareActivity. bind looks up twelve required views
 * by id in the source and casts each into the matching field on the target. Seven of those views
 * also get a debouncing click listener that forwards the tapped view to onClickMenuBar. unbind
 * sets the same twelve fields back to null, so the fields can only be read between a bind call and
 * the following unbind call.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.TopicShareImageGridView;

/**
 * Typed on the activity so that bind and unbind can write its package-visible view fields
 * directly.
 */
public class BaseNewShareActivity$$ViewBinder<T extends com.selvobex.xietong.app.workcircle.newshare.ui.BaseNewShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is whatever the Finder searches for the ids. For an activity bound with
   * ButterKnife.bind(this), this is the activity's own view tree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in the source. The description string only
    // names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.iv_hideKeyboard, "field 'ivHideKeyboard' and method 'onClickMenuBar'");
    target.ivHideKeyboard = finder.castView(view, R.id.iv_hideKeyboard, "field 'ivHideKeyboard'");
    // The debouncing listener ignores a rapid repeat tap, so each burst of taps calls
    // onClickMenuBar once, with the tapped view that it then switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onClickMenuBar'");
    target.ivVoice = finder.castView(view, R.id.iv_voice, "field 'ivVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_smily, "field 'ivSmily' and method 'onClickMenuBar'");
    target.ivSmily = finder.castView(view, R.id.iv_smily, "field 'ivSmily'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addImage, "field 'ivAddImage' and method 'onClickMenuBar'");
    target.ivAddImage = finder.castView(view, R.id.iv_addImage, "field 'ivAddImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addTable, "field 'ivAddTable' and method 'onClickMenuBar'");
    target.ivAddTable = finder.castView(view, R.id.iv_addTable, "field 'ivAddTable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_atUser, "field 'ivAtUser' and method 'onClickMenuBar'");
    target.ivAtUser = finder.castView(view, R.id.iv_atUser, "field 'ivAtUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    // The two ViewStubs, the table container, the image grid and the root layout are bound as
    // fields only, without any click handler.
    view = finder.findRequiredView(source, R.id.viewStub_shareEditView, "field 'viewStubShareEditView'");
    target.viewStubShareEditView = finder.castView(view, R.id.viewStub_shareEditView, "field 'viewStubShareEditView'");
    view = finder.findRequiredView(source, R.id.layout_tableInfo, "field 'layoutTableInfo'");
    target.layoutTableInfo = finder.castView(view, R.id.layout_tableInfo, "field 'layoutTableInfo'");
    view = finder.findRequiredView(source, R.id.view_shareImageGridView, "field 'viewShareImageGridView'");
    target.viewShareImageGridView = finder.castView(view, R.id.view_shareImageGridView, "field 'viewShareImageGridView'");
    view = finder.findRequiredView(source, R.id.tv_subscriptions, "field 'tvSubscriptions' and method 'onClickMenuBar'");
    target.tvSubscriptions = finder.castView(view, R.id.tv_subscriptions, "field 'tvSubscriptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMenuBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewStub_topMenu, "field 'viewStubTopMenu'");
    target.viewStubTopMenu = finder.castView(view, R.id.viewStub_topMenu, "field 'viewStubTopMenu'");
    view = finder.findRequiredView(source, R.id.layout_baseNewShareRootView, "field 'layoutBaseNewShareRootView'");
    target.layoutBaseNewShareRootView = finder.castView(view, R.id.layout_baseNewShareRootView, "field 'layoutBaseNewShareRootView'");
  }

  /**
   * Clears every field that bind assigned. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.ivHideKeyboard = null;
    target.ivVoice = null;
    target.ivSmily = null;
    target.ivAddImage = null;
    target.ivAddTable = null;
    target.ivAtUser = null;
    target.viewStubShareEditView = null;
    target.layoutTableInfo = null;
    target.viewShareImageGridView = null;
    target.tvSubscriptions = null;
    target.viewStubTopMenu = null;
    target.layoutBaseNewShareRootView = null;
  }
}
