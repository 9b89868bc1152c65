/*
 * Tests the older new-tips screen. After one notice is seeded in the server's notifies list, the
 * screen opened with tipNum "1" must list the notice's text. A tap on its row must then start
 * TopicDetailActivity.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.workcircle.newtip.ui.NewTipDetailActivityBackup;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older new-tips screen: the unread notices, and a tap opens the topic they are about. */
@RunWith(RobolectricTestRunner.class)
public class NewTipsTest {

    @Test
    public void unreadNoticeIsListedAndOpensItsTopic() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        // The true argument makes fastjson keep the fields in insertion order.
        JSONObject notice = new JSONObject(true);
        notice.put("id", "90001");
        notice.put("userId", "10001");
        notice.put("notifyType", 1);
        // taskId is stored as a long and names the topic that the tap should open.
        notice.put("taskId", 50002L);
        notice.put("notifyInfo", "王强 赞了你的分享");
        notice.put("gmtCreate", "2026-12-16 09:00");
        AppTestSupport.server().state().list("notifies").add(notice);

        NewTipDetailActivityBackup tips = Robolectric.buildActivity(NewTipDetailActivityBackup.class,
                new Intent().putExtra("tipNum", "1")).setup().get();
        View list = tips.findViewById(R.id.lv_newTipDetail);
        assertTrue(AppTestSupport.idleUntil(() -> ProfileTest.shows(list, "王强 赞了你的分享")));

        ListView rows = WorkCircleFeedTest.findList(list);
        // Both child index and position are 1, the row after the list's header, where the single
        // notice is shown.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = AppTestSupport.nextStartedActivity(tips);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
