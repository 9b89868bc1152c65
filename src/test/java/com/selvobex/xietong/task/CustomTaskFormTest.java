/*
 * Starts the custom task form with a project id and a sign extra. It checks that the URL the web
 * view loads is built from those extras, then calls the page's back bridge by reflection and
 * checks that the form closes.
 */
package com.selvobex.xietong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.add.ui.NewCustomTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CustomTaskFormTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /** The form a custom project's task tab opens: its page for the project, and the page's call back. */
    @Test
    public void formLoadsPageAndBridgeClosesIt() throws Exception {
        // The URL checked below embeds the project id and the sign string as path segments.
        Intent intent = new Intent().putExtra("projectId", 20002L).putExtra("sign", "580513215f1277b9aa5a8bd2c3ac2ede");
        NewCustomTaskActivity form = Robolectric.buildActivity(NewCustomTaskActivity.class, intent).setup().get();
        WebView web = (WebView) form.findViewById(R.id.wv_oauth);
        assertEquals("https://workmobile.example/mobile/mobileAddAdvanceTaskFormPage/0/20002/0/580513215f1277b9aa5a8bd2c3ac2ede",
                Shadows.shadowOf(web).getLastLoadedUrl());
        // Fetches the bridge by the name it was registered under and invokes its method
        // reflectively, since its class is not visible to the test.
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("backToAdvanceTaskList");
        bridge.getClass().getMethod("backToAdvanceTaskList", boolean.class).invoke(bridge, true);
        // Closing may happen through posted work, so the test waits instead of checking at once.
        assertTrue(AppTestSupport.idleUntil(() -> form.isFinishing()));
    }
}
