/*
 * Exercises the main screen's mini-app tab and the tables mini app reached from it. This covers
 * the desktop grid, the tables home with its share folder, group folders and private tables, and
 * drag reordering stored on the server. It also covers the screens each row opens and the editing
 * of cells. Static helpers build the path step by step: miniTab opens the tab, tapDesktop opens an
 * app, tablesHome waits for the loaded list and tapRow opens a row, and other test classes reuse
 * them. Tests read and change the server state through AppTestSupport and then check what the
 * screens show.
 */
package com.selvobex.xietong.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.miniApplication.bnTable.adapter.TableListViewAdapterTest;
import com.selvobex.xietong.app.miniApplication.bnTable.ui.BNShareTableActivity;
import com.selvobex.xietong.app.openIM.table.main.model.LoadTableResponse;
import com.selvobex.xietong.app.openIM.table.main.ui.CustomerTableActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.storage.ProjectsSQLManager;
import com.selvobex.xietong.task.TaskUi;
import android.support.design.widget.TabLayout;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The mini-app tab: its desktop and the tables mini app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    /**
     * Every test starts logged in as the same account, so the tables home shows that account's
     * lists and stored order.
     */
    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /** Opens the main screen's mini-app tab and waits for its desktop grid. */
    static MainActivity miniTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_mainTabs);
        // The third button of the tab group is the mini-app tab; the wait for its grid label
        // follows.
        tabs.getChildAt(2).performClick();
        shows(main, "表格");
        return main;
    }

    /** Runs the looper (frames included) until the screen shows the text. */
    static boolean shows(final Activity activity, final String text) {
        // Each poll first advances the main looper by 50 ms, so posted and delayed work such as
        // frames runs between checks. The result is whether the text appeared before idleUntil
        // gave up.
        return AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return AppTestSupport.texts(activity.getWindow().getDecorView()).contains(text);
        });
    }

    /**
     * Clicks every grid child whose texts include the name, not only the first. Only children
     * already laid out are searched.
     */
    static void tapDesktop(MainActivity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.gv_miniApp);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppTestSupport.texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
            }
        }
    }

    /** The tables home, loaded. */
    static MainActivity tablesHome() {
        MainActivity main = miniTab();
        tapDesktop(main, "表格");
        shows(main, "我的周计划");
        return main;
    }

    /**
     * Searches only the rows the RecyclerView has bound as children, so a row scrolled out of view
     * is not found; every matching row is clicked.
     */
    static void tapRow(Activity activity, String title) {
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.rv_tableList)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
    }

    static List<String> rows(Activity activity) {
        return AppTestSupport.texts(activity.findViewById(R.id.rv_tableList));
    }

    @Test
    public void desktopShowsTheMiniAppsWithApprovalForAnOldCompany() {
        List<String> texts = AppTestSupport.texts(miniTab().findViewById(R.id.gv_miniApp));
        assertEquals("[知识库, 表格, 审批, 任务]", texts.toString());
    }

    @Test
    public void tablesHomeListsShareFolderGroupFoldersAndPrivateTables() {
        List<String> rows = rows(tablesHome());
        // The whole row list is passed as the failure message, so a failed order check shows every
        // row.
        assertTrue(rows.toString(), rows.indexOf("分享给我的") < rows.indexOf("新版官网上线"));
        assertTrue(rows.contains("已与4个群成员共享"));
        assertTrue(rows.indexOf("市场推广活动") < rows.indexOf("我的周计划"));
        // A table that is only shared to the user appears inside the share folder, not on the home
        // list.
        assertTrue(!rows.contains("客户回访记录"));
    }

    @Test
    public void draggedOrderIsStoredAndSurvivesReload() {
        MainActivity main = tablesHome();
        RecyclerView list = ((EasyRecyclerView) main.findViewById(R.id.rv_tableList)).getRecyclerView();
        // The list adapter is wrapped for dragging; findWrappedAdapter unwraps it so that
        // onMoveItem can be called as a drag would call it.
        TableListViewAdapterTest adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), TableListViewAdapterTest.class);
        // Moves item 3 to position 0; the stored order checked below then starts with table_30003,
        // followed by the share folder and two folders.
        adapter.onMoveItem(3, 0);
        // The order is saved under key 10001 in tableSort; waiting for that key keeps the test
        // from reading before the request lands.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().state().data.getJSONObject("tableSort").containsKey("10001"));
        assertEquals("[\"table_30003\",\"share_-1\",\"folder_20001\",\"folder_20002\"]",
                AppTestSupport.server().state().data.getJSONObject("tableSort").getString("10001").replace(", ", ","));

        // Half a second of looper time lets the drag settle before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapRow(main, "我的周计划");
        assertEquals(CustomerTableActivity.class.getName(), AppTestSupport.nextStartedActivity(main).getComponent().getClassName());

        // A second main screen loads the list again from the server, so the order checked there is
        // the stored one.
        MainActivity again = tablesHome();
        shows(again, "分享给我的");
        List<String> rows = rows(again);
        assertTrue(rows.toString(), rows.indexOf("我的周计划") < rows.indexOf("分享给我的"));
    }

    /** The app shows only what the stored order names: a table made after a sort must still be listed. */
    @Test
    public void tableMadeAfterSortingStillShows() {
        JSONObject data = AppTestSupport.server().state().data;
        // Stores an order that names only four entries, then adds a table that the order does not
        // name: a copy of the third stored table with a new id and title.
        data.getJSONObject("tableSort").put("10001", "[\"table_30003\",\"share_-1\",\"folder_20001\",\"folder_20002\"]");
        // Cloning keeps the copy apart from the source, so changing its id and title leaves the
        // source table as it was.
        JSONObject table = (JSONObject) data.getJSONArray("tables").getJSONObject(2).clone();
        table.put("id", "30009");
        table.put("title", "新建表格");
        data.getJSONArray("tables").add(table);
        MainActivity main = tablesHome();
        assertTrue(shows(main, "新建表格"));
        List<String> rows = rows(main);
        // The stored order must still apply to the entries it names.
        assertTrue(rows.toString(), rows.indexOf("我的周计划") < rows.indexOf("分享给我的"));
    }

    @Test
    public void shareFolderOpensTablesSharedToMe() {
        MainActivity main = tablesHome();
        tapRow(main, "分享给我的");
        Intent next = AppTestSupport.nextStartedActivity(main);
        Activity shared = Robolectric.buildActivity(BNShareTableActivity.class, next).setup().get();
        assertTrue(shows(shared, "客户回访记录"));
    }

    @Test
    public void groupFolderOpensTheTribeCentreOnItsTables() {
        MainActivity main = tablesHome();
        tapRow(main, "新版官网上线");
        Intent next = AppTestSupport.nextStartedActivity(main);
        // The intent carries the tab to open, and the group folder must ask for the table tab.
        assertEquals(TribeCenterActivity.TabsInfoEnum.TAB_TABLE, next.getSerializableExtra("currentTab"));
        Activity centre = Robolectric.buildActivity(TribeCenterActivity.class, next).setup().get();
        assertTrue(shows(centre, "官网上线进度"));
        // The centre lists only this group's tables, so a table of another group must not appear.
        assertTrue(!AppTestSupport.texts(centre.getWindow().getDecorView()).contains("推广渠道预算"));
    }

    /** The task list opens a group's centre on its tasks; its 表格 tab lists the group's tables. */
    @Test
    public void tribeCentreTableTabListsTheGroupsTables() {
        // the project list is stored after login on the database's async session
        AppTestSupport.idleUntil(() -> ProjectsSQLManager.getInstance().queryProjectByProjectId("20002") != null);
        // Builds the centre directly with the project read from the database, starts it on the
        // task tab and then switches to the table tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeCenterActivity.class);
        intent.putExtra("project", ProjectsSQLManager.getInstance().queryProjectByProjectId("20002"));
        intent.putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_TASK);
        Activity centre = Robolectric.buildActivity(TribeCenterActivity.class, intent).setup().get();
        TabLayout tabs = (TabLayout) CrmTest.find(centre.getWindow().getDecorView(), TabLayout.class);
        // The tab is chosen by the enum's ordinal, so the layout's tab order must follow the enum
        // order.
        tabs.getTabAt(TribeCenterActivity.TabsInfoEnum.TAB_TABLE.ordinal()).select();
        assertTrue(shows(centre, "推广渠道预算"));
    }

    /** The soft keyboard is up while the user types (Robolectric's keyboard never is). */
    @Implements(InputMethodManager.class)
    public static class KeyboardUp extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            // Always reporting the keyboard as active lets the table screen behave as it does when
            // the user is typing.
            return true;
        }
    }

    /** Taps the table cell showing the text, which opens the input bar on it. */
    private static void tapCell(CustomerTableActivity table, String text) {
        assertTrue(shows(table, text));
        // Searches the touchable views inside the table and clicks each TextView whose text equals
        // the given text exactly.
        for (View cell : table.getWindow().getDecorView().findViewById(R.id.table).getTouchables()) {
            if (cell instanceof TextView && text.equals(((TextView) cell).getText().toString())) {
                cell.performClick();
            }
        }
    }

    @Test
    @Config(shadows = KeyboardUp.class)
    public void editedCellIsSavedAndLoadedBack() {
        MainActivity main = tablesHome();
        tapRow(main, "我的周计划");
        Intent next = AppTestSupport.nextStartedActivity(main);
        CustomerTableActivity table = Robolectric.buildActivity(CustomerTableActivity.class, next).setup().get();
        // Tapping the cell opens the input bar. The new text is then confirmed with the enter
        // button and saved with the action-bar menu.
        tapCell(table, "进行中");
        ((EditText) table.findViewById(R.id.et_input)).setText("完成");
        table.findViewById(R.id.btn_enterData).performClick();
        table.findViewById(R.id.tv_actionbar_menu).performClick();
        // Waits until the server's table 30003 holds the new text at row 2, column 2 of its data.
        AppTestSupport.idleUntil(() -> "完成".equals(AppTestSupport.server().state().find("tables", "30003")
                .getJSONArray("data").getJSONArray(2).getString(2)));

        // A new activity built from the same intent loads the table again from the server;
        // tableData stays null until that load ends.
        CustomerTableActivity reopened = Robolectric.buildActivity(CustomerTableActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> reopened.tableData != null);
        assertEquals("完成", reopened.tableData[2][2]);
    }

    /** A stored table with a row longer than its first does not crash the screen: the load fails with a toast. */
    @Test
    public void tableWithARowLongerThanTheFirstFailsToLoad() {
        // The first row has two cells and the second has three.
        AppTestSupport.server().state().find("tables", "30003")
                .put("data", JSONArray.parseArray("[[\"a\",\"b\"],[\"1\",\"2\",\"3\"]]"));
        MainActivity main = tablesHome();
        tapRow(main, "我的周计划");
        Intent next = AppTestSupport.nextStartedActivity(main);
        CustomerTableActivity table = Robolectric.buildActivity(CustomerTableActivity.class, next).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "表格获取失败,再试一下吧".equals(ShadowToast.getTextOfLatestToast())));
        // A failed load also finishes the screen, besides showing the toast.
        assertTrue(table.isFinishing());
    }

    /** A group's table from its centre: typing ".5" key by key into the sum column counts 0.5. */
    @Test
    @Config(shadows = KeyboardUp.class)
    public void typingADotFirstIntoTheSumColumnGivesTheSum() {
        MainActivity main = tablesHome();
        tapRow(main, "新版官网上线");
        Activity centre = Robolectric.buildActivity(TribeCenterActivity.class, AppTestSupport.nextStartedActivity(main)).setup().get();
        assertTrue(shows(centre, "官网上线进度"));
        TaskUi.click(centre, "官网上线进度");
        Intent next = AppTestSupport.nextStartedActivity(centre);
        CustomerTableActivity table = Robolectric.buildActivity(CustomerTableActivity.class, next).setup().get();
        tapCell(table, "25000");
        EditText input = (EditText) table.findViewById(R.id.et_input);
        // Sets the text in the steps that typing would produce (empty, then a lone dot, then
        // ".5"), so the sum is recomputed for each value along the way.
        for (String typed : new String[]{"", ".", ".5"}) {
            input.setText(typed);
        }
        // The expected value is the column's sum once the tapped cell, which showed 25000, holds
        // 0.5.
        assertEquals(30000.5, LoadTableResponse.instance().getTableInfo().getCurrentSum(), 0);
    }
}
