package com.selvobex.xietong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.selvobex.xietong.W3.HttpRequestListHelper;
import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.boot.server.BNAccountOptionHelper;
import com.selvobex.xietong.app.messagePolling.server.TopicTrigger_MGR;
import com.selvobex.xietong.app.model.MembersRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.stub.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Helpers for tests: one stand-in server per JVM (the app reaches it as its HTTP proxy), looper idling with a
 * deadline, and reading what a screen shows.
 */
public final class AppTestSupport {

    private static StubServer server;
    /** This sandbox's server port: a test class with its own Robolectric sandbox starts another server. */
    private static String proxyPort;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.startForApp();
                proxyPort = System.getProperty("http.proxyPort");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The app's request queue when resetApp last ran. */
    private static RequestQueue lastQueue;

    /**
     * The app keeps singletons in static fields, which outlive one test's Application in Robolectric. Each test
     * starts with them cleared, as a fresh process would (the database helpers, the request queue, the activity
     * stack, the IM helper, the polling timer). The stand-in server goes back to its seeded state.
     */
    public static void resetApp() {
        server().reset();
        System.setProperty("http.proxyPort", proxyPort);
        try {
            Class<?> polling = TopicTrigger_MGR.class;
            Field field = polling.getDeclaredField("instance");
            field.setAccessible(true);
            if (field.get(null) != null) {
                ((TopicTrigger_MGR) field.get(null)).removeTopicObserver(null);
            }
            for (String name : new String[]{"app.storage.DBHelper", "app.storage.ProjectsSQLManager",
                    "app.storage.TopicsSQLManager", "W3.HttpRequestListHelper", "component.ActivityManager",
                    "app.openIM.login.OpenIMLoginHelper", "app.openIM.helper.NotificationInitHelper"}) {
                Class<?> type = Class.forName("com.selvobex.xietong." + name);
                for (Field f : type.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // the request queue an earlier test's Application made is stopped, so its threads post nothing later
            Field queueField = HttpUtil.class.getDeclaredField("mRequestQueue");
            queueField.setAccessible(true);
            RequestQueue queue = (RequestQueue) queueField.get(null);
            if (lastQueue != null && lastQueue != queue) {
                lastQueue.stop();
            }
            lastQueue = queue;
            // a new process starts out of the demo account, with ButterKnife's click debouncer armed
            IDs.LOGIN_STATE_IS_EXPERIENCE = false;
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            // the IM SDK's kits live in the app's process: a new start has none
            Class<?> im = Class.forName("com.alibaba.mobileim.YWAPI");
            Field kits = im.getDeclaredField("kits");
            kits.setAccessible(true);
            ((Map<?, ?>) kits.get(null)).clear();
            Field current = im.getDeclaredField("current");
            current.setAccessible(true);
            current.set(null, null);
            Field tribes = Class.forName("com.selvobex.xietong.app.openIM.tribe.TribeHelper").getDeclaredField("tribeService");
            tribes.setAccessible(true);
            tribes.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the app's own login helper, as the login screen does, then syncs the contacts into the
     * database as the login screen does after a successful login. Fails the test if the server refuses.
     */
    public static void loginAs(String userName, String password) {
        resetApp();
        final String[] result = new String[1];
        new BNAccountOptionHelper(RuntimeEnvironment.getApplication()).loginAPP(
                new LoginParam.UserLoginInfo(userName, password, ""), listener(result));
        idleUntil(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError("login failed: " + result[0]);
        }
        MembersRequestParam param = new MembersRequestParam();
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setM("findAllUserAndDept");
        result[0] = null;
        WJBControl.getAllMember(System.currentTimeMillis(), param, listener(result));
        idleUntil(() -> result[0] != null);
        // The contacts are stored on the async session after the answer.
        DBHelper.getInstance().getDaoAsyncSession().waitForCompletion();
    }

    private static IRequestResultListener listener(final String[] result) {
        return new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                result[0] = "ok";
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                result[0] = errCode + " " + errMsg;
            }
        };
    }

    /**
     * True once the app has taken the answer of every queued request. The server can store a
     * request before its answer reaches the app; a request queued before that is sent twice.
     */
    public static boolean queueAnswered() {
        return HttpRequestListHelper.getInstance().getNextPostRequestParamMap() == null;
    }

    /**
     * True once the app has the answer of every request it sent (its Volley queue holds none) and its async
     * database writes are done: a refresh's answer rewrites stored rows, such as a department's people, on the
     * async session.
     */
    public static boolean settled() {
        try {
            Field queueField = HttpUtil.class.getDeclaredField("mRequestQueue");
            queueField.setAccessible(true);
            Field currentField = RequestQueue.class.getDeclaredField("mCurrentRequests");
            currentField.setAccessible(true);
            Set<?> current = (Set<?>) currentField.get(queueField.get(null));
            return idleUntil(() -> {
                synchronized (current) {
                    if (!current.isEmpty()) {
                        return false;
                    }
                }
                return DBHelper.getInstance().getDaoAsyncSession().isCompleted();
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper's due tasks (its clock stands still) until the condition holds or 10 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > deadline) {
                    return false;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the given one started, waiting for it while the looper runs. */
    public static Intent nextStartedActivity(final Activity activity) {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The texts of all visible TextViews (buttons and edit fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
