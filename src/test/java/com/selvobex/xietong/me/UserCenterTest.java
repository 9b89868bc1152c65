/*
 * Robolectric tests for the fourth tab of the main screen and the screens it opens. setUp logs in
 * and opens that tab through meTabOf, which stores the built main screen in a field that later
 * helper calls and assertions use. open() clicks an entry, builds whatever activity the started
 * intent names and returns its texts, keeping the intent's "extraUserId" for the next assertion.
 * Tests cover the avatar, the feedback and helper chats, the about and thanks screens, attendance
 * sign-in across days, the custom-task form and logout.
 */
package com.selvobex.xietong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.boot.ui.SplashActivity;
import com.selvobex.xietong.app.me.attendanceRecord.AttendanceRecordActivity;
import com.selvobex.xietong.app.openIM.helper.ChattingCustomUIHelper;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.task.add.ui.NewCustomTaskActivity;
import com.selvobex.xietong.util.PictureUtil;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Replaced on each meTabOf call, so a test that logs in again works on the newly built screen.
     */
    private MainActivity main;
    /**
     * Set on every open() call; null when the started intent carries no "extraUserId".
     */
    private String lastChatUserId;

    @Before
    public void setUp() {
        meTabOf("zhangwei", "zw123456");
    }

    private void meTabOf(String user, String password) {
        AppTestSupport.loginAs(user, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_mainTabs)).getChildAt(3).performClick();
        // The tab content is built after the click; the logout entry appearing marks it ready. The
        // wait's result is not asserted.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.logout) != null);
    }

    /** Clicks an entry of the me tab, opens the screen it starts and gives back what that screen shows. */
    private List<String> open(int entry) {
        main.findViewById(entry).performClick();
        Intent next = AppTestSupport.nextStartedActivity(main);
        lastChatUserId = next.getStringExtra("extraUserId");
        try {
            // The activity class is loaded from the intent's component name, so one helper can
            // open any entry. asSubclass throws ClassCastException if the class is not an
            // Activity.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            return AppTestSupport.texts(screen.getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void meTabShowsNameAndCompanyAndTheAvatarOpensInTheImageBrowser() {
        // This account has an avatar; the default account from setUp does not.
        meTabOf("liuyang", "ly123456");
        List<String> texts = AppTestSupport.texts(main.findViewById(R.id.linearlayout_me));
        assertTrue(texts.containsAll(Arrays.asList("刘洋", "示例科技有限公司")));
        main.findViewById(R.id.iv_avatar).performClick();
        Intent browse = AppTestSupport.nextStartedActivity(main);
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The browser receives exactly one image, the relative path turned into a full address by
        // conversionPictureURL.
        assertEquals(Arrays.asList(PictureUtil.conversionPictureURL("upload/avatar/10004.png")),
                browse.getStringArrayListExtra("extra_images"));
    }

    @Test
    public void withoutAvatarTheAvatarAsksToSetOne() {
        // The default account has no avatar, so the tap shows a toast instead of opening the image
        // browser.
        main.findViewById(R.id.iv_avatar).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertEquals("快去网页端设置你的头像吧～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackSendsTheProblemToCustomerServiceAndOpensThatChat() {
        List<String> chat = open(R.id.feedback);
        // The chat opens prefilled with a message naming the user's company and name.
        assertTrue(chat.contains("您好，我是示例科技有限公司的张伟,我在使用过程中碰到一点问题！"));
        assertEquals(ChattingCustomUIHelper.customerServiceID[0], lastChatUserId);
    }

    @Test
    public void helperChatShowsItsIntroOnceThenOpensDirectly() {
        main.findViewById(R.id.layout_bn_helper).performClick();
        // The first tap shows an introduction dialog; its positive button opens the helper chat.
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("10001487", AppTestSupport.nextStartedActivity(main).getStringExtra("extraUserId"));
        main.findViewById(R.id.layout_bn_helper).performClick();
        // The second tap creates no new dialog, so the latest dialog is still the first one, and
        // the chat opens straight away.
        assertEquals(intro, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("10001487", AppTestSupport.nextStartedActivity(main).getStringExtra("extraUserId"));
    }

    @Test
    public void aboutShowsTheVersion() {
        assertTrue(open(R.id.aboutWJB).contains("版本:v1.0.0"));
    }

    @Test
    public void thanksWallListsTheThankedUsers() {
        List<String> wall = open(R.id.thankUsers);
        assertTrue(wall.contains("因为有你，所以精彩"));
        assertTrue(wall.contains("示例乳业副总裁:乙先生"));
    }

    @Test
    public void attendanceRecordsTodaysSignIn() {
        main.findViewById(R.id.attendance).performClick();
        Activity record = Robolectric.buildActivity(AttendanceRecordActivity.class,
                AppTestSupport.nextStartedActivity(main)).setup().get();
        record.findViewById(R.id.btn_timeOfStart).performClick();
        ListView list = (ListView) record.findViewById(R.id.lv_attendanceRecord);
        AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
        // The expected date uses the default time zone, the same one the app uses for the record.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String row = AppTestSupport.texts(list).get(0);
        // A fresh row reads: the date, four spaces, "上班 " with the sign-in time, and "下班 --" while
        // no sign-out is recorded.
        assertTrue(row, row.startsWith(today + "    上班 ") && row.endsWith("下班 --"));
    }

    /** A day signed in without signing out stays listed after the next day's sign-in is saved. */
    @Test
    public void aSignInWithoutSignOutIsStillListedAfterTheNextDaysSignIn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The default zone is saved and restored in finally, so later tests are not run in a
        // shifted zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            // the same moment falls on an earlier day in the first zone than in the second
            for (String day : new String[]{"GMT-12:00", "GMT+14:00"}) {
                // Changing the default zone between the two passes makes the two sign-ins land on
                // different local days.
                TimeZone.setDefault(TimeZone.getTimeZone(day));
                main.findViewById(R.id.attendance).performClick();
                // Each pass opens a new record screen and taps sign-in once.
                Robolectric.buildActivity(AttendanceRecordActivity.class, AppTestSupport.nextStartedActivity(main))
                        .setup().get().findViewById(R.id.btn_timeOfStart).performClick();
            }
            main.findViewById(R.id.attendance).performClick();
            Activity record = Robolectric.buildActivity(AttendanceRecordActivity.class,
                    AppTestSupport.nextStartedActivity(main)).setup().get();
            ListView list = (ListView) record.findViewById(R.id.lv_attendanceRecord);
            AppTestSupport.idleUntil(() -> list.getChildCount() > 1);
            // Exactly two rows: one per day, neither replacing the other.
            assertEquals(2, AppTestSupport.texts(list).size());
            assertTrue(AppTestSupport.texts(list).get(1).endsWith("下班 --"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void customTaskEntryOpensTheNewTaskForm() {
        main.findViewById(R.id.layout_add_customTask).performClick();
        Activity form = Robolectric.buildActivity(NewCustomTaskActivity.class,
                AppTestSupport.nextStartedActivity(main)).setup().get();
        // The form is a web page; the last URL loaded into its WebView carries the add-task path
        // with three zero segments.
        String url = shadowOf((WebView) form.findViewById(R.id.wv_oauth)).getLastLoadedUrl();
        assertTrue(url, url.contains("/mobileAddAdvanceTaskFormPage/0/0/0/"));
    }

    @Test
    public void logoutClearsSessionImAndSavedUserAndNextStartShowsLogin() {
        // A one-element array lets the anonymous listener record the disconnect where the test can
        // read it.
        final boolean[] imDisconnected = new boolean[1];
        // The listener is registered before logout so the disconnect it causes is observed.
        OpenIMLoginHelper.getInstance().getIMKit().getIMCore().addConnectionListener(new IYWConnectionListener() {
            @Override
            public void onDisconnect(int code, String info) {
                imDisconnected[0] = true;
            }

            @Override
            public void onReConnecting() {
            }

            @Override
            public void onReConnected() {
            }
        });
        main.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PreferencesService prefs = new PreferencesService(RuntimeEnvironment.getApplication());
        // Both the cleared saved user id and the finishing main screen must hold before the test
        // continues.
        assertTrue(AppTestSupport.idleUntil(() -> prefs.getUserLoginInfo().getUserId().isEmpty() && main.isFinishing()));
        assertTrue(imDisconnected[0]);
        // The server's record for user 10001 has its clientId set to an empty string.
        assertEquals("", AppTestSupport.server().state().find("users", "10001").getString("clientId"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A fresh splash screen, with no saved user, goes to the login screen.
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStartedActivity(splash).getComponent().getClassName());
    }
}
