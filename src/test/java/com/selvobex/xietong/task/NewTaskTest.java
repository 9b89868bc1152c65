/*
 * Walks through creating a task in a project the way a user does. The project's task tab opens the
 * new-task screen from its menu, the title and deadline are typed in, and an executor is picked on
 * a separate chooser screen. The chooser's result is handed back by hand, and the menu is tapped
 * again to submit. The newest task record in the stub server's state is then checked for every
 * field set.
 */
package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.add.ui.ChooseExecutorActivity;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewTaskTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    @Test
    public void newProjectTaskWithExecutorAndDueDate() {
        // TaskUi.projectTasks builds the intent the project list would, so the tribe screen opens
        // straight on project 20001's task tab.
        Activity tribe = Robolectric.buildActivity(TribeCenterActivity.class, TaskUi.projectTasks("20001")).setup().get();
        assertTrue(TaskUi.shows(tribe, "接口联调"));
        TaskUi.clickMenu(tribe);
        Intent add = AppTestSupport.nextStartedActivity(tribe);
        assertEquals(NewTaskActivity.class.getName(), add.getComponent().getClassName());
        Activity newTask = Robolectric.buildActivity(NewTaskActivity.class, add).setup().get();
        ((EditText) newTask.findViewById(R.id.et_title)).setText("准备发布说明");
        ((TextView) newTask.findViewById(R.id.et_deadline)).setText("2026-12-30 17:00");

        newTask.findViewById(R.id.iv_add_performer).performClick();
        Intent choose = AppTestSupport.nextStartedActivity(newTask);
        Activity chooser = Robolectric.buildActivity(ChooseExecutorActivity.class, choose).setup().get();
        ListView members = (ListView) chooser.findViewById(R.id.lv_choose_task_exector);
        // Member rows arrive after the chooser is set up, so without this wait the loop below
        // would see an empty list.
        AppTestSupport.idleUntil(() -> members.getChildCount() > 0);
        for (int i = 0; i < members.getChildCount(); i++) {
            if (AppTestSupport.texts(members.getChildAt(i)).contains("王强")) {
                members.performItemClick(members.getChildAt(i), i, i);
            }
        }
        // The separately built activities are not linked, so the chooser's result code and intent
        // are delivered to the new-task screen as the answer to the intent it started.
        org.robolectric.Shadows.shadowOf(newTask).receiveResult(choose,
                org.robolectric.Shadows.shadowOf(chooser).getResultCode(), org.robolectric.Shadows.shadowOf(chooser).getResultIntent());
        TaskUi.clickMenu(newTask);
        assertTrue(AppTestSupport.idleUntil(() -> newTask.isFinishing()));
        List<Object> tasks = AppTestSupport.server().state().list("tasks");
        // The new task is expected at the end of the server's task list, with 10003 as the id
        // stored for the chosen member.
        JSONObject made = (JSONObject) tasks.get(tasks.size() - 1);
        assertEquals("准备发布说明", made.getString("title"));
        assertEquals("10003", made.getString("operatorUserId"));
        assertEquals("2026-12-30 17:00", made.getString("dueDate"));
        assertEquals("20001", made.getString("projectId"));
    }
}
