/*
 * Sends a push broadcast whose payload carries task id 50002 and checks that the app's receiver
 * starts the topic detail screen. That screen must then show the topic's content and request its
 * reply list from the test server.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushedMessageOpensThatTopicsDetail() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        Application app = RuntimeEnvironment.getApplication();
        // The form the push stand-in broadcasts in (a message instead of a client id).
        app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", "\"taskId\":50002".getBytes(StandardCharsets.UTF_8)));
        // Runs the receiver, and anything it posts to the main looper, before the started activity
        // is read; without this, getNextStartedActivity can come back empty.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ProfileTest.shows(detail.findViewById(android.R.id.content), "接口联调")));
        // The server's call log records each request as "path m=method"; this entry is the
        // reply-list request made while the detail screen loaded.
        assertTrue(AppTestSupport.server().calls().contains("work/mobileTopic.htm m=mobileRetopicList"));
    }
}
