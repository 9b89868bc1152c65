package com.selvobex.xietong.app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.boot.ui.RegisterWebViewActivity;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.util.IDs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A fresh activity is built for each test, after the app's static state is reset.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // This clears the app's static singletons and returns the server to its seeded users, so
        // earlier tests' logins and contacts do not leak in.
        AppTestSupport.resetApp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and clicks the button, as a user would, so the activity's own validation
     * and login path run.
     */
    private void logIn(String user, String password) {
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_userPwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordSyncsContactsAndOpensMain() {
        logIn("zhangwei", "zw123456");
        Intent next = AppTestSupport.nextStartedActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Contacts are synced and stored asynchronously after the login answer, so the test idles
        // until the seeded five users are in the database.
        assertTrue(AppTestSupport.idleUntil(
                () -> DBHelper.getInstance().getDaoSession().getUserDao().count() == 5));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        logIn("zhangwei", "wrong");
        // The server's answer arrives asynchronously, so the test idles until the error message it
        // sent appears as the latest toast.
        assertTrue(AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No activity was started, so the screen stays on login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameAsksForInputAndSendsNothing() {
        // The server's call count is taken before the click, so an unchanged count after it proves
        // no request went out.
        int callsBefore = AppTestSupport.server().calls().size();
        logIn("", "secret");
        // This is checked without idling, so the empty-field check must show its toast
        // synchronously.
        assertEquals("请输入登录信息", ShadowToast.getTextOfLatestToast());
        assertEquals(callsBefore, AppTestSupport.server().calls().size());
    }

    @Test
    public void demoAccountIsFilledInAndLoggedIn() {
        login.findViewById(R.id.tv_experience).performClick();
        Intent next = AppTestSupport.nextStartedActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tiyan@teamapp.example", ((EditText) login.findViewById(R.id.et_userName)).getText().toString());
        // The demo login sets the app-wide experience flag, which resetApp clears before each
        // test.
        assertTrue(IDs.LOGIN_STATE_IS_EXPERIENCE);
    }

    @Test
    public void registerOpensTheInvitePage() {
        login.findViewById(R.id.tv_register).performClick();
        // Registration starts its web page activity directly, with no request to wait for.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterWebViewActivity.class.getName(), next.getComponent().getClassName());
        RegisterWebViewActivity page = Robolectric.buildActivity(RegisterWebViewActivity.class, next).setup().get();
        // The started page is built from the captured intent, and its web view's last loaded
        // address is checked.
        assertEquals("http://work.app.example/invite",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.idWVSalesInfo)).getLastLoadedUrl());
    }

    @Test
    public void customerServiceDials() {
        login.findViewById(R.id.tv_telCustomerService).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        // Support opens the dialer with the number filled in, not a direct call.
        assertEquals("tel:4000000000", next.getDataString());
    }

    @Test
    public void backTwiceExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(login.getString(R.string.STR_COMMON_11), ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        // The first back press only shows a toast, and a second press in a row finishes the
        // activity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }
}
