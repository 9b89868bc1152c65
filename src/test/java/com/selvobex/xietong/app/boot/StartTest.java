/*
 * Tests where SplashActivity leads. With a reset app and no saved user, it starts LoginActivity.
 * After an earlier login, it starts MainActivity and logs in again to obtain a new session id. The
 * destination is read from the next intent the splash started.
 */
package com.selvobex.xietong.app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.boot.ui.SplashActivity;
import com.selvobex.xietong.component.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: where the splash screen leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test starts from a reset app, so a user saved by an earlier test cannot change
        // where splash leads.
        AppTestSupport.resetApp();
    }

    @Test
    public void splashWithNoSavedUserOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppTestSupport.nextStartedActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWithSavedUserLogsInAgainAndOpensMain() {
        AppTestSupport.loginAs("lina01", "ln123456");
        // Splash must still find this user after resetApp; the session id is then cleared so that
        // a fresh login is needed.
        AppTestSupport.resetApp();
        AppGlobal.getInstance().setJSESSIONID(null);
        // The log size is taken before splash starts, so only calls from this start are searched
        // for the login.
        int callsBefore = AppTestSupport.server().calls().size();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppTestSupport.nextStartedActivity(splash);
        // Main is opened at once, while the new session arrives later, so the test waits for it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppTestSupport.idleUntil(() -> AppGlobal.getInstance().getJSESSIONID() != null));
        assertTrue(AppTestSupport.server().calls().subList(callsBefore, AppTestSupport.server().calls().size())
                .contains("work/checkIn.htm m=MobileLogin"));
    }
}
