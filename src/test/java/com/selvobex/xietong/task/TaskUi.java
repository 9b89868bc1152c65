package com.selvobex.xietong.task;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.stub.server.State;

import java.util.List;

import org.robolectric.Robolectric;

/** Screen look-ups for the task tests: what a screen shows, and a tap on a text as a user taps it. */
public final class TaskUi {

    static List<String> text(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    static boolean shows(Activity activity, String text) {
        return AppTestSupport.idleUntil(() -> text(activity).contains(text));
    }

    /** Clicks the nearest clickable view holding the text, or its row when it sits in a list. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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

    /** The main screen switched to its task tab, once the tab shows the task. */
    static MainActivity taskTab(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_mainTabs);
        tabs.check(tabs.getChildAt(1).getId());
        assertTrue(shows(main, title));
        return main;
    }

    /** The intent the project list builds for a project's task tab. */
    static Intent projectTasks(String projectId) {
        State state = AppTestSupport.server().state();
        JSONObject project = (JSONObject) state.find("projects", projectId).clone();
        JSONArray users = new JSONArray();
        for (Object id : project.getJSONArray("memberIds")) {
            users.add(state.publicUser(state.find("users", (String) id)));
        }
        project.put("userList", users);
        return new Intent().putExtra("project", project.toJavaObject(Projects.class))
                .putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_TASK);
    }

    /** Taps the tool bar's menu button (icon or text, whichever the screen shows). */
    static void clickMenu(Activity activity) {
        View icon = activity.findViewById(R.id.btn_actionbar_menu);
        (icon.isShown() ? icon : activity.findViewById(R.id.tv_actionbar_menu)).performClick();
    }
}
