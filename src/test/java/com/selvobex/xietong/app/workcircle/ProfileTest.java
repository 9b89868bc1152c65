/*
 * Robolectric test that signs in, taps the avatar on the first feed row and checks that the
 * profile intent carries user id 10004. It then builds the profile screen from that intent and
 * follows its share entry into the per-person topic pager, checking the pager's first and second
 * pages. PushTest reuses the shows helper on another screen's content view.
 */
package com.selvobex.xietong.app.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonTopicReportActivity;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /**
     * True when any text that AppTestSupport.texts collects under view contains part as a
     * substring, so a label with extra text around it still matches; an empty collection gives
     * false.
     */
    static boolean shows(View view, String part) {
        return AppTestSupport.texts(view).stream().anyMatch(text -> text.contains(part));
    }

    @Test
    public void avatarOpensProfileWithTheUsersSharesAndReports() {
        ListView feed = WorkCircleFeedTest.openFeed();
        feed.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Intent next = AppTestSupport.nextStartedActivity((android.app.Activity) feed.getContext());
        // With a default of 0, a missing extra fails this equality check instead of throwing.
        assertEquals(10004L, next.getLongExtra("targetUserId", 0));
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class, next).setup().get();
        View root = profile.findViewById(android.R.id.content);
        assertTrue(shows(root, "刘洋") && shows(root, "13800000004"));

        profile.findViewById(R.id.workCircle_share).performClick();
        Intent shares = AppTestSupport.nextStartedActivity(profile);
        PersonTopicReportActivity list = Robolectric.buildActivity(PersonTopicReportActivity.class, shares).setup().get();
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
        // The first page must show a shared topic's content, and the next assertion needs a report
        // field label on it; that second check runs after this wait without waiting again.
        assertTrue(AppTestSupport.idleUntil(() -> shows(pager, "推广活动本周数据见表格")));
        assertTrue(shows(pager, "目标销售额"));
        list.findViewById(R.id.reportll).performClick();
        // Clicking the report tab must move the pager to index 1, and that page must show the
        // empty-content text for this user.
        assertTrue(AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 1 && shows(pager, "他很懒，什么都没留下～")));
    }
}
