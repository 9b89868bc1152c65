/*
 * Seeds three likers on topic 50003 directly in the server state, opens that topic's detail from
 * the first feed row, likes it and then opens the full liker list. The class runs on a narrow
 * 200dp screen with native graphics. The test reads zans after the app's like, so it relies on
 * zans being the live array inside the server state and not a copy.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.PraiseMoreDetailsAcitivity;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w200dp-h640dp")
public class TopicDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    @Test
    public void feedRowOpensDetailWhereALikeAddsMeAndMoreListsWhoLiked() {
        JSONArray zans = WorkCircleFeedTest.topic("50003").getJSONArray("zanUsers");
        for (String id : new String[]{"10002", "10003", "10005"}) {
            JSONObject zan = new JSONObject();
            zan.put("userId", id);
            zan.put("gmtCreate", "2016-04-22 09:30");
            zans.add(zan);
        }
        ListView feed = WorkCircleFeedTest.openFeed();
        // The test treats row 0 as topic 50003, the topic it seeded and checks below.
        feed.performItemClick(feed.getChildAt(0), 0, 0);
        Intent next = AppTestSupport.nextStartedActivity((android.app.Activity) feed.getContext());
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        assertTrue(AppTestSupport.texts(detail.getWindow().getDecorView()).contains("所有人可见"));
        detail.findViewById(R.id.layout_footer).findViewById(R.id.layout_praise).performClick();
        // Three seeded likes plus the signed-in user's like give four, and index 3 is the entry
        // the like appended, user 10001.
        assertTrue(AppTestSupport.idleUntil(() -> zans.size() == 4));
        assertEquals("10001", zans.getJSONObject(3).getString("userId"));
        TextView more = (TextView) detail.findViewById(R.id.tv_praise_more);
        // This wait's result is not asserted. Each round advances the main looper clock by 50 ms,
        // so delayed posts that show the "more" link and attach its listener get to run.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return more.isShown() && more.hasOnClickListeners();
        });
        more.performClick();
        Intent praise = AppTestSupport.nextStartedActivity(detail);
        assertEquals(PraiseMoreDetailsAcitivity.class.getName(), praise.getComponent().getClassName());
        PraiseMoreDetailsAcitivity list = Robolectric.buildActivity(PraiseMoreDetailsAcitivity.class, praise).setup().get();
        // containsAll ignores the order of the names and any other texts in the rows.
        assertTrue(AppTestSupport.texts(list.findViewById(R.id.lv_praiseInfo)).containsAll(
                java.util.Arrays.asList("李娜", "王强", "张伟")));
    }
}
