/*
 * Robolectric tests of the messages tab and the IM chat screen for the signed-in user 10001.
 * Messages are created before the screen that should show them is built: either sent through other
 * users' IM kit instances, or sent as task and table cards through OpenImMsgHelper. find, click
 * and shown locate views and texts by walking the view tree, and the group tests use them too.
 * chatWith builds a chat from the intent the app itself makes for a peer id. The card tests build
 * MainActivity first, because its setup registers the handler that draws custom cards.
 */
package com.selvobex.xietong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.openIM.table.main.ui.CustomerTableActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.workcircle.newshare.ui.ChooseTableActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The messages tab and a one-to-one chat as zhangwei (10001). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /**
     * Builds the chat from the intent ActivityActionHelper makes for the user id and runs it
     * through the full create, start and resume setup.
     */
    static Activity chatWith(String userId) {
        Intent intent = ActivityActionHelper.getImChattingIntent(RuntimeEnvironment.getApplication(), userId);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /** Clicks the nearest clickable view holding a TextView whose text matches. */
    static void click(View root, String text) {
        // Climbs through the parents of the matched text until one has a click listener, then
        // clicks that view. If no TextView matches, find returns null and this line throws
        // NullPointerException.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The TextView whose whole text matches the pattern. */
    static View find(View view, String text) {
        // Uses String.matches, so text is a regular expression that must cover the whole string. A
        // short label will not match a longer text, and dots or brackets need escaping. The search
        // is depth-first in child order and returns the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects texts from the whole decor view, so the title bar counts as well as the content
     * view.
     */
    static List<String> shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    /**
     * Returns the newest message in the owner's conversation with peer, creating the conversation
     * if it is absent; an empty conversation makes get(-1) throw IndexOutOfBoundsException.
     */
    static YWMessage lastMessage(String owner, String peer) {
        YWConversation c = YWAPI.getIMKitInstance(owner, null).getConversationService().getConversationCreater()
                .createConversationIfNotExist(peer);
        List<YWMessage> messages = c.getMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void messagesTabListsConversationsUnderTheAppsTitleBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab has loaded once the work-sharing row appears; the contacts icon must then start
        // the contacts screen with its title passed as an extra.
        assertTrue(AppTestSupport.idleUntil(() -> shown(main).toString().contains("工作分享")));
        main.findViewById(R.id.iv_contactPeople).performClick();
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(ContactPeopleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("通讯录", next.getStringExtra("actionBarTitle"));
    }

    /** Taps the messages tab's conversation row whose text matches; answers the screen it starts. */
    private static Intent openConversation(String rowPattern) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The patterns used here contain a newline, so the row's title and last-message preview
        // must sit in one TextView, separated by a line break.
        assertTrue(AppTestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), rowPattern) != null));
        View row = find(main.getWindow().getDecorView(), rowPattern);
        // Assumes the matched TextView is a direct child of the ListView; getPositionForView
        // supplies its adapter position for the click.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        return AppTestSupport.nextStartedActivity(main);
    }

    @Test
    public void groupConversationOpensTheGroupCentre() {
        // User 10004 sends a text to tribe 1460000002, so the group row appears with that text as
        // its preview. Tapping it must open the group centre for project 20002, not a chat.
        YWAPI.getIMKitInstance("10004", null).getConversationService().getConversationCreater()
                .createTribeConversation(1460000002L).getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage("活动物料已到"), 120, null);
        Intent next = openConversation("市场推广活动.*\n活动物料已到");
        assertEquals(TribeCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", ((Projects) next.getSerializableExtra("project")).getId());
    }

    @Test
    public void p2pConversationRowAndSenderShowThePeersNick() {
        // Sent from user 10002's kit to 10001, the message shows up as incoming in the signed-in
        // user's conversation list.
        YWAPI.getIMKitInstance("10002", null).getConversationService().getConversationCreater()
                .createConversationIfNotExist("10001").getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage("今晚加班吗"), 120, null);
        Intent next = openConversation("李娜.*\n今晚加班吗");
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, next).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> find(chat.getWindow().getDecorView(), "今晚加班吗") != null));
        // The bubble's parent must hold exactly two texts, the sender nick and then the message.
        View message = (View) find(chat.getWindow().getDecorView(), "今晚加班吗").getParent();
        assertEquals("[李娜, 今晚加班吗]", AppTestSupport.texts(message).toString());
    }

    @Test
    public void p2pChatTitleIsThePeersNick() {
        Activity chat = chatWith("10002");
        assertEquals("李娜", ((TextView) chat.findViewById(R.id.tv_nickName)).getText().toString());
    }

    @Test
    public void otherCompanyPeerIsNamedThroughFindSomeone() {
        Activity chat = chatWith("30001");
        TextView title = chat.findViewById(R.id.tv_nickName);
        // Peer 30001 belongs to another company. Its title appears only after a lookup, joining
        // the company name and the nick with a dash, which is why the test waits.
        assertTrue(AppTestSupport.idleUntil(() -> "合作伙伴有限公司-陈晨".equals(title.getText().toString())));
    }

    @Test
    public void taskCardShowsAndOpensTheTask() {
        OpenImMsgHelper.sendMessage("{\"id\":\"50001\",\"title\":\"整理需求文档\",\"distributeUserNick\":\"张伟\","
                        + "\"operatorUserNick\":\"李娜\",\"designateUserNick\":\"李娜\"}", OpenImMsgHelper.CustomMsgType.TASK,
                OpenImMsgHelper.MsgPurveyor.P2P_MSG, 10004, null);
        Robolectric.buildActivity(MainActivity.class).setup(); // registers the card handler
        Activity chat = chatWith("10004");
        // The wait's result is not checked; click below throws if the card title never appears.
        AppTestSupport.idleUntil(() -> shown(chat).toString().contains("整理需求文档"));
        click(chat.getWindow().getDecorView(), "整理需求文档");
        Intent next = AppTestSupport.nextStartedActivity(chat);
        assertEquals(TaskDetailActivityV3.class.getName(), next.getComponent().getClassName());
    }

    /** A task card whose summary names a new deadline without "将任务" shows that summary as it is. */
    @Test
    public void taskCardShowsADeadlineSummaryWithoutTheTaskWord() {
        // The summary is set after the card is built and before it is sent, replacing the summary
        // createCustomMessage produced.
        YWMessage card = OpenImMsgHelper.createCustomMessage("{\"id\":\"50001\",\"title\":\"整理需求文档\","
                        + "\"distributeUserNick\":\"张伟\",\"operatorUserNick\":\"李娜\"}", OpenImMsgHelper.CustomMsgType.TASK,
                OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        card.getMessageBody().setSummary("张伟任务完成时间修改为周五");
        OpenImMsgHelper.sendMessage(card, OpenImMsgHelper.MsgPurveyor.P2P_MSG, 10004, null);
        Robolectric.buildActivity(MainActivity.class).setup(); // registers the card handler
        Activity chat = chatWith("10004");
        assertTrue(AppTestSupport.idleUntil(() -> shown(chat).contains("张伟任务完成时间修改为周五")));
    }

    @Test
    public void tableCardShowsAndOpensTheTable() {
        OpenImMsgHelper.sendMessage("{\"id\":\"60001\",\"title\":\"季度销售表\",\"projectId\":\"20001\",\"sign\":\"s\","
                        + "\"goal\":100,\"currentSum\":40}", OpenImMsgHelper.CustomMsgType.TABLE,
                OpenImMsgHelper.MsgPurveyor.P2P_MSG, 10005, null);
        Robolectric.buildActivity(MainActivity.class).setup(); // registers the card handler
        Activity chat = chatWith("10005");
        AppTestSupport.idleUntil(() -> shown(chat).toString().contains("季度销售表"));
        click(chat.getWindow().getDecorView(), "季度销售表");
        Intent next = AppTestSupport.nextStartedActivity(chat);
        assertEquals(CustomerTableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("60001", next.getStringExtra("tableId"));
    }

    @Test
    public void shakeItemSendsAShakeCard() {
        Activity chat = chatWith("10002");
        click(chat.getWindow().getDecorView(), "抖一抖");
        // The shake item must send a card whose content contains "shake"; lastMessage reads it
        // from peer 10002's side of the conversation with 10001.
        AppTestSupport.idleUntil(() -> lastMessage("10002", "10001").getMessageBody().getContent().contains("shake"));
        assertEquals("[抖动窗口]", lastMessage("10002", "10001").getMessageBody().getSummary());
    }

    @Test
    public void taskItemOffersTextTaskForThePeer() {
        Activity chat = chatWith("10002");
        click(chat.getWindow().getDecorView(), "任务");
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the task-type dialog is the text-task choice; a different index would open
        // another screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent next = AppTestSupport.nextStartedActivity(chat);
        assertEquals(NewTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("conversationID"));
        // the new task goes to the peer, with its description as the first reply
        Activity newTask = Robolectric.buildActivity(NewTaskActivity.class, next).setup().get();
        ((EditText) newTask.findViewById(R.id.et_title)).setText("核对报价单");
        ((EditText) newTask.findViewById(R.id.content_text)).setText("今天下班前");
        // The action bar menu submits the task, and the screen finishing is taken as the sign the
        // request was answered. After that, the last entry in the server's tasks is the new one:
        // assigned to the peer, with the entered content as its reply abstract.
        newTask.findViewById(R.id.tv_actionbar_menu).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> newTask.isFinishing()));
        List<Object> tasks = AppTestSupport.server().state().list("tasks");
        com.alibaba.fastjson.JSONObject made = (com.alibaba.fastjson.JSONObject) tasks.get(tasks.size() - 1);
        assertEquals("核对报价单", made.getString("title"));
        assertEquals("10002", made.getString("operatorUserId"));
        assertEquals("今天下班前", made.getString("replyAbstract"));
    }

    /** Rotating the chat while the task-type choice is open closes the choice: it has no conversation then. */
    @Test
    public void taskTypeChoiceClosesWhenTheChatIsRecreated() {
        Intent intent = ActivityActionHelper.getImChattingIntent(RuntimeEnvironment.getApplication(), "10002");
        ActivityController<ChattingActivity> controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        click(controller.get().getWindow().getDecorView(), "任务");
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // recreate destroys and rebuilds the chat the way a configuration change does; idling the
        // main looper lets pending fragment work finish before the check.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the chat fragment being the first fragment in the activity's manager, with the
        // choice dialog held among that fragment's children.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().isEmpty());
        assertTrue(shown(controller.get()).contains("李娜"));
    }

    @Test
    public void noTasksForAnotherCompanysPeer() {
        Activity chat = chatWith("30001");
        click(chat.getWindow().getDecorView(), "任务");
        // For a peer from another company, the task item shows a toast and starts nothing.
        AppTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("不可以给别的公司派任务哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void tableItemOpensTheTablePicker() {
        Activity chat = chatWith("10002");
        click(chat.getWindow().getDecorView(), "表格");
        Intent next = AppTestSupport.nextStartedActivity(chat);
        assertEquals(ChooseTableActivity.class.getName(), next.getComponent().getClassName());
        // Only the extra's value is checked; the picker screen itself is never built.
        assertEquals("ChattingCustomAdvice", next.getStringExtra("EnterPage"));
    }
}
