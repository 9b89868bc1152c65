/*
 * Connects MembersTaskStatisticsListViewHolder's view fields to the views of its row by resource
 * id, and clears them again on unbind. bind looks up each required view in source and casts it to
 * the field's declared type. The quoted field names label the error if a view cannot be found.
 */
package com.selvobex.xietong.app.task.statistics.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class MembersTaskStatisticsListViewHolder$$ViewBinder<T extends MembersTaskStatisticsListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails here, while the row is being bound, rather than later when setData writes
   * to the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_workNick, "field 'tvWorkNick'");
    target.tvWorkNick = finder.castView(view, R.id.tv_workNick, "field 'tvWorkNick'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_finishTask, "field 'tvFinishTask'");
    target.tvFinishTask = finder.castView(view, R.id.tv_finishTask, "field 'tvFinishTask'");
    view = finder.findRequiredView(source, R.id.tv_inProgressTask, "field 'tvInProgressTask'");
    target.tvInProgressTask = finder.castView(view, R.id.tv_inProgressTask, "field 'tvInProgressTask'");
    view = finder.findRequiredView(source, R.id.tv_averageTime, "field 'tvAverageTime'");
    target.tvAverageTime = finder.castView(view, R.id.tv_averageTime, "field 'tvAverageTime'");
    view = finder.findRequiredView(source, R.id.layout_itemMembersTaskStatisticsList, "field 'layoutItemMembersTaskStatisticsList'");
    target.layoutItemMembersTaskStatisticsList = finder.castView(view, R.id.layout_itemMembersTaskStatisticsList, "field 'layoutItemMembersTaskStatisticsList'");
  }

  /**
   * Nulling every field drops the holder's references to the row's views, so a setData call after
   * this would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvWorkNick = null;
    target.ivAvatar = null;
    target.tvFinishTask = null;
    target.tvInProgressTask = null;
    target.tvAverageTime = null;
    target.layoutItemMembersTaskStatisticsList = null;
  }
}
