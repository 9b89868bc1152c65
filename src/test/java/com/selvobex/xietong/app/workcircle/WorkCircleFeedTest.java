/*
 * Robolectric tests for the work-sharing feed. They cover reaching the feed from the main screen's
 * conversation list, paging, pull-to-refresh, liking and unliking, and commenting and replying.
 * Tests edit the test server's data through state() before opening screens and read it back
 * afterwards to see what the app sent. The profile and topic detail tests also call openFeed and
 * topic, so they rely on openFeed's wait conditions to get a loaded list that is not refreshing.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.workcircle.topicShare.ui.WorkCircleActivity;
import com.selvobex.xietong.database.bean.Topics;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkCircleFeedTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a ListView, else the
     * first one found among its descendants, else null.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void workCircleConversationOpensTheFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.findViewById(R.id.layout_mainContent);
        final ListView conversations = findList(root);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(conversations).toString().contains("工作分享")));
        // Scans rows until one row's texts contain the conversation title; the assertion above
        // makes sure some child holds it.
        int row = 0;
        while (!AppTestSupport.texts(conversations.getChildAt(row)).toString().contains("工作分享")) {
            row++;
        }
        conversations.performItemClick(conversations.getChildAt(row), row, row);
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(WorkCircleActivity.class.getName(), next.getComponent().getClassName());

        WorkCircleActivity circle = Robolectric.buildActivity(WorkCircleActivity.class, next).setup().get();
        final ListView feed = (ListView) circle.findViewById(R.id.lv_topic);
        // A count of 3 covers every seeded topic; the paging test's numbers show that the server
        // holds three topics before it adds ten.
        assertTrue(AppTestSupport.idleUntil(() -> feed.getAdapter().getCount() == 3
                && AppTestSupport.server().calls().contains("work/mobileTopic.htm m=mobileTopic")));
        assertTrue(AppTestSupport.texts(feed).contains("推广活动本周数据见表格"));
    }

    static ListView openFeed() {
        // Records the size of the call log before the activity starts, so the wait below counts
        // only a topic-list request made by this instance and not one left over from earlier in
        // the test.
        int calls = AppTestSupport.server().calls().size();
        WorkCircleActivity circle = Robolectric.buildActivity(WorkCircleActivity.class).setup().get();
        ListView feed = (ListView) circle.findViewById(R.id.lv_topic);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) circle.findViewById(R.id.autorefresh_listviewlayout);
        // Each round advances the main looper by 20 ms. The wait ends only when the request was
        // made, a row is laid out and the refresh spinner has stopped, so callers can click rows
        // right away. Its result is not asserted here.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return AppTestSupport.server().calls().subList(calls, AppTestSupport.server().calls().size())
                    .contains("work/mobileTopic.htm m=mobileTopic") && feed.getChildCount() > 0 && !refresh.isRefreshing();
        });
        return feed;
    }

    /**
     * Returns the server-side topic record by id; tests edit it and its arrays in place to seed
     * data, or read them to see what the app changed.
     */
    static JSONObject topic(String id) {
        return AppTestSupport.server().state().find("topics", id);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() throws Exception {
        // Inserts ten copies of topic 50001 at the front, with ids 51000 to 51009, making 13
        // topics. The first page holds 10, and selecting position 9 must load the other 3, so the
        // count goes from 10 to 13.
        JSONArray topics = AppTestSupport.server().state().list("topics");
        for (int i = 0; i < 10; i++) {
            JSONObject extra = (JSONObject) topic("50001").clone();
            extra.put("id", String.valueOf(51000 + i));
            extra.put("content", "分享" + i);
            topics.add(0, extra);
        }
        final ListView feed = openFeed();
        assertEquals(10, feed.getAdapter().getCount());
        feed.setSelection(9);
        assertTrue(AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return feed.getAdapter().getCount() == 13;
        }));

        // A further insertion at the front makes 52000 the first topic. After the refresh the list
        // must restart at one page of 10 with that topic first, not grow to 14.
        JSONObject newest = (JSONObject) topic("50001").clone();
        newest.put("id", "52000");
        newest.put("content", "刚刚发布");
        topics.add(0, newest);
        feed.setSelection(0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.getRootView().findViewById(R.id.autorefresh_listviewlayout);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener, which has
        // no getter, so reflection is used to call onRefresh directly; this breaks if the support
        // library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(AppTestSupport.idleUntil(() -> feed.getAdapter().getCount() == 10
                && "刚刚发布".equals(((Topics) feed.getAdapter().getItem(0)).getContent())));
    }

    @Test
    public void likeThenUnlikeInTheFeed() {
        final ListView feed = openFeed();
        final TextView praise = (TextView) feed.getChildAt(0).findViewById(R.id.btn_praise);
        praise.performClick();
        // A like must append user 10001 to zanUsers on the server and turn the button text into
        // the count. The wait also requires queueAnswered before the second click goes out.
        assertTrue(AppTestSupport.idleUntil(() -> topic("50003").getJSONArray("zanUsers").size() == 1
                && "1".equals(praise.getText().toString()) && AppTestSupport.queueAnswered()));
        assertEquals("10001", topic("50003").getJSONArray("zanUsers").getJSONObject(0).getString("userId"));

        praise.performClick();
        // A second click on the same button removes the like: zanUsers becomes empty and the
        // button shows its label again instead of a count.
        assertTrue(AppTestSupport.idleUntil(() -> topic("50003").getJSONArray("zanUsers").isEmpty()
                && "赞".equals(praise.getText().toString())));
    }

    @Test
    public void commentOnATopicThenReplyToAComment() {
        final ListView feed = openFeed();
        View row = feed.getChildAt(0);
        row.findViewById(R.id.btn_comment).performClick();
        View bar = feed.getRootView().findViewById(R.id.layout_sendTopicShareComment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.et_shareComment)).setText("收到");
        bar.findViewById(R.id.tv_shareComment).performClick();
        // Topic 50003 starts with one reply, so the new comment lands at index 1 and the comment
        // button's count becomes 2.
        final JSONArray replies = topic("50003").getJSONArray("replyList");
        assertTrue(AppTestSupport.idleUntil(() -> replies.size() == 2 && AppTestSupport.queueAnswered()));
        assertEquals("收到", replies.getJSONObject(1).getString("content"));
        assertTrue(AppTestSupport.texts(feed.getChildAt(0)).contains("张伟: 收到"));
        assertEquals("2", ((TextView) feed.getChildAt(0).findViewById(R.id.btn_comment)).getText().toString());

        ViewGroup comments = (ViewGroup) feed.getChildAt(0).findViewById(R.id.layout_comment);
        int i = 0;
        // Finds user 10003's existing comment row by its rendered text. Clicking that row turns
        // the input into a reply, and the saved content gets a prefix naming that user.
        while (!AppTestSupport.texts(comments.getChildAt(i)).contains("王强: 数据不错")) {
            i++;
        }
        comments.getChildAt(i).performClick();
        assertEquals("回复 王强", ((EditText) bar.findViewById(R.id.et_shareComment)).getHint().toString());
        ((EditText) bar.findViewById(R.id.et_shareComment)).setText("谢谢");
        bar.findViewById(R.id.tv_shareComment).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> replies.size() == 3));
        assertEquals("回复@王强 谢谢", replies.getJSONObject(2).getString("content"));
    }
}
