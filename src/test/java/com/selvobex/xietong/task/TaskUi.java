package com.selvobex.xietong.task;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.xietong.AppTestSupport;

import java.util.List;

/** Screen look-ups for the task tests: what a screen shows, and a tap on a text as a user taps it. */
final class TaskUi {

    static List<String> text(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    static boolean shows(Activity activity, String text) {
        return AppTestSupport.idleUntil(() -> text(activity).contains(text));
    }

    /** Clicks the nearest clickable view holding the text. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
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

    /** ButterKnife's click debouncer is static: a click left pending by an earlier test would swallow the next. */
    static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The server's tasks back to the seed, as other tests change them. */
    static void resetTasks() {
        AppTestSupport.server().state().data.put("tasks",
                com.selvobex.xietong.stub.server.State.fromSeed().data.get("tasks"));
    }
}
