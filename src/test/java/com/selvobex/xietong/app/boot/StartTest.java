package com.selvobex.xietong.app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.boot.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithNoSavedUserOpensLogin() {
        AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppTestSupport.nextStartedActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithEmptyUserNameAsksForInputAndSendsNothing() {
        int callsBefore = AppTestSupport.server().calls().size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_userName)).setText("");
        ((EditText) login.findViewById(R.id.et_userPwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertEquals("请输入登录信息", ShadowToast.getTextOfLatestToast());
        assertEquals(callsBefore, AppTestSupport.server().calls().size());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
