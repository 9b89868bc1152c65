/*
 * Tests the work-circle new-share polling service that the main screen starts.
 * pollFromTheMainScreen builds MainActivity and waits until the conversation list shows a
 * work-share count. It then takes the service intent the activity started, runs the service by
 * hand, waits for its myTopicCount request and returns the rise in that count. After a fresh login
 * the rise is 1; after the feed has been opened, it is 0.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.messagePolling.server.WorkCircleNewSharePollingService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewSharePollingTest {

    @Test
    public void mainScreenStartsThePollingWhichMarksTheWorkShareConversation() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        assertEquals(1, pollFromTheMainScreen());
    }

    @Test
    public void pollAfterReadingTheFeedSendsTheNewestTopicAndMarksNothing() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        WorkCircleFeedTest.openFeed();
        assertEquals(0, pollFromTheMainScreen());
    }

    /** Runs the polling the main screen starts; answers how much it raised the work-share conversation's count. */
    private static int pollFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView conversations = WorkCircleFeedTest.findList(main.findViewById(R.id.layout_mainContent));
        // The test first waits for some unread count, then settles, so that before is a stable
        // value and the difference measures only the service's poll.
        assertTrue(AppTestSupport.idleUntil(() -> unread(conversations) > 0));
        settle();
        int before = unread(conversations);

        // Robolectric only records started services, so the service is taken from that record and
        // run explicitly below.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(WorkCircleNewSharePollingService.class.getName(), started.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1 after create, as the system would call
        // them.
        Robolectric.buildService(WorkCircleNewSharePollingService.class, started).create().startCommand(0, 1);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.server().calls().contains("topic/genTopic.htm m=myTopicCount")));
        settle();
        // For example, a count of 3 before and 4 after gives 1.
        return unread(conversations) - before;
    }

    private static void settle() {
        // Idles until about one second of wall-clock time has passed, so late answers reach the
        // list before it is read; idleUntil's result is ignored because the condition only ends
        // the wait.
        long settle = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > settle);
    }

    /** The unread count the work-share conversation row shows ("工作分享 (n)"), 0 if none. */
    static int unread(ListView conversations) {
        // Searches the joined texts of the list. "工作分享 (2)" gives 2; no match gives 0. The space
        // before the parenthesis must match the row's format.
        Matcher matcher = Pattern.compile("工作分享 \\((\\d+)\\)").matcher(AppTestSupport.texts(conversations).toString());
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }
}
