/*
 * Opens the old tables home after a login and checks the two lists it leaves in singleton
 * responses: the latest tables and the other tables. Each list is turned into a bracketed string
 * of titles for comparison.
 */
package com.selvobex.xietong.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.app.miniApplication.bnTable.model.LatestTableListResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.model.OtherTableListResponse;
import com.selvobex.xietong.app.miniApplication.bnTable.ui.BNTableActivityOld;
import com.selvobex.xietong.database.bean.BNTableInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The old tables home (nothing starts it now): my latest tables and the others, from the server. */
@RunWith(RobolectricTestRunner.class)
public class OldTablesTest {

    /**
     * A null list is treated as empty, so a response that has not loaded yet gives "[]" instead of
     * throwing while the wait polls it.
     */
    static String titles(List<BNTableInfo> tables) {
        List<String> titles = new ArrayList<>();
        for (BNTableInfo table : tables == null ? new ArrayList<BNTableInfo>() : tables) {
            titles.add(table.getTitle());
        }
        return titles.toString();
    }

    @Test
    public void latestAndOtherLists() {
        AppTestSupport.loginAs("lina01", "ln123456");
        Activity old = Robolectric.buildActivity(BNTableActivityOld.class).setup().get();
        assertTrue(TablesTest.shows(old, "新版官网上线"));
        // Waits on the other-tables list because it may arrive after the screen first shows; by
        // then the latest list can be read directly.
        assertTrue(AppTestSupport.idleUntil(() -> titles(OtherTableListResponse.instance().getOtherTableList()).equals("[推广渠道预算]")));
        assertEquals("[官网上线进度, 客户回访记录]", titles(LatestTableListResponse.instance().getLastestTableList()));
    }
}
