/*
 * Binds the five view fields of TaskDetailListViewHolder to views found by id in the source and
 * wires clicks on the avatar and nickname to onClickToProfile. bind must run before the holder
 * touches any field, and unbind clears the same five fields so the holder stops referencing the
 * views.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.CVCirclePictureView;

public class TaskDetailListViewHolder$$ViewBinder<T extends com.selvobex.xietong.app.task.detail.adapter.TaskDetailListViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is missing, so every
   * bound view must exist in the item layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickToProfile'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so a double tap opens the profile once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        final android.view.View view) {
        target.onClickToProfile(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName' and method 'onClickToProfile'");
    target.tvNickName = finder.castView(view, R.id.tv_nickName, "field 'tvNickName'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        final android.view.View view) {
        target.onClickToProfile(view);
      }
    });
    // These three views are only assigned; none gets a click listener here.
    view = finder.findRequiredView(source, R.id.tv_readStatus, "field 'tvReadStatus'");
    target.tvReadStatus = finder.castView(view, R.id.tv_readStatus, "field 'tvReadStatus'");
    view = finder.findRequiredView(source, R.id.tv_replyTime, "field 'tvReplyTime'");
    target.tvReplyTime = finder.castView(view, R.id.tv_replyTime, "field 'tvReplyTime'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  @Override public void unbind(final T target) {
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvReadStatus = null;
    target.tvReplyTime = null;
    target.layoutContent = null;
  }
}
