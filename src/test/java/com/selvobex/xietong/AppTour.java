package com.selvobex.xietong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from the manifest's launcher under Robolectric, against the stand-in
 * server, follows each screen it opens and prints what the screen shows. With -Dtour.user and -Dtour.password the
 * login screen is filled in and submitted. Not part of the test run (see the pom's surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {

    @Test
    public void tour() throws Exception {
        AppTestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int screen = 0; screen < 10 && next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            AppTestSupport.idleUntil(() -> true);
            System.out.println("== " + type.getName());
            for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            fillLogin(activity);
            next = AppTestSupport.nextStartedActivity(activity);
        }
    }

    private void fillLogin(Activity activity) {
        String user = System.getProperty("tour.user");
        if (user == null || activity.findViewById(R.id.et_userName) == null) {
            return;
        }
        ((EditText) activity.findViewById(R.id.et_userName)).setText(user);
        ((EditText) activity.findViewById(R.id.et_userPwd)).setText(System.getProperty("tour.password"));
        System.out.println("   -> log in as " + user);
        activity.findViewById(R.id.btn_login).performClick();
    }
}
