/*
 * Tests the session handling and the request queue through which HttpUtil posts and queued
 * RequestParam objects reach the test server. The server's call log records each request as "path
 * m=method". Tests either clear the stored JSESSIONID or reset the server, then check that a
 * MobileLogin call to checkIn.htm appears before the original request. Requests that cannot be
 * sent are counted in the RequestParamsInSQL table, so its size shows how many were set aside.
 * callsSince slices the log from an index taken earlier, so traffic from setUp's login is left
 * out.
 */
package com.selvobex.xietong.app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.W3.HttpRequestListHelper;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.boot.ui.SplashActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.app.workcircle.newshare.model.NewTopicParam;
import com.selvobex.xietong.app.workcircle.topicLike.model.ToLikeTopicParam;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.bean.Topics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The session and the request queue that every server call goes through. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /**
     * An index larger than the log's size makes subList throw IndexOutOfBoundsException, so
     * callers pass a size read earlier or an index found in the log.
     */
    private List<String> callsSince(int index) {
        List<String> calls = AppTestSupport.server().calls();
        return calls.subList(index, calls.size());
    }

    @Test
    public void aRequestWithNoSessionLogsInFirst() {
        // Clearing the session id leaves the app without a session, which the next post must
        // obtain by logging in.
        AppGlobal.getInstance().setJSESSIONID(null);
        int before = AppTestSupport.server().calls().size();
        // A one-element array lets the anonymous handler store the answer and the lambda read it,
        // since both can only capture effectively final locals.
        final JSONObject[] answer = new JSONObject[1];
        HttpUtil.post("project.htm", Collections.singletonMap("m", "myProjectList"), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
            }
        });
        assertTrue(AppTestSupport.idleUntil(() -> answer[0] != null));
        // the login's own follow-up calls may still come in after `before`; the request comes after the new login
        List<String> since = callsSince(before);
        int login = since.indexOf("work/checkIn.htm m=MobileLogin");
        assertTrue(login >= 0);
        // Searching only after the login proves the project request followed it. A log ending
        // [MobileLogin, project.htm myProjectList] passes, but if the project request came before
        // the login, it does not.
        assertTrue(since.subList(login, since.size()).contains("work/project.htm m=myProjectList"));
        assertTrue(AppGlobal.getInstance().getJSESSIONID() != null);
    }

    /** 我的群组 as the contacts screen opens it. */
    private static ContactPeopleActivity tribes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleActivity.class)
                .putExtra("actionBarTitle", "通讯录").putExtra("previousTitle", "我");
        ContactPeopleActivity contacts = Robolectric.buildActivity(ContactPeopleActivity.class, intent).setup().get();
        // Tapping the mine-tribe row loads the group list, and that load makes the server request.
        contacts.findViewById(R.id.layout_mineTribe).performClick();
        return contacts;
    }

    /** The server restarted and forgot the session: the app logs in again and then shows the server's groups. */
    @Test
    public void anExpiredSessionLeadsToANewLoginAndTheServersGroups() {
        AppTestSupport.server().reset();
        // The project title is changed after the reset, so finding the new title later shows that
        // the list reflects the server's state after the reset.
        AppTestSupport.server().state().find("projects", "20002").put("title", "秋季推广活动");
        // This first opening triggers the request with the stale session; its list is not checked.
        tribes();
        assertTrue(AppTestSupport.idleUntil(() -> {
            // indexOf gives -1 until a login is logged, and the && stops callsSince from being
            // called with that value.
            int login = callsSince(0).indexOf("work/checkIn.htm m=MobileLogin");
            return login >= 0 && callsSince(login).contains("work/project.htm m=myProjectList");
        }));
        // A second opening, after the re-login and the project request have been seen, is the
        // screen whose list is checked.
        ContactPeopleActivity again = tribes();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(again.findViewById(R.id.lv_mineAllTribe)).contains("秋季推广活动")));
    }

    /** Queues a like of the topic, as the feed's like button does. */
    private static void queueLike(String topicId) {
        Topics topic = new Topics();
        topic.setId(topicId);
        topic.setZanFlag("1");
        ToLikeTopicParam like = new ToLikeTopicParam();
        like.setTopics(topic);
        like.setRequestUniqueId(4242L);
        // The handler in the map is null, so nothing waits on this request's answer; the like is
        // only queued.
        HttpRequestListHelper.getInstance().addRequestParam(
                Collections.<RequestParam, JsonHttpResponseHandler>singletonMap(like, null));
    }

    @Test
    public void aQueuedRequestMadeOfflineIsKeptAndSentAfterTheNextLogin() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later; setting it to null makes
        // the app see no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        queueLike("777");
        // Offline, the like cannot be sent, so it must land in the stored request table; a count
        // of exactly 1 means it was stored once.
        assertTrue(AppTestSupport.idleUntil(
                () -> DBHelper.getInstance().getDaoSession().getRequestParamsInSQLDao().count() == 1));

        // Restoring the network is not enough by itself here; starting splash again performs the
        // login after which the stored like is sent.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        int before = AppTestSupport.server().calls().size();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppTestSupport.idleUntil(() -> callsSince(before).contains("work/mobileTopic.htm m=mobileZan")));
    }

    /** While re-login is refused, each queued post in turn is set aside for the next login; none holds up the queue. */
    @Test
    public void queuedPostsWhoseReloginIsRefusedAreSetAsideInTurnForTheNextLogin() {
        AppTestSupport.settled();
        AppGlobal.getInstance().setJSESSIONID(null);
        // Changing the user's password on the server makes every re-login with the saved
        // credentials be refused.
        AppTestSupport.server().state().find("users", "10001").put("password", "changedOnTheWeb");
        NewTopicParam topic = new NewTopicParam();
        topic.setContent("周报");
        topic.setRequestUniqueId(4241L);
        // The new topic is queued first and the like second, so both posts face the refused
        // re-login in turn.
        HttpRequestListHelper.getInstance().addRequestParam(
                Collections.<RequestParam, JsonHttpResponseHandler>singletonMap(topic, null));
        queueLike("50003");
        // queueAnswered is passed as a method reference and checked on each try until the queue
        // has dealt with both posts.
        assertTrue(AppTestSupport.idleUntil(AppTestSupport::queueAnswered));
        AppTestSupport.settled();
        // Two stored rows means each post was set aside, neither dropped nor left blocking the
        // other.
        assertEquals(2, DBHelper.getInstance().getDaoSession().getRequestParamsInSQLDao().count());
    }
}
