package com.selvobex.xietong.app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.storage.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    @Test
    public void rightPasswordSyncsContactsAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_userName)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_userPwd)).setText("zw123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = AppTestSupport.nextStartedActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppTestSupport.idleUntil(
                () -> DBHelper.getInstance().getDaoSession().getUserDao().count() == 5));
    }
}
