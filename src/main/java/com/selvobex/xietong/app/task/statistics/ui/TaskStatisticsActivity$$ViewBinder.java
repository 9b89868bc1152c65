/*
 * Connects a TaskStatisticsActivity to the views of its layout and undoes that link afterwards.
 * bind looks up every view id in source through the Finder, casts it to the type of the matching
 * activity field and stores it there. It also attaches two listeners that forward events to the
 * activity's onClick and onCheckedChangedSelectDaily methods. unbind clears the same fields. bind
 * must run before the activity reads any of these fields, which is why the activity calls
 * ButterKnife.bind right after setContentView.
 */
package com.selvobex.xietong.app.task.statistics.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.NumberRunView;

import lecho.lib.hellocharts.view.ColumnChartView;

public class TaskStatisticsActivity$$ViewBinder<T extends com.selvobex.xietong.app.task.statistics.ui.TaskStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is taken in two steps, and each step can fail. findRequiredView throws an exception
   * naming the quoted member when the id is absent from source. castView fails the same way when
   * the view is not of the field's type. A layout change therefore surfaces here rather than as a
   * null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_tasksStatusCount, "field 'chartTasksStatusCount'");
    target.chartTasksStatusCount = finder.castView(view, R.id.chart_tasksStatusCount, "field 'chartTasksStatusCount'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap on the close button calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.radioGroup_selectDaily, "field 'radioGroupSelectDaily'");
    target.radioGroupSelectDaily = finder.castView(view, R.id.radioGroup_selectDaily, "field 'radioGroupSelectDaily'");
    // The listener sits on rbToday alone, not on the radio group. Android reports both checking
    // and unchecking of a compound button, so the handler runs whenever rbToday flips, in either
    // direction.
    view = finder.findRequiredView(source, R.id.rb_today, "field 'rbToday' and method 'onCheckedChangedSelectDaily'");
    target.rbToday = finder.castView(view, R.id.rb_today, "field 'rbToday'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Both arguments are passed through unchanged; the activity's handler ignores them and
          // rereads rbToday itself.
          target.onCheckedChangedSelectDaily(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_increaseLabel, "field 'tvIncreaseLabel'");
    target.tvIncreaseLabel = finder.castView(view, R.id.tv_increaseLabel, "field 'tvIncreaseLabel'");
    view = finder.findRequiredView(source, R.id.tv_increaseTaskCount, "field 'tvIncreaseTaskCount'");
    target.tvIncreaseTaskCount = finder.castView(view, R.id.tv_increaseTaskCount, "field 'tvIncreaseTaskCount'");
    view = finder.findRequiredView(source, R.id.tv_otherDayIncreaseTaskCount, "field 'tvOtherDayIncreaseTaskCount'");
    target.tvOtherDayIncreaseTaskCount = finder.castView(view, R.id.tv_otherDayIncreaseTaskCount, "field 'tvOtherDayIncreaseTaskCount'");
    view = finder.findRequiredView(source, R.id.tv_finishTaskLabel, "field 'tvFinishTaskLabel'");
    target.tvFinishTaskLabel = finder.castView(view, R.id.tv_finishTaskLabel, "field 'tvFinishTaskLabel'");
    view = finder.findRequiredView(source, R.id.tv_finishTaskCount, "field 'tvFinishTaskCount'");
    target.tvFinishTaskCount = finder.castView(view, R.id.tv_finishTaskCount, "field 'tvFinishTaskCount'");
    view = finder.findRequiredView(source, R.id.tv_otherDayFinishCount, "field 'tvOtherDayFinishCount'");
    target.tvOtherDayFinishCount = finder.castView(view, R.id.tv_otherDayFinishCount, "field 'tvOtherDayFinishCount'");
    view = finder.findRequiredView(source, R.id.tv_inProgressTaskLabel, "field 'tvInProgressTaskLabel'");
    target.tvInProgressTaskLabel = finder.castView(view, R.id.tv_inProgressTaskLabel, "field 'tvInProgressTaskLabel'");
    view = finder.findRequiredView(source, R.id.tv_inProgressTaskCount, "field 'tvInProgressTaskCount'");
    target.tvInProgressTaskCount = finder.castView(view, R.id.tv_inProgressTaskCount, "field 'tvInProgressTaskCount'");
    view = finder.findRequiredView(source, R.id.tv_otherDayInProgressTaskCount, "field 'tvOtherDayInProgressTaskCount'");
    target.tvOtherDayInProgressTaskCount = finder.castView(view, R.id.tv_otherDayInProgressTaskCount, "field 'tvOtherDayInProgressTaskCount'");
    view = finder.findRequiredView(source, R.id.chart_tasksStatusCountBackground, "field 'chartTasksStatusCountBackground'");
    target.chartTasksStatusCountBackground = finder.castView(view, R.id.chart_tasksStatusCountBackground, "field 'chartTasksStatusCountBackground'");
    view = finder.findRequiredView(source, R.id.rcv_membersTaskList, "field 'rcvMembersTaskList'");
    target.rcvMembersTaskList = finder.castView(view, R.id.rcv_membersTaskList, "field 'rcvMembersTaskList'");
    // The header row is bound as a LinearLayout, but the activity later casts its layout params to
    // RelativeLayout params. The header must therefore sit in a RelativeLayout parent.
    view = finder.findRequiredView(source, R.id.layout_itemMembersTaskStatisticsList, "field 'layoutItemMembersTaskStatisticsList'");
    target.layoutItemMembersTaskStatisticsList = finder.castView(view, R.id.layout_itemMembersTaskStatisticsList, "field 'layoutItemMembersTaskStatisticsList'");
    view = finder.findRequiredView(source, R.id.tv_otherDayIncreaseTaskLabel, "field 'tvOtherDayIncreaseTaskLabel'");
    target.tvOtherDayIncreaseTaskLabel = finder.castView(view, R.id.tv_otherDayIncreaseTaskLabel, "field 'tvOtherDayIncreaseTaskLabel'");
    view = finder.findRequiredView(source, R.id.tv_otherDayFinishLabel, "field 'tvOtherDayFinishLabel'");
    target.tvOtherDayFinishLabel = finder.castView(view, R.id.tv_otherDayFinishLabel, "field 'tvOtherDayFinishLabel'");
    view = finder.findRequiredView(source, R.id.tv_otherDayInProgressTaskLabel, "field 'tvOtherDayInProgressTaskLabel'");
    target.tvOtherDayInProgressTaskLabel = finder.castView(view, R.id.tv_otherDayInProgressTaskLabel, "field 'tvOtherDayInProgressTaskLabel'");
  }

  /**
   * unbind only nulls the fields; the listeners attached in bind stay on the views. Any activity
   * code that touches these fields afterwards gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.chartTasksStatusCount = null;
    target.ivClose = null;
    target.radioGroupSelectDaily = null;
    target.rbToday = null;
    target.tvIncreaseLabel = null;
    target.tvIncreaseTaskCount = null;
    target.tvOtherDayIncreaseTaskCount = null;
    target.tvFinishTaskLabel = null;
    target.tvFinishTaskCount = null;
    target.tvOtherDayFinishCount = null;
    target.tvInProgressTaskLabel = null;
    target.tvInProgressTaskCount = null;
    target.tvOtherDayInProgressTaskCount = null;
    target.chartTasksStatusCountBackground = null;
    target.rcvMembersTaskList = null;
    target.layoutItemMembersTaskStatisticsList = null;
    target.tvOtherDayIncreaseTaskLabel = null;
    target.tvOtherDayFinishLabel = null;
    target.tvOtherDayInProgressTaskLabel = null;
  }
}
