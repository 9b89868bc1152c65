/*
 * Binds the comprehensive table fragment: the base binder first fills the three shared view
 * fields, then a debouncing click listener on the back button calls the fragment's onClick.
 * Unbinding only defers to the base.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class ComprehensiveTableFragment$$ViewBinder<T extends com.selvobex.xietong.app.miniApplication.bnTable.ui.ComprehensiveTableFragment> extends BaseTableFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The same back button the base binder already cast; here it is looked up again only to attach
    // the click handler.
    view = (View) finder.findRequiredView(source, R.id.btn_actionbarBack, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
