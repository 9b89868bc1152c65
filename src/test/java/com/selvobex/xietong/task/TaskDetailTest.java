package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.task.ui.TasksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task detail screen, opened from the starred list as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    private TaskDetailActivityV3 detail;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        TaskUi.resetTasks();
        TaskUi.enableClicks();
        AppTestSupport.loginAs("zhangwei", "zw123456");
        Intent intent = new Intent().putExtra("fragmentType", TasksActivity.TasksFragmentTypeEnum.STAR_TASK_LIST_FRAGMENT);
        Activity star = Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
        assertTrue(TaskUi.shows(star, "首页改版设计稿"));
        TaskUi.click(star, "首页改版设计稿");
        Intent next = AppTestSupport.nextStartedActivity(star);
        assertEquals(TaskDetailActivityV3.class.getName(), next.getComponent().getClassName());
        detail = Robolectric.buildActivity(TaskDetailActivityV3.class, next).setup().get();
        assertTrue(TaskUi.shows(detail, "李娜"));
    }

    private JSONObject task() {
        return AppTestSupport.server().state().find("tasks", "30001");
    }

    @Test
    public void setStatusMarksTaskComplete() {
        detail.findViewById(R.id.icon_alter_task_status).performClick();
        TaskUi.click(detail, "标记为已完成");
        assertTrue(AppTestSupport.idleUntil(() -> task().getIntValue("operationStatus") == 1));
    }

    @Test
    public void unstarThenDelete() {
        detail.findViewById(R.id.icon_more).performClick();
        TaskUi.click(detail, "取消星标");
        assertTrue(AppTestSupport.idleUntil(() -> task().getJSONArray("starredBy").isEmpty()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the click debouncer re-arms on the next frame
        detail.findViewById(R.id.icon_more).performClick();
        TaskUi.click(detail, "删除任务");
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> detail.isFinishing()));
        assertNull(task());
    }

    @Test
    public void textReplyIsStoredAndShown() {
        EditText reply = (EditText) detail.findViewById(R.id.et_taskReplyText);
        reply.setText("设计稿已更新 <v2>");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppTestSupport.idleUntil(() -> reply.getText().length() == 0
                && TaskUi.text(detail).contains("设计稿已更新 <v2>")));
        assertEquals("设计稿已更新 <v2>", task().getString("replyAbstract"));
    }
}
