/*
 * Tests the screens reached from the main screen's plus button: the share editor, the report
 * editor and the table chooser. openFromPlus taps a popup entry and builds whatever activity the
 * main screen started. pick answers child screens such as the table, @-user and scope pickers with
 * a ready result intent instead of running them. Sending tests read the stored topic from the
 * server state; the full share test then follows it through the feed, the topic detail and the
 * author's share list. Other tests cover the empty-text refusal, the weekly report's title and
 * sections, the table chooser, and drafts kept after back and after a report screen that is never
 * paused.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.W3.HttpRequestListHelper;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.workcircle.newshare.adapter.ChooseImageAdapter;
import com.selvobex.xietong.app.workcircle.newshare.ui.ChooseTableActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.NewReportActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.NewTopicActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.customview.SendReportTextViews;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonTopicReportActivity;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewShareTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /** Taps the view, then answers the screen it opened with the given result. */
    static void pick(Activity activity, int viewId, Intent result) {
        // The view must start an activity, otherwise nextStartedActivity has no intent to answer.
        activity.findViewById(viewId).performClick();
        Intent opened = AppTestSupport.nextStartedActivity(activity);
        // The result is delivered with RESULT_OK against the intent the tap started, so the
        // activity's result handling sees the request it issued.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, result);
    }

    static Activity openFromPlus(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_send_something).performClick();
        // The entry is looked up in the content view of the latest popup window, so the plus
        // button's popup must be the last one shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId).performClick();
        Intent next = AppTestSupport.nextStartedActivity(main);
        try {
            // The activity class is loaded by name from the started intent and built with that
            // intent; callers cast to the screen they expect, such as NewTopicActivity for the
            // share entry.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as an unchecked exception so callers need not declare
            // ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void shareWithTextImageTableAtUserAndScopeIsStoredAndListed() throws Exception {
        NewTopicActivity share = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        EditText text = (EditText) share.findViewById(R.id.et_shareTopic);
        text.setText("周会纪要 ");
        // The cursor goes to the end of the text, and the expected content has the mention picked
        // later after the text and its trailing space.
        text.setSelection(text.length());

        File image = new File(share.getCacheDir(), "meeting.png");
        // A real 4x4 PNG is written so the image can be read and uploaded; its file name becomes
        // the attachment filename checked below.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        share.findViewById(R.id.iv_addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = AppTestSupport.nextStartedActivity(share);
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "selected_images", new ArrayList<>(Collections.singletonList("file://" + image.getPath()))));

        // The table is copied from the server state into a BNTableInfo through a JSON round trip,
        // so it carries the fields the server holds.
        BNTableInfo table = JSON.parseObject(AppTestSupport.server().state().find("tables", "30001").toJSONString(), BNTableInfo.class);
        pick(share, R.id.iv_addTable, new Intent().putExtra("shareTableList", new ArrayList<>(Collections.singletonList(table))));
        User lina = WJBUserSQLManager.getInstance().findUserByUserId("10002");
        // The cast selects the Serializable overload of putExtra for the user list.
        pick(share, R.id.iv_atUser, new Intent().putExtra("allUsers", (Serializable) new ArrayList<>(Collections.singletonList(lina))));
        // The scope is given as the scope picker returns it. Together with the @-mentioned user,
        // the stored sendScope is expected to be "O2,U10002".
        pick(share, R.id.tv_subscriptions, new Intent().putExtra("lookDes", "研发部_wjb_O2,"));

        share.findViewById(R.id.tv_actionbar_menu).performClick();
        // The images are encoded on a worker thread, which queues the topic behind the upload; on a phone
        // that happens before the upload's answer, so the answer waits until then.
        Field queue = HttpRequestListHelper.class.getDeclaredField("highRequestList");
        queue.setAccessible(true);
        long deadline = System.currentTimeMillis() + 5000;
        while (((List<?>) queue.get(HttpRequestListHelper.getInstance())).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // One attachment on the stored topic shows that the upload's answer reached the topic
        // before it was stored.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.server().state().list("topics").getJSONObject(0)
                .getJSONArray("attachment").size() == 1));
        JSONObject topic = AppTestSupport.server().state().list("topics").getJSONObject(0);
        assertEquals("周会纪要 @李娜 ", topic.getString("content"));
        assertEquals("O2,U10002", topic.getString("sendScope"));
        assertEquals("30001", topic.getJSONArray("tableInfo").getJSONObject(0).getString("id"));
        assertEquals("meeting.png", topic.getJSONArray("attachment").getJSONObject(0).getString("filename"));
        // A successful send closes the editor.
        assertTrue(share.isFinishing());

        ListView feed = WorkCircleFeedTest.openFeed();
        // The first feed row must show the content that the server stored.
        assertTrue(AppTestSupport.texts(feed.getChildAt(0)).contains(topic.getString("content")));
        // the image is loaded from the address the feed answers, in the feed, the detail and the author's share list
        assertTrue(imageShown(feed.getChildAt(0)));
        // The row click only starts the detail screen; it is built here from that intent, as
        // Robolectric does not run started activities.
        feed.performItemClick(feed.getChildAt(0), 0, 0);
        Intent detail = AppTestSupport.nextStartedActivity((Activity) feed.getContext());
        assertTrue(imageShown(Robolectric.buildActivity(TopicDetailActivity.class, detail).setup().get()
                .getWindow().getDecorView()));
        // Each step from avatar to profile to share list is built from the intent the previous
        // screen started.
        feed.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Intent profile = AppTestSupport.nextStartedActivity((Activity) feed.getContext());
        PersonalProfileActivity author = Robolectric.buildActivity(PersonalProfileActivity.class, profile).setup().get();
        author.findViewById(R.id.workCircle_share).performClick();
        Intent shares = AppTestSupport.nextStartedActivity(author);
        // The author's shares sit inside the view pager, so the search and the image check run
        // over the pager's views.
        View list = Robolectric.buildActivity(PersonTopicReportActivity.class, shares).setup().get().findViewById(R.id.viewPager);
        assertTrue(AppTestSupport.idleUntil(() -> ProfileTest.shows(list, "周会纪要")));
        assertTrue(imageShown(list));
    }

    /** The first share image grid under the view shows one picture with its bitmap (Volley's image loader hands it on after 100 ms). */
    static boolean imageShown(View view) {
        // findViewById returns the first matching grid in depth-first order, so for a feed row it
        // is that row's image grid.
        GridView images = (GridView) view.findViewById(R.id.gridview_topicImage);
        return AppTestSupport.idleUntil(() -> {
            // Each try moves the main looper clock on by 100 ms, so the delayed bitmap hand-off
            // can run; without this the drawable would stay null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return images.getChildCount() == 1 && ((ImageView) images.getChildAt(0)).getDrawable() != null;
        });
    }

    /** Sending with no text is refused with a tip, and the screen stays usable: no progress dialog covers it. */
    @Test
    public void emptyShareIsRefusedWithoutLeavingTheProgressDialog() {
        NewTopicActivity share = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        share.findViewById(R.id.tv_actionbar_menu).performClick();
        // The toast must match this exact text.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress dialog that the send attempt showed; it must have been
        // closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(share.isFinishing());
    }

    @Test
    public void weeklyReportForLastWeekIsStoredWithItsTitleAndSections() {
        NewReportActivity report = (NewReportActivity) openFromPlus(R.id.layout_addReport);
        // Weekly mode with the earlier-date view selected is expected to target the previous week,
        // as the title check below assumes.
        report.findViewById(R.id.rb_setWeeklyReport).performClick();
        report.findViewById(R.id.view_selectDateOfReportYesterday).performClick();
        SendReportTextViews sections = (SendReportTextViews) report.findViewById(R.id.view_SendReportTextViews);
        String[] texts = {"完成接口", "多沟通", "上线"};
        for (int i = 0; i < 3; i++) {
            // Sections are filled by index, so the report view must offer at least three inputs.
            sections.getEtReportContentList().get(i).setText(texts[i]);
        }
        report.findViewById(R.id.tv_actionbar_menu).performClick();
        // The stored topic's type must be "2", which is what a weekly report carries here.
        assertTrue(AppTestSupport.idleUntil(() -> "2".equals(AppTestSupport.server().state().list("topics").getJSONObject(0).getString("type"))));
        JSONObject topic = AppTestSupport.server().state().list("topics").getJSONObject(0);
        // Last week's Monday: with Monday as the first day of the week, go back one week and set
        // the day to Monday. On a Wednesday this lands nine days earlier.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.add(Calendar.WEEK_OF_YEAR, -1);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Calendar.MONTH is zero-based, hence the +1 for the month shown in the title.
        String start = (monday.get(Calendar.MONTH) + 1) + "月" + monday.get(Calendar.DAY_OF_MONTH) + "日 - ";
        // The title is also passed as the assertion message, so a failure shows the actual value.
        assertTrue(topic.getString("title"), topic.getString("title").startsWith(start) && topic.getString("title").endsWith(" 周报"));
        // The content holds sections separated by "##wjb##", each ending in "!!wjb!!" plus its
        // text. For example, the first part must end "!!wjb!!完成接口".
        String[] parts = topic.getString("content").split("##wjb##");
        assertEquals(3, parts.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(parts[i], parts[i].endsWith("!!wjb!!" + texts[i]));
        }
    }

    @Test
    public void backWithTextSavesADraftThatTheNextShareRestores() throws Exception {
        NewTopicActivity share = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        ((EditText) share.findViewById(R.id.et_shareTopic)).setText("还没写完");
        pick(share, R.id.tv_subscriptions, new Intent().putExtra("lookDes", "研发部_wjb_O2,"));
        ArrayList<String> images = new ArrayList<>();
        // Two three-byte files stand in as images; the length check at the end shows the remaining
        // file was left intact.
        for (String name : new String[]{"a.png", "b.png"}) {
            File image = new File(share.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(image);
            out.write(new byte[]{1, 2, 3});
            out.close();
            images.add("file://" + image.getPath());
        }
        share.findViewById(R.id.iv_addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(share).receiveResult(AppTestSupport.nextStartedActivity(share), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_images", images));
        share.findViewById(R.id.layout_backPreActivity).performClick();
        // The negative button of the back dialog is the choice that keeps the draft, as the
        // restore checks below expect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handling and the finish run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());

        NewTopicActivity again = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.et_shareTopic)).getText().toString());
        // The scope picked as "研发部_wjb_O2," is restored with the label "研发部可见".
        assertEquals("研发部可见", ((android.widget.TextView) again.findViewById(R.id.tv_subscriptions)).getText().toString());
        // the restored images: the first is removed in the browser, the second stays readable
        android.widget.GridView grid = (android.widget.GridView) again.findViewById(R.id.view_shareImageGridView);
        ChooseImageAdapter adapter = (ChooseImageAdapter) grid.getAdapter();
        // Both images are restored from the draft.
        assertEquals(2, adapter.getChoseImageSize());
        grid.getChildAt(0).performClick();
        Intent browse = AppTestSupport.nextStartedActivity(again);
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().get();
        // The browser's menu action removes the shown image, which is the first. Back then ends
        // the browser, and its result is handed to the editor by hand.
        browser.findViewById(R.id.tv_actionbar_menu).performClick();
        browser.findViewById(R.id.layout_backPreActivity).performClick();
        shadowOf(again).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(1, adapter.getChoseImageSize());
        // The remaining file still holds its 3 bytes, so removing the first image left the second
        // file unchanged.
        assertTrue(new File(adapter.getImgPropList().get(0).getPath().getPath()).length() == 3);
    }

    /** A saved share draft is still restored after the app dies while a report is being typed. */
    @Test
    public void shareDraftSurvivesAReportTypedWhenTheAppDies() {
        NewTopicActivity share = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        ((EditText) share.findViewById(R.id.et_shareTopic)).setText("还没写完");
        share.findViewById(R.id.layout_backPreActivity).performClick();
        // The negative button saves the share draft before the report screen is opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewReportActivity report = (NewReportActivity) openFromPlus(R.id.layout_addReport);
        // typed, then the app dies: the report screen is never paused
        ((SendReportTextViews) report.findViewById(R.id.view_SendReportTextViews)).getEtReportContentList().get(0).setText("完成接口");

        NewTopicActivity again = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        // The share draft must still be restored, unchanged by the report's unsaved text.
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.et_shareTopic)).getText().toString());
    }

    @Test
    public void tableChooserListsTheTablesOfMyProjectsAndReturnsThePickedOne() {
        NewTopicActivity share = (NewTopicActivity) openFromPlus(R.id.layout_addShare);
        share.findViewById(R.id.iv_addTable).performClick();
        Intent opened = AppTestSupport.nextStartedActivity(share);
        ChooseTableActivity chooser = Robolectric.buildActivity(ChooseTableActivity.class, opened).setup().get();
        View list = chooser.findViewById(R.id.lv_choose_table);
        ListView rows = WorkCircleFeedTest.findList(list);
        // zhangwei is in both projects: both tables are listed (plus the list's pull header).
        assertTrue(AppTestSupport.idleUntil(() -> ProfileTest.shows(list, "官网上线进度") && rows.getAdapter().getCount() == 3));
        int i = 0;
        // The row order is not fixed, so the rows are searched for the wanted table.
        while (!ProfileTest.shows(rows.getChildAt(i), "官网上线进度")) {
            i++;
        }
        rows.getChildAt(i).findViewById(R.id.cb_chooseTable).performClick();
        chooser.findViewById(R.id.tv_actionbar_menu).performClick();
        // The chosen tables come back as a serializable list under "shareTableList", the same key
        // pick uses when answering the share screen.
        List<?> picked = (List<?>) shadowOf(chooser).getResultIntent().getSerializableExtra("shareTableList");
        assertEquals(1, picked.size());
        assertEquals("30001", ((BNTableInfo) picked.get(0)).getId());
    }
}
