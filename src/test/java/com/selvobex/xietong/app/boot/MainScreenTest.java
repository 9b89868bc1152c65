/*
 * Checks the main screen after the login done in setUp, against the test server that
 * AppTestSupport provides. One test checks each bottom tab against the single tab fragment it must
 * leave visible. One seeds an unread notice and waits for the message tab's badge to show a
 * positive count. One raises the server's advertised app version, then goes through splash into
 * the main screen until the update dialog appears. Each test builds its own MainActivity with
 * Robolectric and waits with idleUntil instead of fixed sleeps.
 */
package com.selvobex.xietong.app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.ui.SplashActivity;
import com.selvobex.xietong.app.me.ui.UserCenterFragment;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.app.task.ui.TaskFragment;
import com.selvobex.xietong.app.workcircle.ui.WorkCircleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The main screen that login opens: its tabs and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Every test here needs a logged-in session, since the main screen and its polling call
        // the server as that user.
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_mainTabs);
        // The array order must match the order of the radio buttons in the tab group, because loop
        // index i is compared with screens[i].
        Class<?>[] screens = {WorkCircleFragment.class, TaskFragment.class, MiniAppControllerFragment.class, UserCenterFragment.class};
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.check(tabs.getChildAt(i).getId());
            // The condition is already true, so this call matters only for the idling it does
            // before the fragments are read.
            AppTestSupport.idleUntil(() -> true);
            List<Class<?>> shown = new ArrayList<Class<?>>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only fragments of the four tab classes are collected, so any other visible
                // fragment the activity holds does not disturb the comparison.
                if (fragment.isVisible() && java.util.Arrays.asList(screens).contains(fragment.getClass())) {
                    shown.add(fragment.getClass());
                }
            }
            // For example, checking the second tab must leave exactly [TaskFragment] visible; if
            // an earlier tab's fragment were still visible, the list would hold two entries and
            // fail.
            assertEquals(java.util.Collections.<Class<?>>singletonList(screens[i]), shown);
        }
    }

    @Test
    public void unreadPollingShowsTheCountOnTheMessagesTab() {
        // a poll asks for the task count and the work-circle count and shows whichever answers last: both are above 0
        com.alibaba.fastjson.JSONObject like = com.alibaba.fastjson.JSON.parseObject(
                "{\"id\":\"90001\",\"userId\":\"10001\",\"notifyType\":3,\"taskId\":50001,\"notifyInfo\":\"\",\"gmtCreate\":\"2026-12-16 10:00\"}");
        // The notice is added to the server state before the activity is built, so the first poll
        // can already find it.
        AppTestSupport.server().state().list("notifies").add(like);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.TextView tip = (android.widget.TextView) main.findViewById(R.id.tv_messageTipNum);
        // The badge must be shown and hold a number above 0; text that is not a number would throw
        // NumberFormatException inside the wait.
        assertTrue(AppTestSupport.idleUntil(() -> tip.isShown() && Integer.parseInt(tip.getText().toString()) > 0));
        // Confirms that the poll asked for the task count as well as the work-circle count.
        assertTrue(AppTestSupport.server().calls().contains("work/mobileTask.htm m=taskCount"));
    }

    @Test
    public void updateCheckTellsOfANewerVersion() {
        // The test relies on this version being newer than the build under test; otherwise no
        // dialog is expected.
        AppTestSupport.server().state().data.getJSONObject("app").put("androidVersion", "1.0.2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main screen is built from the intent that splash started, so it gets whatever extras
        // splash passes on.
        Robolectric.buildActivity(MainActivity.class, AppTestSupport.nextStartedActivity(splash)).setup();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared with the app's own string resource rather than a literal, so the
        // check follows the resource text.
        assertEquals(dialog.getContext().getString(R.string.soft_update_title),
                org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }
}
