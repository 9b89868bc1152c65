/*
 * Finds the three views a TableListViewHolder needs inside the source view, casts them and stores
 * them in the holder's fields, and unbind sets those fields back to null. bind has to run before
 * the holder's setData reads the fields.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class TableListViewHolder$$ViewBinder<T extends TableListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // text is used in that error, so a layout missing any of the three ids cannot be bound.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = (TextView) finder.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_iconOfItem, "field 'ivIconOfItem'");
    target.ivIconOfItem = (ImageView) finder.castView(view, R.id.iv_iconOfItem, "field 'ivIconOfItem'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivIconOfItem = null;
  }
}
