/*
 * Opens a project's statistics screen from the icon on its task tab and checks what it shows. That
 * covers member rows, the new-today label switching to new-yesterday when that button is checked,
 * and a member's average time to finish. The statistics screen is built from the intent the tab
 * recorded, and each test waits for a member's name before reading further.
 */
package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.statistics.ui.TaskStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A phone-tall screen: below the close icon, the counts and the chart, the member list shows its first rows.
@Config(qualifiers = "w320dp-h640dp")
public class TaskStatisticsTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    @Test
    public void projectStatisticsShowMembersAndDays() {
        Activity tribe = Robolectric.buildActivity(TribeCenterActivity.class, TaskUi.projectTasks("20001")).setup().get();
        assertTrue(TaskUi.shows(tribe, "接口联调"));
        tribe.findViewById(R.id.iv_taskStatistics).performClick();
        Intent next = AppTestSupport.nextStartedActivity(tribe);
        assertEquals(TaskStatisticsActivity.class.getName(), next.getComponent().getClassName());
        Activity stats = Robolectric.buildActivity(TaskStatisticsActivity.class, next).setup().get();
        assertTrue(TaskUi.shows(stats, "李娜"));
        assertTrue(TaskUi.shows(stats, "今天新增"));
        ((RadioButton) stats.findViewById(R.id.rb_yesterday)).setChecked(true);
        assertTrue(TaskUi.shows(stats, "昨天新增"));
    }

    /** 王强's one finished task took 2 days 1 hour from creation (12-09 09:00) to finishing (12-11 10:00). */
    @Test
    public void membersShowTheirAverageTimeToFinish() {
        Activity tribe = Robolectric.buildActivity(TribeCenterActivity.class, TaskUi.projectTasks("20001")).setup().get();
        assertTrue(TaskUi.shows(tribe, "接口联调"));
        tribe.findViewById(R.id.iv_taskStatistics).performClick();
        Activity stats = Robolectric.buildActivity(TaskStatisticsActivity.class, AppTestSupport.nextStartedActivity(tribe)).setup().get();
        assertTrue(TaskUi.shows(stats, "李娜"));
        RecyclerView members = (RecyclerView) stats.findViewById(R.id.rcv_membersTaskList);
        // Scrolling to the last row brings the lower member rows into view, since only the first
        // rows fit the configured screen height.
        members.scrollToPosition(members.getAdapter().getItemCount() - 1);
        // The duration is written out in days, hours and minutes, with zero minutes still shown.
        assertTrue(TaskUi.shows(stats, "2天1小时0分钟"));
    }
}
