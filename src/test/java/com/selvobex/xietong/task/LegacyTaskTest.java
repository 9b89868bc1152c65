/*
 * Checks the main screen's task tab and the older task detail screen. The flows covered are
 * opening a task, the read-status popup, receipt, and finishing and deleting from the detail
 * screen and from a row's swipe menu. They also cover editing a task and posting replies with a
 * mention and a picture. Each test opens the task tab through TaskUi, taps a task and builds the
 * next started activity from its intent. Answers from other screens, such as the contact picker
 * and the image chooser, are injected with receiveResult instead of running those screens, and
 * assertions read the server's task records through AppTestSupport.
 */
package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentActivity;
import com.selvobex.xietong.app.task.detail.ui.ReadStautsPopWindow;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityBackUp;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.view.imagechooser.ui.ImageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's task tab and the older detail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTaskTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    private Activity openLegacyDetail() {
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, legacyDetailIntent()).setup().get();
        assertTrue(TaskUi.shows(detail, "接口联调"));
        return detail;
    }

    private Intent legacyDetailIntent() {
        return legacyDetailIntent("接口联调");
    }

    /**
     * Goes through the task tab, so every call builds a new main screen; the started intent must
     * name the older detail screen.
     */
    private Intent legacyDetailIntent(String title) {
        MainActivity main = TaskUi.taskTab(title);
        TaskUi.click(main, title);
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The backup copy of the older detail screen takes the same intent and shows the same task. */
    @Test
    public void backupDetailShowsTheTask() {
        Activity backup = Robolectric.buildActivity(TaskDetailActivityBackUp.class, legacyDetailIntent()).setup().get();
        assertTrue(TaskUi.shows(backup, "接口联调"));
    }

    @Test
    public void legacyReplyReadStatusOpensThePopupWithNames() {
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, legacyDetailIntent("首页改版设计稿")).setup().get();
        // The read-status label appears once the replies load; tapping it starts the popup
        // activity, which is built here from that intent.
        assertTrue(TaskUi.shows(detail, "1人已读"));
        TaskUi.click(detail, "1人已读");
        Intent next = AppTestSupport.nextStartedActivity(detail);
        Activity popup = Robolectric.buildActivity(ReadStautsPopWindow.class, next).setup().get();
        assertTrue(TaskUi.text(popup).containsAll(java.util.Arrays.asList("已读 (1)", "未读 (1)", "王强", "2026-12-14 11:00")));
    }

    @Test
    public void legacyDetailReceiptFinishDelete() {
        Activity detail = openLegacyDetail();
        // The record is fetched once and polled below, which relies on the server changing this
        // same object as each request arrives.
        JSONObject task = AppTestSupport.server().state().find("tasks", "30002");

        detail.findViewById(R.id.receipt).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> task.getIntValue("receipt") == 1));
        // the receipt keeps the executor
        assertEquals("10001", task.getString("operatorUserId"));
        // A second detail screen built from the same intent reloads the task, so the performer it
        // shows comes from the server after the receipt.
        Activity again = Robolectric.buildActivity(TaskDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "张伟".equals(((TextView) again.findViewById(R.id.tv_performer)).getText().toString())));

        detail.findViewById(R.id.task_finish).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> task.getIntValue("operationStatus") == 1));
        // shown done, without a failure toast
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(detail.findViewById(R.id.task_finish).getBackground())
                .getCreatedFromResId() == R.drawable.task_top_completed));
        assertNotEquals("修改任务状态失败", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.cancel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> detail.isFinishing()));
        assertNull(AppTestSupport.server().state().find("tasks", "30002"));
    }

    @Test
    public void swipeMenuFinishesAndDeletes() {
        MainActivity main = TaskUi.taskTab("接口联调");
        // In the swipe menu, child 2 is finish, child 1 is delete and child 0 is edit.
        swipeMenu(main, "接口联调").getChildAt(2).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.server().state().find("tasks", "30002").getIntValue("operationStatus") == 1));
        // the app takes a finished task off the list only when the server answers success, else it toasts 操作失败
        assertTrue(AppTestSupport.idleUntil(() -> !TaskUi.text(main).contains("接口联调")));
        swipeMenu(main, "整理周报").getChildAt(1).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !TaskUi.text(main).contains("整理周报")));
        assertNull(AppTestSupport.server().state().find("tasks", "30005"));
    }

    @Test
    public void swipeMenuEditOpensTheTaskInTheEditor() {
        MainActivity main = TaskUi.taskTab("接口联调");
        swipeMenu(main, "接口联调").getChildAt(0).performClick();
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(NewTaskActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(NewTaskActivity.class, next).setup().get();
        EditText title = (EditText) editor.findViewById(R.id.et_title);
        assertEquals("接口联调", title.getText().toString());
        title.setText("接口联调（二期）");
        // The menu action saves the edit, which closes the editor and changes the title stored on
        // the server.
        TaskUi.clickMenu(editor);
        assertTrue(AppTestSupport.idleUntil(() -> editor.isFinishing()));
        assertEquals("接口联调（二期）", AppTestSupport.server().state().find("tasks", "30002").getString("title"));
    }

    /** The menu buttons (edit, delete, finish) of the list row showing the title, as a left swipe shows them. */
    private static android.view.ViewGroup swipeMenu(Activity activity, String title) {
        // Walks up from the view showing the title until the parent is the ListView, which gives
        // the whole row.
        android.view.View row = TaskUi.find(activity.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (android.view.View) row.getParent();
        }
        // The menu is the grandparent of the view showing 完成, so this lookup depends on that
        // layout nesting.
        return (android.view.ViewGroup) TaskUi.find(row, "完成").getParent().getParent();
    }

    /** Adds a 3-byte picture from the album: the chooser's answer, as ImageListActivity gives it. */
    private static void pickAlbumPicture(Activity screen) throws java.io.IOException {
        screen.findViewById(R.id.pic).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent album = shadowOf(screen).getNextStartedActivity();
        // A temporary three-byte file is returned as the selected image path.
        java.io.File picture = java.io.File.createTempFile("picked", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The answer uses result code RESULTCODE_SELECTED_IMAGES and puts the path list under
        // selected_images.
        shadowOf(screen).receiveResult(album, ImageListActivity.RESULTCODE_SELECTED_IMAGES, new Intent().putStringArrayListExtra("selected_images",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
    }

    @Test
    public void legacyCommentIsPosted() throws Exception {
        Activity detail = openLegacyDetail();
        detail.findViewById(R.id.btn_comment).performClick();
        Intent next = AppTestSupport.nextStartedActivity(detail);
        assertEquals(TaskCommentActivity.class.getName(), next.getComponent().getClassName());
        Activity comment = Robolectric.buildActivity(TaskCommentActivity.class, next).setup().get();
        // @ someone: the contact picker's answer, as ContactPeopleActivity gives it
        comment.findViewById(R.id.notify_image).performClick();
        Intent picker = shadowOf(comment).getNextStartedActivity();
        User lina = WJBUserSQLManager.getInstance().findUserByUserId("10002");
        // The picker's answer carries the chosen users under allUsers.
        shadowOf(comment).receiveResult(picker, ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY,
                new Intent().putExtra("allUsers", new java.util.ArrayList<User>(java.util.Collections.singletonList(lina))));
        pickAlbumPicture(comment);
        ((EditText) comment.findViewById(R.id.content_text)).setText("联调已完成 @李娜 ");
        TaskUi.clickMenu(comment);
        JSONObject task = AppTestSupport.server().state().find("tasks", "30002");
        // The reply has been saved once the task's reply abstract starts with the typed text; the
        // last entry in replies is the new reply.
        assertTrue(AppTestSupport.idleUntil(() -> task.getString("replyAbstract").startsWith("联调已完成")));
        JSONObject reply = task.getJSONArray("replies").getJSONObject(task.getJSONArray("replies").size() - 1);
        assertEquals("[\"10002\"]", reply.getJSONArray("notify").toJSONString());
        // Content element 1 of the reply is the picture; reading its link must give back the
        // uploaded bytes.
        java.io.InputStream served = new java.net.URL(reply.getJSONArray("content").getJSONObject(1).getString("imageLink")).openStream();
        // Reading 3 bytes into an 8-byte buffer matches the size of the three-byte file that was
        // picked.
        assertEquals(3, served.read(new byte[8]));
    }

    /** A new task from the task tab whose description is only a picture (no text) gets the picture posted as its first reply. */
    @Test
    public void aPictureOnlyTaskDescriptionIsPosted() throws Exception {
        MainActivity main = TaskUi.taskTab("接口联调");
        main.findViewById(R.id.btn_sendTask).performClick();
        Activity newTask = Robolectric.buildActivity(NewTaskActivity.class, AppTestSupport.nextStartedActivity(main)).setup().get();
        ((EditText) newTask.findViewById(R.id.et_title)).setText("核对发票");
        // Tapping add-performer starts the picker, whose intent receives the answer below.
        newTask.findViewById(R.id.iv_add_performer).performClick();
        // the executor: the contact picker's answer, as ContactPeopleActivity gives it
        User wangqiang = WJBUserSQLManager.getInstance().findUserByUserId("10003");
        shadowOf(newTask).receiveResult(AppTestSupport.nextStartedActivity(newTask), ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY,
                new Intent().putExtra("allUsers", new java.util.ArrayList<User>(java.util.Collections.singletonList(wangqiang))));
        pickAlbumPicture(newTask);
        TaskUi.clickMenu(newTask);
        assertTrue(AppTestSupport.idleUntil(() -> newTask.isFinishing()));
        java.util.List<Object> tasks = AppTestSupport.server().state().list("tasks");
        // The newest task is the last one in the server's list.
        JSONObject made = (JSONObject) tasks.get(tasks.size() - 1);
        assertEquals("核对发票", made.getString("title"));
        // The picture reply is posted after the task is created, so the test waits for it.
        assertTrue(AppTestSupport.idleUntil(() -> !made.getJSONArray("replies").isEmpty()));
        // The first content element of the first reply must be of type image, so no text element
        // comes before the picture.
        assertEquals("image", made.getJSONArray("replies").getJSONObject(0).getJSONArray("content").getJSONObject(0).getString("type"));
    }
}
