/*
 * Checks the task lists: the main screen's task tab, the temporary list with its status filter,
 * pull to refresh and paging, the starred list, and a project's task tab reached from the mini-app
 * grid. Lists of one kind are opened through tasks(), which passes the fragment type as an extra.
 * The stub server's state is edited directly to change what the next load returns.
 */
package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.ui.TasksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    @Test
    public void taskTabListsMyTasks() {
        MainActivity main = TaskUi.taskTab("接口联调");
        assertTrue(TaskUi.shows(main, "整理周报"));
    }

    @Test
    public void tempListFiltersByTypeAndRefreshes() {
        Activity temp = tasks(TasksActivity.TasksFragmentTypeEnum.TEMP_TASK_LIST_FRAGMENT);
        assertTrue(TaskUi.shows(temp, "整理周报"));
        temp.findViewById(R.id.rb_taskComplete).performClick();
        // With the complete filter picked, the count must read 0条 and the task must drop out of
        // the list.
        assertTrue(AppTestSupport.idleUntil(() -> TaskUi.text(temp).contains("0条") && !TaskUi.text(temp).contains("整理周报")));
        // finished meanwhile: a pull to refresh lists it under 已完成
        AppTestSupport.server().state().find("tasks", "30005").put("operationStatus", 1);
        // Calls onRefresh on each fragment that listens for it, the call a pull gesture would
        // trigger.
        for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) temp).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) {
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
            }
        }
        assertTrue(AppTestSupport.idleUntil(() -> TaskUi.text(temp).contains("1条") && TaskUi.text(temp).contains("整理周报")));
    }

    /** Ten newer tasks fill the first page; the eleventh, 整理周报, comes with the next page when the list reaches its end. */
    @Test
    public void tempListLoadsTheNextPageAtItsEnd() {
        com.alibaba.fastjson.JSONObject seed = AppTestSupport.server().state().find("tasks", "30005");
        for (int i = 1; i <= 10; i++) {
            // The copies get ids 31001 to 31010 and titles numbered 1 to 10, and are appended
            // after the seed.
            com.alibaba.fastjson.JSONObject copy = (com.alibaba.fastjson.JSONObject) seed.clone();
            copy.put("id", String.valueOf(31000 + i));
            copy.put("title", "临时任务" + i);
            AppTestSupport.server().state().list("tasks").add(copy);
        }
        Activity temp = tasks(TasksActivity.TasksFragmentTypeEnum.TEMP_TASK_LIST_FRAGMENT);
        assertTrue(TaskUi.shows(temp, "临时任务10"));
        // Only one list query has been made at this point, so only the first page is loaded.
        assertEquals(1, AppTestSupport.server().calls().stream().filter(c -> c.contains("queryDiffTypeTaskList")).count());
        com.jude.easyrecyclerview.EasyRecyclerView list = (com.jude.easyrecyclerview.EasyRecyclerView) temp.findViewById(R.id.recyclerView);
        // Scrolling to the last item reaches the end of the list, which is expected to load the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 11));
        // Scrolls again so the rows just appended are laid out and can be found on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TaskUi.shows(temp, "整理周报"));
    }

    @Test
    public void starredListShowsStarredTasks() {
        Activity star = tasks(TasksActivity.TasksFragmentTypeEnum.STAR_TASK_LIST_FRAGMENT);
        assertTrue(TaskUi.shows(star, "首页改版设计稿"));
        assertFalse(TaskUi.text(star).contains("接口联调"));
    }

    @Test
    public void miniAppTaskOpensProjectTaskList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_mainTabs);
        // Child 2 of the tab group is the tab whose content holds the mini-app grid.
        tabs.check(tabs.getChildAt(2).getId());
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.gv_miniApp) != null);
        GridView apps = (GridView) main.findViewById(R.id.gv_miniApp);
        // Clicks every grid cell whose texts include the task entry.
        for (int i = 0; i < apps.getCount(); i++) {
            if (AppTestSupport.texts(apps.getChildAt(i)).contains("任务")) {
                apps.performItemClick(apps.getChildAt(i), i, i);
            }
        }
        assertTrue(TaskUi.shows(main, "新版官网上线"));
        TaskUi.click(main, "新版官网上线");
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(TribeCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity tribe = Robolectric.buildActivity(TribeCenterActivity.class, next).setup().get();
        assertTrue(TaskUi.shows(tribe, "接口联调"));
        // This project's task tab is expected to leave out that other task.
        assertFalse(TaskUi.text(tribe).contains("上线检查清单"));
    }

    /**
     * Opens the task list activity with the given type in the fragmentType extra.
     */
    private Activity tasks(TasksActivity.TasksFragmentTypeEnum type) {
        Intent intent = new Intent().putExtra("fragmentType", type);
        return Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
    }

}
