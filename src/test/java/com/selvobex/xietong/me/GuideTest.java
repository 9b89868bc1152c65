/*
 * Checks the first-start guide: after resetting the app, it resolves the guide screen through the
 * package manager, builds it, and checks that its pager has three pages and shows the first title.
 * It then checks that the login entry starts LoginActivity and records in preferences that the
 * guide was shown.
 */
package com.selvobex.xietong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.guid.ui.StartupShowActivity;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.util.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guidePagesOpenFromTheManifestAndLeadToLogin() throws Exception {
        AppTestSupport.resetApp();
        ComponentName guide = new ComponentName(RuntimeEnvironment.getApplication(), StartupShowActivity.class);
        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest, which fails the test before any screen is built.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(guide, 0);
        Activity activity = Robolectric.buildActivity(StartupShowActivity.class, new Intent().setComponent(guide)).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(AppTestSupport.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.guid_title1)));
        activity.findViewById(R.id.layout_login).performClick();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStartedActivity(activity).getComponent().getClassName());
        // After the tap, the stored flag that the guide was shown reads true.
        assertTrue(new PreferencesService(activity).isShowedUserGuide());
    }
}
