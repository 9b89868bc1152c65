/*
 * Robolectric tests for the contacts screen and the older member picker, run against the local
 * database and a server whose calls AppTestSupport records. Each test starts logged in through
 * setUp, and a few tests log in again as another account before building any screen. contacts()
 * builds the screen with the given mode extras and returns only after AppTestSupport reports the
 * app settled. tapRow polls a list until a visible row shows a text, then clicks it through the
 * list's own item-click path. Assertions read texts gathered from views, started and result
 * intents, and stored user rows; some tests make a pick and then read its effect back in the same
 * test.
 */
package com.selvobex.xietong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.me.memberInfo.CommonMemberActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.storage.DBDaoController;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.ui.MemberPickerActivity;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        // Every test begins under this account. Tests that need another account call loginAs again
        // before they build their first screen.
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /**
     * The contacts screen as a caller opens it: title extras plus the given mode flags set to true. It is handed
     * over once its refresh from the server is stored, which first empties the department links.
     */
    private static ContactPeopleActivity contacts(String... modes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleActivity.class)
                .putExtra("actionBarTitle", "通讯录").putExtra("previousTitle", "我");
        // Each name becomes a boolean extra set to true, so contacts("isSelectedMode", "isRadio")
        // opens the single-pick form. With no names the screen opens in its plain browsing form.
        for (String mode : modes) {
            intent.putExtra(mode, true);
        }
        ContactPeopleActivity contacts = Robolectric.buildActivity(ContactPeopleActivity.class, intent).setup().get();
        // Asserting the result makes a refresh that never settles fail here, instead of surfacing
        // later as a missing text.
        assertTrue(AppTestSupport.settled());
        return contacts;
    }

    /** Taps the row of the list that shows the text, once the list shows it. */
    private static void tapRow(Activity activity, int listId, String text) {
        // A one-element array is used because the lambda cannot assign a local variable but can
        // fill an array slot.
        final View[] row = new View[1];
        assertTrue(text, AppTestSupport.idleUntil(() -> {
            ListView list = (ListView) activity.findViewById(listId);
            // The list may not be inflated yet. Then the null check skips the loop, the predicate
            // returns false and polling continues.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // Only rows currently shown count, so a row with the same text in a closed drawer
                // is ignored. If several rows match, the last in child order is kept.
                if (list.getChildAt(i).isShown() && AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        ListView list = (ListView) activity.findViewById(listId);
        // The child view is mapped to its adapter position because child indexes and adapter
        // positions differ once the list scrolls or recycles rows.
        int position = list.getPositionForView(row[0]);
        // performItemClick goes through the list's OnItemClickListener as a real tap would. The id
        // argument is passed as 0.
        list.performItemClick(row[0], position, 0);
    }

    /**
     * Collects texts from the whole window, for checks where a text only has to appear somewhere
     * on the screen.
     */
    private static List<String> shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    /**
     * Reads the "allUsers" extra as a list of User and keeps their work nicknames in list order,
     * so callers compare order as well as content. A missing extra makes the loop throw
     * NullPointerException.
     */
    private static List<String> nicks(Intent result) {
        List<String> nicks = new ArrayList<String>();
        for (User user : (List<User>) result.getSerializableExtra("allUsers")) {
            nicks.add(user.getWorkNick());
        }
        return nicks;
    }

    @Test
    public void contactsFromTheMeTabShowCompanyAndDepartmentAndRefreshFromTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_mainTabs)).getChildAt(3).performClick();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.contact) != null);
        main.findViewById(R.id.contact).performClick();
        // The intent is only captured here; the test builds the screen itself with it.
        Intent open = AppTestSupport.nextStartedActivity(main);
        // The call count is taken before the screen exists, so the sublist checked below holds
        // only calls made after this point.
        int calls = AppTestSupport.server().calls().size();
        ContactPeopleActivity contacts = Robolectric.buildActivity(ContactPeopleActivity.class, open).setup().get();
        // This check runs straight after setup with no idling, so these texts must come from data
        // already stored, not from the refresh.
        assertTrue(shown(contacts).containsAll(Arrays.asList("通讯录", "组织架构", "示例科技有限公司", "我的部门", "总经办", "我的群组")));
        // Recorded calls have the form "path m=method"; the refresh is the findAllUserAndDept
        // call.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.server().calls().subList(calls, AppTestSupport.server().calls().size())
                .contains("work/mobileUserInfo.htm m=findAllUserAndDept")));
    }

    @Test
    public void memberStructureShowsADepartmentsPeopleInTheDrawer() {
        ContactPeopleActivity contacts = contacts();
        // Opens the department list; the tapped department then fills the right-hand drawer.
        contacts.findViewById(R.id.layout_memberStructure).performClick();
        tapRow(contacts, R.id.lv_member_structure, "研发部");
        // The drawer header shows the department name with its member count in parentheses,
        // "研发部(2)" for its two members.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(contacts.findViewById(R.id.layout_rightDrawer))
                .containsAll(Arrays.asList("研发部(2)", "李娜", "王强"))));
        tapRow(contacts, R.id.lv_memberPeopleDrawer, "王强");
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The tapped member is user 10003. The default 0 makes a missing extra fail the
        // comparison.
        assertEquals(10003L, profile.getLongExtra("targetUserId", 0));
    }

    @Test
    public void myDepartmentsListsEveryDepartmentOfTheUser() {
        // This account belongs to two departments, so both must be listed.
        AppTestSupport.loginAs("wangqiang", "wq123456");
        ContactPeopleActivity contacts = contacts();
        contacts.findViewById(R.id.layout_mineDepartments).performClick();
        // Each department is listed with its member count followed by "人": 2 for one department, 3
        // for the other.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(contacts.findViewById(R.id.layout_contact_people))
                .containsAll(Arrays.asList("研发部", "2人", "市场部", "3人"))));
    }

    @Test
    public void myTribesListsTheUsersProjectsAndOpensTheTribeChat() {
        ContactPeopleActivity contacts = contacts();
        contacts.findViewById(R.id.layout_mineTribe).performClick();
        tapRow(contacts, R.id.lv_mineAllTribe, "市场推广活动");
        assertTrue(shown(contacts).contains("新版官网上线"));
        Intent tribe = shadowOf(contacts).getNextStartedActivity();
        assertEquals(TribeCenterActivity.class.getName(), tribe.getComponent().getClassName());
        // The started chat carries the tapped project as a Projects extra, identified here by id
        // "20002".
        assertEquals("20002", ((Projects) tribe.getSerializableExtra("project")).getId());
    }

    @Test
    public void searchFindsContactsAndDepartmentsAndRemembersTheOpenedOne() {
        ContactPeopleActivity contacts = contacts();
        contacts.findViewById(R.id.layout_searchStatic).performClick();
        EditText search = (EditText) contacts.findViewById(R.id.et_search);
        // This query matches a department name and a person in it, so both kinds of result appear.
        search.setText("市场");
        tapRow(contacts, R.id.lv_search_result, "刘洋");
        // After the tap, both the department section header and the person's row text are on
        // screen.
        assertTrue(shown(contacts).containsAll(Arrays.asList("部门", "体验用户")));
        assertEquals(PersonalProfileActivity.class.getName(),
                shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // Clearing the query swaps the results for the search history layout.
        search.setText("");
        AppTestSupport.idleUntil(() -> contacts.findViewById(R.id.layout_searchHistory).isShown());
        // The wait above is not asserted, so a history that never shows fails here instead.
        assertTrue(AppTestSupport.texts(contacts.findViewById(R.id.layout_searchHistory)).contains("刘洋"));
    }

    @Test
    public void searchFindsATribeTheMainScreenSynced() {
        // Building the main screen starts its tribe sync. This screen is never shown; it only
        // fills the tribe table.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The search below reads tribes from the database, so it must wait until both synced rows
        // are stored.
        assertTrue(AppTestSupport.idleUntil(() -> DBDaoController.getWjbtribeDao().count() == 2));
        ContactPeopleActivity contacts = contacts();
        contacts.findViewById(R.id.layout_searchStatic).performClick();
        ((EditText) contacts.findViewById(R.id.et_search)).setText("官网");
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(contacts.findViewById(R.id.lv_search_result))
                .containsAll(Arrays.asList("我的群", "新版官网上线"))));
    }

    @Test
    public void manyPickReturnsTheCheckedPeopleWhoBecomeFrequentContacts() {
        // Multi-pick mode: people are checked and returned together through the confirm button.
        ContactPeopleActivity picker = contacts("isSelectedMode");
        picker.findViewById(R.id.layout_memberStructure).performClick();
        tapRow(picker, R.id.lv_member_structure, "研发部");
        // Select-all checks every member of the department opened in the drawer, here two people.
        picker.findViewById(R.id.layout_selectAll).performClick();
        picker.findViewById(R.id.btn_enterContact).performClick();
        // The picker hands its choice back with result code 26 and the list under "allUsers".
        assertEquals(26, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("李娜", "王强"), nicks(shadowOf(picker).getResultIntent()));

        ContactPeopleActivity home = contacts();
        // A new plain contacts screen lists frequent contacts; the pick above should have added
        // both people, hence the wait for two rows.
        AppTestSupport.idleUntil(() -> ((ListView) home.findViewById(R.id.lv_commonlyUsedContact)).getChildCount() == 2);
        assertTrue(AppTestSupport.texts(home.findViewById(R.id.lv_commonlyUsedContact)).containsAll(Arrays.asList("李娜", "王强")));
    }

    @Test
    public void onePickReturnsTheTappedPersonAndCountsHimFrequent() {
        // With "isRadio" as well, a single tap picks a person and the picker finishes without a
        // confirm step.
        ContactPeopleActivity picker = contacts("isSelectedMode", "isRadio");
        picker.findViewById(R.id.layout_memberStructure).performClick();
        tapRow(picker, R.id.lv_member_structure, "市场部");
        tapRow(picker, R.id.lv_memberPeopleDrawer, "刘洋");
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("刘洋"), nicks(shadowOf(picker).getResultIntent()));

        // A second picker lists the person picked above among frequent contacts, so the tap here
        // picks from that list.
        ContactPeopleActivity again = contacts("isSelectedMode", "isRadio");
        tapRow(again, R.id.lv_commonlyUsedContact, "刘洋");
        assertEquals(Arrays.asList("刘洋"), nicks(shadowOf(again).getResultIntent()));
        // User 10004 was picked twice, once from the drawer and once from the frequent list, so
        // the stored count is 2.
        assertEquals(2, (int) WJBUserSQLManager.getInstance().findUserByUserId("10004").getCommonlyUsedCount());
    }

    @Test
    public void onePickFromSearchAlsoCountsAsFrequent() {
        ContactPeopleActivity picker = contacts("isSelectedMode", "isRadio");
        picker.findViewById(R.id.layout_searchStatic).performClick();
        ((EditText) picker.findViewById(R.id.et_search)).setText("lina");
        tapRow(picker, R.id.lv_search_result, "李娜");
        assertEquals(Arrays.asList("李娜"), nicks(shadowOf(picker).getResultIntent()));
        // A single pick made from search results counts once toward user 10002's frequent count.
        assertEquals(1, (int) WJBUserSQLManager.getInstance().findUserByUserId("10002").getCommonlyUsedCount());
    }

    @Test
    public void withNoStoredContactsTheHomeWaitsForTheRefresh() {
        // Pending asynchronous writes are flushed first, so none of them can add users back after
        // the table is emptied.
        DBHelper.getInstance().getDaoAsyncSession().waitForCompletion();
        DBHelper.getInstance().getDaoSession().getUserDao().deleteAll();
        ContactPeopleActivity contacts = contacts();
        // With no stored users, the screen opens a progress dialog that waits for the refresh.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(progress.getWindow().getDecorView()).contains("正在刷新联系人"));
        // The wait ends only when the dialog has closed and the home content is drawn.
        assertTrue(AppTestSupport.idleUntil(() -> !progress.isShowing() && shown(contacts).contains("组织架构")));
        // The refresh stored five users into the emptied table.
        assertEquals(5, DBHelper.getInstance().getDaoSession().getUserDao().count());
    }

    /** With no stored contacts and no network, the failed refresh ends the wait and the home shows. */
    @Test
    public void withNoStoredContactsAFailedRefreshStillShowsTheHome() {
        DBHelper.getInstance().getDaoAsyncSession().waitForCompletion();
        DBHelper.getInstance().getDaoSession().getUserDao().deleteAll();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the refresh fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ContactPeopleActivity contacts = contacts();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(progress.getWindow().getDecorView()).contains("正在刷新联系人"));
        assertTrue(AppTestSupport.idleUntil(() -> !progress.isShowing() && shown(contacts).contains("组织架构")));
    }

    @Test
    public void departmentPickReturnsNamesAndIds() {
        // In department-pick mode the department list is shown directly, with no need to open
        // member structure first.
        ContactPeopleActivity picker = contacts("isSelectDept");
        tapRow(picker, R.id.lv_member_structure, "研发部");
        picker.findViewById(R.id.layout_selectAll).performClick();
        picker.findViewById(R.id.btn_enterContact).performClick();
        assertEquals(26, shadowOf(picker).getResultCode());
        // The result text joins the chosen names with "、", then "_wjb_", then each id followed by
        // a comma: O2 for the department, U10002 and U10003 for its members.
        assertEquals("研发部、李娜、王强、_wjb_O2,U10002,U10003,", shadowOf(picker).getResultIntent().getStringExtra("lookDes"));
    }

    @Test
    public void oldMemberPickerRefreshesAndListsTheCompanysPeople() {
        int calls = AppTestSupport.server().calls().size();
        // The older picker takes its title from "head_title".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberPickerActivity.class).putExtra("head_title", "选择成员");
        MemberPickerActivity picker = Robolectric.buildActivity(MemberPickerActivity.class, intent).setup().get();
        ExpandableListView team = (ExpandableListView) picker.findViewById(R.id.team);
        // Both conditions are needed: the refresh call must be made, and the adapter must have
        // groups before one can be expanded.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.server().calls().subList(calls, AppTestSupport.server().calls().size())
                .contains("work/mobileUserInfo.htm m=findAllUserAndDept") && team.getExpandableListAdapter().getGroupCount() > 0));
        // Group index 1 is the second group. Its header and members must appear together with the
        // other group headers.
        team.expandGroup(1);
        // Group headers show the department name with its member count in parentheses.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(team)
                .containsAll(Arrays.asList("总经办(1)", "研发部(2)", "李娜", "王强", "市场部(3)"))));
    }

    /** 刘洋's avatar: the address the contacts answer gives is the one the login answer gives, and it serves an image. */
    @Test
    public void aContactsAvatarLoadsFromTheAddressBothAnswersGive() throws IOException {
        // Pending writes are flushed so the stored icon address is read from a complete user row.
        DBHelper.getInstance().getDaoAsyncSession().waitForCompletion();
        // The stored address is read before logging in again, so the comparison uses the contacts
        // answer and not data the login might rewrite.
        String contact = WJBUserSQLManager.getInstance().findUserByUserId("10004").getUserIcon();
        AppTestSupport.loginAs("liuyang", "ly123456");
        assertEquals(LoginResponse.instance().getUserIcon(), contact);
        HttpURLConnection connection = (HttpURLConnection) new URL(contact).openConnection();
        assertEquals(200, connection.getResponseCode());
        // ImageIO.read returns null when no installed reader can decode the stream, so a non-null
        // result shows the bytes form an image.
        assertNotNull(ImageIO.read(connection.getInputStream()));
    }

    @Test
    public void memberDetailShowsNameAndPhone() {
        // An empty icon address is passed, so the screen shows its details without loading an
        // avatar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonMemberActivity.class)
                .putExtra("phone", "13800000002").putExtra("nickName", "李娜").putExtra("userIcon", "");
        Activity detail = Robolectric.buildActivity(CommonMemberActivity.class, intent).setup().get();
        assertTrue(shown(detail).containsAll(Arrays.asList("详细信息", "李娜", "13800000002")));
        detail.findViewById(R.id.phone_icon).performClick();
        // Tapping the phone icon shows this toast instead of starting a call.
        assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
    }
}
