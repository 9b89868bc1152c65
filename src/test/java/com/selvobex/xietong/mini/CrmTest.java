/*
 * Drives the CRM screen under Robolectric after a login. It checks the shop header, the statistic
 * fields and the top-goods list that the screen fills in once the server answers. A second test
 * checks that the experience-mode account gets its shops without any mobileCrm request. Two
 * helpers support the tests: one reads a TextView's text by id, and the other walks a view tree
 * depth-first for the first view of a given class, which TablesTest also uses.
 */
package com.selvobex.xietong.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.ui.LoginActivity;
import com.selvobex.xietong.app.miniApplication.crm.ui.CRMActivity;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.view.TodayYesterdaySwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The CRM screen (CRMActivity). Nothing in the app starts it now (the desktop's toCrmFragment is never called),
 * so the tests start it the way that method does.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {

    /**
     * The cast is unchecked, so an id that names some other kind of view throws
     * ClassCastException, and an id missing from the layout gives a NullPointerException.
     */
    static String text(CRMActivity crm, int id) {
        return ((TextView) crm.findViewById(id)).getText().toString();
    }

    /**
     * Pre-order, depth-first search: the view itself is tested before its children, and children
     * are tested in index order, so the first match in that order wins. Returns null when nothing
     * in the tree matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsShopTodayYesterdayStatisticsAndTopGoods() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
        CRMActivity crm = Robolectric.buildActivity(CRMActivity.class).setup().get();
        assertTrue(TablesTest.shows(crm, "无线耳机"));
        assertTrue(AppTestSupport.texts(crm.getWindow().getDecorView()).contains("[天猫]示例旗舰店"));
        // The statistics arrive after the screen first draws, so the test waits for a non-empty
        // payment field before reading the fields.
        AppTestSupport.idleUntil(() -> !text(crm, R.id.idPayment).isEmpty());
        // Joins seven fields with spaces in the order payment, waiting payment, orders, waiting
        // orders, buyers, old buyers, new buyers, so one comparison checks them all.
        assertEquals("497.0 297.0 2 1 2 1 1", text(crm, R.id.idPayment) + " " + text(crm, R.id.idWaitPay) + " "
                + text(crm, R.id.idOrders) + " " + text(crm, R.id.idWaitOrders) + " " + text(crm, R.id.idBuyers)
                + " " + text(crm, R.id.idOldBuyers) + " " + text(crm, R.id.idNewBuyers));

        // Taps the first TodayYesterdaySwitch in the window to change the period; the wait then
        // keys on the payment field taking the other period's value.
        find(crm.getWindow().getDecorView(), TodayYesterdaySwitch.class).performClick();
        AppTestSupport.idleUntil(() -> "99.0".equals(text(crm, R.id.idPayment)));
        assertEquals("99.0 1 0 1", text(crm, R.id.idPayment) + " " + text(crm, R.id.idOrders) + " "
                + text(crm, R.id.idOldBuyers) + " " + text(crm, R.id.idNewBuyers));
        // texts gives the visible strings of the top-goods layout, and the list's toString lets
        // the single row be compared as one string.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(crm.findViewById(R.id.layout_top10)).toString()
                .equals("[移动电源, 已售1件, 单价：99.00, 销售额：99.00]")));
    }

    @Test
    public void demoAccountSeesTheDemoShopsWithoutAsking() {
        AppTestSupport.resetApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_experience).performClick();
        AppTestSupport.nextStartedActivity(login);
        assertTrue(IDs.LOGIN_STATE_IS_EXPERIENCE);
        // Records how many server calls had happened before the screen opens, so that only the
        // calls this screen makes are searched afterwards.
        int calls = AppTestSupport.server().calls().size();
        CRMActivity crm = Robolectric.buildActivity(CRMActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ((ViewGroup) crm.findViewById(R.id.layout_top10)).getChildCount() == 10));
        // The sublist from the saved count to the current size holds only the requests made after
        // the CRM screen was built.
        assertTrue(!AppTestSupport.server().calls().subList(calls, AppTestSupport.server().calls().size()).toString().contains("mobileCrm"));
    }
}
