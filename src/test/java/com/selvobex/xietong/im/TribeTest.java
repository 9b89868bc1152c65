/*
 * Robolectric tests of groups, meaning projects that own an IM tribe: starting them from the
 * contact picker, the group centre and its settings, plus notifications, a forced re-login and the
 * older tribe lists. Each test signs in on its own. Results are checked on both sides the app
 * writes to: the test server's project records, read with serverProject, and the IM tribe's member
 * list, read with imMembers. centre builds the group centre straight from a stored project. detail
 * opens the settings from the centre's menu only after asserting AppTestSupport.settled(); the
 * add, remove, rename and leave tests all go through that path.
 */
package com.selvobex.xietong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.me.memberInfo.MineTribeActivity;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.openIM.tribe.ui.AllTribeActivity;
import com.selvobex.xietong.app.openIM.tribe.ui.ModifyTribeNameActivity;
import com.selvobex.xietong.app.openIM.tribe.ui.TribeDetailActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.storage.ProjectsSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.workcircle.ui.StartChattingFromContact;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Groups (projects with an IM tribe): start, centre, settings; the older tribe screens. */
@RunWith(RobolectricTestRunner.class)
public class TribeTest {

    static JSONObject serverProject(String id) {
        return AppTestSupport.server().state().find("projects", id);
    }

    /**
     * Collects the tribe's member ids in the order the tribe service returns them; the
     * group-creation test's list comparison depends on that order.
     */
    static List<String> imMembers(long tribeId) {
        List<String> ids = new ArrayList<>();
        for (YWTribeMember member : IYWTribeService.tribe(tribeId, "").getMembers()) {
            ids.add(member.getUserId());
        }
        return ids;
    }

    /** The group centre on its chat tab for the user's stored project with this tribe, as the list opens it. */
    static TribeCenterActivity centre(String openimId) {
        // The wait's result is not asserted; if no project with this tribe id ever appears, the
        // centre gets a null project extra.
        AppTestSupport.idleUntil(() -> ProjectsSQLManager.getInstance().queryProjectByOpenImId(openimId) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeCenterActivity.class);
        intent.putExtra("project", ProjectsSQLManager.getInstance().queryProjectByOpenImId(openimId));
        // TAB_CHAT selects the third tab, index 2, which centreHasTaskTableAndChatTabs checks.
        intent.putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_CHAT);
        return Robolectric.buildActivity(TribeCenterActivity.class, intent).setup().get();
    }

    /**
     * The group settings, opened from the centre's menu once the centre's own member query (queryProjectById) is
     * answered. Robolectric hands the settings the centre's project object itself, not a parceled copy, so an
     * answer landing later would replace the member list the settings just set up.
     */
    static TribeDetailActivity detail(String openimId) {
        TribeCenterActivity centre = centre(openimId);
        assertTrue(AppTestSupport.settled());
        centre.findViewById(R.id.btn_actionbar_menu).performClick();
        Intent next = AppTestSupport.nextStartedActivity(centre);
        return Robolectric.buildActivity(TribeDetailActivity.class, next).setup().get();
    }

    static List<User> users(String... ids) {
        List<User> users = new ArrayList<>();
        for (String id : ids) {
            users.add(WJBUserSQLManager.getInstance().findUserByUserId(id));
        }
        return users;
    }

    /** The contact picker as the messages tab's "+" → 发起聊天 opens it. */
    static Activity chatPicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The popup this button opens is fetched as the shadow application's latest popup, and its
        // add-chat entry must start the contact picker.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.iv_send_something) != null);
        main.findViewById(R.id.iv_send_something).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.layout_addChat).performClick();
        Intent next = AppTestSupport.nextStartedActivity(main);
        return Robolectric.buildActivity(ContactPeopleActivity.class, next).setup().get();
    }

    @Test
    public void oneContactStartsAChat() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        Activity contacts = chatPicker();
        // Calls startChatting directly with the chosen users instead of picking them in the
        // picker's UI; a single user must lead to a one-to-one chat.
        new StartChattingFromContact(contacts).startChatting(users("10003"));
        Intent next = AppTestSupport.nextStartedActivity(contacts);
        assertEquals(ChattingActivity.class.getName(), next.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, next).setup().get();
        assertTrue(ChatTest.shown(chat).contains("王强"));
    }

    @Test
    public void severalContactsMakeAGroupWithATribe() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        Activity contacts = chatPicker();
        // Two users plus the creator make a group. The app must create a server project titled
        // after the creator, and a tribe whose members come back as 10002, 10004 and then the
        // creator, 10001.
        new StartChattingFromContact(contacts).startChatting(users("10002", "10004"));
        Intent next = AppTestSupport.nextStartedActivity(contacts);
        assertEquals(TribeCenterActivity.class.getName(), next.getComponent().getClassName());
        Projects group = (Projects) next.getSerializableExtra("project");
        assertEquals("张伟建立的群", serverProject(group.getId()).getString("title"));
        long tribeId = Long.parseLong(group.getOpenimId());
        assertEquals(Arrays.asList("10002", "10004", "10001"), imMembers(tribeId));
        // Member 10004 must receive one message in the new tribe, counted as unread on that
        // member's side. This wait's result is unchecked, and the count assertion follows it.
        AppTestSupport.idleUntil(() -> !YWAPI.getIMKitInstance("10004", null).getConversationService()
                .getConversationCreater().createTribeConversation(tribeId).getMessages().isEmpty());
        assertEquals(1, YWAPI.getIMKitInstance("10004", null).getConversationService().getConversationCreater()
                .createTribeConversation(tribeId).getUnreadCount());
    }

    @Test
    public void centreHasTaskTableAndChatTabs() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        TribeCenterActivity centre = centre("1460000001");
        TabLayout tabs = centre.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount()); // task, table, chat (icons only)
        // Position 2 is the chat tab the currentTab extra asked for, and the chat input's voice
        // button label shows that the tab's content loaded.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(AppTestSupport.idleUntil(() -> ChatTest.shown(centre).contains("按住 说话")));
    }

    @Test
    public void ownerAddsAMember() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        TribeDetailActivity detail = detail("1460000001");
        GridView grid = detail.findViewById(R.id.gridview_userIcon);
        // Position 0 of the member grid is the add-member cell. The picker's answer is then
        // delivered by hand, with the contact picker's result code and an allUsers list holding
        // user 10004.
        grid.performItemClick(null, 0, 0); // 添加成员
        Intent picker = AppTestSupport.nextStartedActivity(detail);
        Intent picked = new Intent().putExtra("allUsers", new ArrayList<>(users("10004")));
        shadowOf(detail).receiveResult(picker, ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY, picked);
        // The addition must reach both the server project's memberIds and the IM tribe, and the
        // new member's nick must then show in the settings.
        assertTrue(AppTestSupport.idleUntil(() -> serverProject("20001").getJSONArray("memberIds").contains("10004")));
        assertTrue(imMembers(1460000001L).contains("10004"));
        assertTrue(ChatTest.shown(detail).contains("刘洋"));
    }

    @Test
    public void ownerRemovesAMember() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        TribeDetailActivity detail = detail("1460000001");
        assertTrue(ChatTest.shown(detail).contains("王强"));
        ((GridView) detail.findViewById(R.id.gridview_userIcon)).performItemClick(null, 1, 1); // 移出成员
        // Grid position 1 switches the grid into remove mode, shown by the cancel-removal label;
        // the delete icon is then found next to the member's nick text.
        AppTestSupport.idleUntil(() -> ChatTest.shown(detail).contains("取消移出"));
        ((android.view.View) ChatTest.find(detail.getWindow().getDecorView(), "王强").getParent())
                .findViewById(R.id.iv_delete).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !serverProject("20001").getJSONArray("memberIds").contains("10003")));
        assertFalse(imMembers(1460000001L).contains("10003"));
    }

    @Test
    public void ownerRenamesTheGroup() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        TribeDetailActivity detail = detail("1460000001");
        // Clicking the group's current title is what opens the rename screen.
        ChatTest.click(detail.getWindow().getDecorView(), "新版官网上线");
        Intent next = AppTestSupport.nextStartedActivity(detail);
        ModifyTribeNameActivity rename = Robolectric.buildActivity(ModifyTribeNameActivity.class, next).setup().get();
        ((EditText) rename.findViewById(R.id.et_modifyTribeName)).setText("官网二期");
        ChatTest.click(rename.getWindow().getDecorView(), "保存");
        assertTrue(AppTestSupport.idleUntil(rename::isFinishing));
        assertEquals("官网二期", serverProject("20001").getString("title"));
        // The new name must reach both the server project's title and the IM tribe's name.
        assertEquals("官网二期", IYWTribeService.tribe(1460000001L, "").getTribeName());
    }

    @Test
    public void memberLeavesTheGroup() {
        // Runs as user 10002, a member of project 20001. Leaving is confirmed through the dialog's
        // positive button, after which the screen finishes and 10002 must be gone from both the
        // project and the tribe.
        AppTestSupport.loginAs("lina01", "ln123456");
        TribeDetailActivity detail = detail("1460000001");
        ChatTest.click(detail.getWindow().getDecorView(), "退出该群");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(detail::isFinishing));
        assertFalse(serverProject("20001").getJSONArray("memberIds").contains("10002"));
        assertFalse(imMembers(1460000001L).contains("10002"));
    }

    @Test
    public void quietGroupNotifiesWithoutSound() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        // the next start finds the saved login and sets up the IM's notifications, as AppGlobal.onCreate does
        OpenIMLoginHelper.getInstance().initOpenImSDK(RuntimeEnvironment.getApplication());
        TribeDetailActivity detail = detail("1460000002");
        // The same text is sent once before the switch is toggled and once after, so the two
        // notifications can differ only in the settings they carry.
        Notification loud = notifyFromLiuyang("周五前交方案");
        View quietSwitch = detail.findViewById(R.id.iv_tribeSwitch);
        // A down event followed by an up event at (1,1) drives the switch through its touch
        // handling instead of a click.
        quietSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        quietSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Notification quiet = notifyFromLiuyang("周五前交方案");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Sound and vibration are read from each notification's channel, so the quiet setting must
        // post to a different channel than the loud one.
        NotificationChannel loudChannel = manager.getNotificationChannel(loud.getChannelId());
        assertTrue(loudChannel.getSound() != null && loudChannel.shouldVibrate());
        NotificationChannel quietChannel = manager.getNotificationChannel(quiet.getChannelId());
        assertTrue(quietChannel.getSound() == null && !quietChannel.shouldVibrate());
    }

    /** A group message from 10004 as the signed-in user's phone shows it. */
    private static Notification notifyFromLiuyang(String text) {
        // Returns the last notification the shadow manager holds after the send. No looper is
        // idled in between, so the send must post its notification synchronously.
        YWAPI.getIMKitInstance("10004", null).getConversationService().getConversationCreater()
                .createTribeConversation(1460000002L).getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage(text), 120, null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void loggedInElsewhereAsksToSignInAgain() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Raises the logged-in-elsewhere event for user 10001; the app must answer with an alert
        // that has the expected title.
        IYWLoginService.loggedInElsewhere("10001");
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("您的账户在别处登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Counting calls before the click lets the wait look only at requests made after it, where
        // a login request must appear.
        int before = AppTestSupport.server().calls().size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.server().calls().subList(before,
                AppTestSupport.server().calls().size()).contains("work/checkIn.htm m=MobileLogin")));
    }

    @Test
    public void olderTribeScreensListTheTribes() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        Activity all = Robolectric.buildActivity(AllTribeActivity.class).setup().get();
        // The all-tribes list shows a tribe id as text, and the mine list shows a group title.
        assertTrue(AppTestSupport.idleUntil(() -> ChatTest.shown(all).contains("1460000002")));
        Activity mine = Robolectric.buildActivity(MineTribeActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ChatTest.shown(mine).contains("市场推广活动")));
    }
}
