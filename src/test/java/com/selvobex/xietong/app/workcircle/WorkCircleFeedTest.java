package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.workcircle.topicShare.ui.WorkCircleActivity;
import com.selvobex.xietong.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkCircleFeedTest {

    @Before
    public void setUp() {
        resetTopics();
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /** The server's work-circle data back to the seed (the server lives for the whole JVM). */
    static void resetTopics() {
        JSONObject data = AppTestSupport.server().state().data;
        data.put("topics", State.fromSeed().data.get("topics"));
        data.put("notifies", new JSONArray());
    }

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
        int row = 0;
        while (!AppTestSupport.texts(conversations.getChildAt(row)).toString().contains("工作分享")) {
            row++;
        }
        conversations.performItemClick(conversations.getChildAt(row), row, row);
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(WorkCircleActivity.class.getName(), next.getComponent().getClassName());

        WorkCircleActivity circle = Robolectric.buildActivity(WorkCircleActivity.class, next).setup().get();
        final ListView feed = (ListView) circle.findViewById(R.id.lv_topic);
        assertTrue(AppTestSupport.idleUntil(() -> feed.getAdapter().getCount() == 3
                && AppTestSupport.server().calls().contains("work/mobileTopic.htm m=mobileTopic")));
        assertTrue(AppTestSupport.texts(feed).contains("推广活动本周数据见表格"));
    }
}
