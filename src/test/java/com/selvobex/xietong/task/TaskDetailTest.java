/*
 * Exercises the task detail screen, reached either from the starred list, which opens task 30001,
 * or from a project's task tab. Each test logs in, opens a task through one helper that stores the
 * built screen in the shared detail field, and acts on that screen. It then polls the stub
 * server's state until the expected change lands, re-reading the record through task() or holding
 * one fetched record. Screens the detail starts, such as the mention picker or the read-status
 * popup, are built from the intent it recorded, and their results are fed back by hand.
 */
package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.detail.ui.ReadStautsPopWindow;
import com.selvobex.xietong.app.task.detail.ui.SelectAtUsersActivity;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.task.ui.TasksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The task detail screen, opened from the starred list as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    /**
     * Set by openStarred or openInProject; every test calls one of them before using it.
     */
    private TaskDetailActivityV3 detail;

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /** Opens the first starred task, 首页改版设计稿 (30001), from the starred list. */
    private void openStarred() {
        Intent intent = new Intent().putExtra("fragmentType", TasksActivity.TasksFragmentTypeEnum.STAR_TASK_LIST_FRAGMENT);
        Activity star = Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
        assertTrue(TaskUi.shows(star, "首页改版设计稿"));
        TaskUi.click(star, "首页改版设计稿");
        Intent next = AppTestSupport.nextStartedActivity(star);
        assertEquals(TaskDetailActivityV3.class.getName(), next.getComponent().getClassName());
        // Built from the intent the list recorded, since that activity is not started for real;
        // the check on a member name waits until the detail has loaded.
        detail = Robolectric.buildActivity(TaskDetailActivityV3.class, next).setup().get();
        assertTrue(TaskUi.shows(detail, "李娜"));
    }

    /** Opens a task from project 20001's task tab. */
    private void openInProject(String title) {
        openInProject("20001", title);
    }

    private void openInProject(String projectId, String title) {
        Activity tribe = Robolectric.buildActivity(TribeCenterActivity.class, TaskUi.projectTasks(projectId)).setup().get();
        assertTrue(TaskUi.shows(tribe, title));
        TaskUi.click(tribe, title);
        // Waiting for a member name to appear confirms the detail has loaded its data before the
        // test acts on it.
        detail = Robolectric.buildActivity(TaskDetailActivityV3.class, AppTestSupport.nextStartedActivity(tribe)).setup().get();
        assertTrue(TaskUi.shows(detail, "张伟"));
    }

    /**
     * Returns the last element of the replies array; on an empty array the index is -1 and the
     * call fails, so callers first wait for a reply to be sent.
     */
    private static JSONObject lastReply(JSONObject task) {
        JSONArray replies = task.getJSONArray("replies");
        return replies.getJSONObject(replies.size() - 1);
    }

    /**
     * Looks the record up afresh on each call, so polls see later changes and get null once the
     * task is deleted.
     */
    private JSONObject task() {
        return AppTestSupport.server().state().find("tasks", "30001");
    }

    @Test
    public void setStatusMarksTaskComplete() {
        openStarred();
        detail.findViewById(R.id.icon_alter_task_status).performClick();
        TaskUi.click(detail, "标记为已完成");
        // Polls until the stored operationStatus becomes 1, the value this menu entry is expected
        // to set.
        assertTrue(AppTestSupport.idleUntil(() -> task().getIntValue("operationStatus") == 1));
    }

    @Test
    public void unstarThenDelete() {
        openStarred();
        detail.findViewById(R.id.icon_more).performClick();
        TaskUi.click(detail, "取消星标");
        // Unstarring is expected to empty starredBy before the menu is opened a second time.
        assertTrue(AppTestSupport.idleUntil(() -> task().getJSONArray("starredBy").isEmpty()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the click debouncer re-arms on the next frame
        detail.findViewById(R.id.icon_more).performClick();
        TaskUi.click(detail, "删除任务");
        // The delete entry asks for confirmation in a support AlertDialog, and only its positive
        // button goes on to remove the task.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> detail.isFinishing()));
        assertNull(task());
    }

    @Test
    public void textReplyIsStoredAndShown() {
        openStarred();
        EditText reply = (EditText) detail.findViewById(R.id.et_taskReplyText);
        reply.setText("设计稿已更新 <v2>");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Both conditions must hold: the input is cleared after sending, and the reply, angle
        // brackets included, shows on screen as typed.
        assertTrue(AppTestSupport.idleUntil(() -> reply.getText().length() == 0
                && TaskUi.text(detail).contains("设计稿已更新 <v2>")));
        assertEquals("设计稿已更新 <v2>", task().getString("replyAbstract"));
    }

    @Test
    public void urgeRepliesWithReminder() {
        openStarred();
        detail.findViewById(R.id.icon_to_press_task).performClick();
        // The urge icon is expected to post a fixed reminder reply, which becomes the task's
        // replyAbstract.
        assertTrue(AppTestSupport.idleUntil(() -> "快来看看你的任务吧".equals(task().getString("replyAbstract"))));
    }

    @Test
    public void atUserIsNotifiedOfReply() {
        openInProject("接口联调");
        detail.findViewById(R.id.iv_atUser).performClick();
        Intent pick = AppTestSupport.nextStartedActivity(detail);
        Activity picker = Robolectric.buildActivity(SelectAtUsersActivity.class, pick).setup().get();
        assertTrue(TaskUi.shows(picker, "王强"));
        TaskUi.click(picker, "王强");
        TaskUi.clickMenu(picker);
        // Delivers the picker's result to the detail, which is expected to prefix the input with
        // the mention and a trailing space.
        Shadows.shadowOf(detail).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        EditText reply = (EditText) detail.findViewById(R.id.et_taskReplyText);
        assertEquals("@王强 ", reply.getText().toString());
        reply.append("请协助联调");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JSONObject task = AppTestSupport.server().state().find("tasks", "30002");
        assertTrue(AppTestSupport.idleUntil(() -> !task.getJSONArray("replies").isEmpty()));
        // The reply's notify list must hold exactly one id, the one expected for the mentioned
        // member.
        assertEquals("[\"10003\"]", lastReply(task).getJSONArray("notify").toJSONString());
    }

    /** The title editor commits when the keyboard closes; the root view's height stands in for the keyboard. */
    @Test
    public void editTitleInlineSavesWhenKeyboardCloses() {
        openStarred();
        assertTrue(TaskUi.shows(detail, "· 1人已读")); // the detail's own load is in, so it won't redraw the title
        // Tapping the title swaps in the editable field and gives it focus.
        detail.findViewById(R.id.tv_taskTitle).performClick();
        EditText title = (EditText) detail.findViewById(R.id.et_taskTitle);
        assertTrue(title.hasFocus());
        title.setText("首页改版设计稿 v2");
        android.view.View root = detail.getWindow().getDecorView();
        int width = root.getWidth(), height = root.getHeight();
        // Growing the root fourfold and then restoring it, each time followed by a global layout
        // dispatch, mimics a keyboard opening and then closing; the title is expected to be saved
        // only after the restore.
        root.layout(0, 0, width, height * 4);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        root.layout(0, 0, width, height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(AppTestSupport.idleUntil(() -> "首页改版设计稿 v2".equals(task().getString("title"))));
        // The title on screen may carry more text after it, so it is matched by prefix.
        assertTrue(AppTestSupport.idleUntil(() -> TaskUi.text(detail).stream().anyMatch(t -> t.startsWith("首页改版设计稿 v2"))));
    }

    @Test
    public void editExecutorAndDueDateInline() {
        openInProject("接口联调");
        JSONObject task = AppTestSupport.server().state().find("tasks", "30002");
        detail.findViewById(R.id.tv_operatorUser).performClick();
        android.support.v7.app.AlertDialog members = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the entry at position 2 of the member dialog's list, which is expected to store
        // operatorUserId 10003.
        members.getListView().performItemClick(null, 2, 2);
        assertTrue(AppTestSupport.idleUntil(() -> "10003".equals(task.getString("operatorUserId"))));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the click debouncer re-arms on the next frame
        detail.findViewById(R.id.tv_dueDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month and the stored date reads
        // 12.
        date.updateDate(2026, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the time picker, opened after the date is confirmed, become the latest
        // dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Hour 9 and minute 5 are stored zero-padded, as 09:05.
        assertTrue(AppTestSupport.idleUntil(() -> "2026-12-31 09:05".equals(task.getString("dueDate"))));
    }

    @Test
    public void readStatusPopupListsReadersAndNonReaders() {
        openStarred();
        assertTrue(TaskUi.shows(detail, "· 1人已读"));
        TaskUi.click(detail, "· 1人已读");
        Intent next = AppTestSupport.nextStartedActivity(detail);
        Activity popup = Robolectric.buildActivity(ReadStautsPopWindow.class, next).setup().get();
        // The popup must show one reader and one non-reader in its counts, the reader's name, and
        // the read time.
        assertTrue(TaskUi.text(popup).containsAll(java.util.Arrays.asList("已读 (1)", "未读 (1)", "王强", "2026-12-14 11:00")));
    }

    @Test
    public void customTaskShowsItsFields() {
        openInProject("20002", "设备采购申请");
        // This project 20002 task carries custom fields, and both their labels and their values
        // must appear on screen.
        assertTrue(TaskUi.shows(detail, "5000元"));
        assertTrue(TaskUi.text(detail).containsAll(java.util.Arrays.asList("预算", "供应商", "示例供应商")));
    }

    @Test
    public void imageReplyIsUploadedAndServedBack() throws Exception {
        openStarred();
        java.io.File picture = java.io.File.createTempFile("reply", ".jpg");
        // Four bytes are written so the served copy can be checked by its length.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        detail.findViewById(R.id.iv_addImageAlbum).performClick();
        Intent pick = AppTestSupport.nextStartedActivity(detail);
        // The album's result is delivered directly, as a list of paths under selected_images.
        Shadows.shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selected_images", new java.util.ArrayList<>(java.util.Arrays.asList(picture.getPath()))));
        EditText reply = (EditText) detail.findViewById(R.id.et_taskReplyText);
        reply.setText("新图");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppTestSupport.idleUntil(() -> reply.getText().length() == 0));
        // The picture is expected as the second entry of the reply's content.
        JSONObject image = lastReply(task()).getJSONArray("content").getJSONObject(1);
        assertEquals("image", image.getString("type"));
        java.io.InputStream served = new java.net.URL(image.getString("imageLink")).openStream();
        // Reading into an eight-byte buffer returns 4, matching the four bytes written.
        assertEquals(4, served.read(new byte[8]));
    }

    /** A reply whose picture can no longer be read ends the send: the progress dialog goes and a failure toast shows. */
    @Test
    public void unreadablePictureEndsTheSendWithAToast() throws Exception {
        openStarred();
        java.io.File picture = java.io.File.createTempFile("reply", ".jpg");
        detail.findViewById(R.id.iv_addImageAlbum).performClick();
        Intent pick = AppTestSupport.nextStartedActivity(detail);
        Shadows.shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selected_images", new java.util.ArrayList<>(java.util.Arrays.asList(picture.getPath()))));
        // Deleting the file after it was picked but before sending leaves nothing to read when the
        // reply goes out.
        assertTrue(picture.delete());
        EditText reply = (EditText) detail.findViewById(R.id.et_taskReplyText);
        reply.setText("新图");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Captured right after sending, while the progress dialog is the latest one shown.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.idleUntil(() -> !progress.isShowing()
                && "啊喔～ 发送失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void voiceReplyThroughRecorder() {
        openStarred();
        // Switches the reply bar to voice input so the record button is in use.
        detail.findViewById(R.id.cbx_taskRecordSwitch).performClick();
        android.view.View record = detail.findViewById(R.id.btn_taskReplyRecord);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The looper clock moves two seconds between press and release, matching the 2000 ms time
        // given to the up event.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppTestSupport.idleUntil(() -> !task().getJSONArray("replies").isEmpty()
                && lastReply(task()).getJSONArray("content").toJSONString().contains("\"aud\"")));
        // The audio entry's file link must point under the stub file host's task path.
        assertTrue(lastReply(task()).getJSONArray("content").getJSONObject(0).getString("file").startsWith("http://files.example/task/"));
    }
}
