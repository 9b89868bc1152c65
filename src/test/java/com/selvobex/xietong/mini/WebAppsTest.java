/*
 * Opens the knowledge base and approval mini apps from the desktop and checks the URL each web
 * view loads. It then fetches that URL with the cookie the app set, so the page is seen as the web
 * view would get it. For approval, it calls the screen's bridge methods directly, as the page's
 * script would. These calls pick users through the contact picker and pass the result back,
 * download a file and open it through a content URI, and go back.
 */
package com.selvobex.xietong.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selvobex.xietong.AppTestSupport;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.MainActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.me.memberInfo.model.SelectListItem;
import com.selvobex.xietong.app.miniApplication.bnApproval.ui.BNApprovalActivity;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.view.BNWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The knowledge base and approval mini apps: web pages opened with the session, and the approval page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {

    @Before
    public void setUp() {
        AppTestSupport.loginAs("zhangwei", "zw123456");
    }

    /** The page as the web view gets it: its URL with the cookie the app gave the web view for it. */
    static String page(String url) throws IOException {
        // Sends the cookie that CookieManager holds for the URL, so the page shows the logged-in
        // user only if the app stored the session cookie there.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        // On any non-200 status the error stream is read, so a failure page comes back as text
        // instead of throwing.
        try (InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static WebView webView(BNWebviewActivity activity) {
        return (WebView) activity.findViewById(R.id.wv_oauth);
    }

    @Test
    public void knowledgeBaseOpensItsPageWithTheSession() throws IOException {
        MainActivity main = TablesTest.miniTab();
        TablesTest.tapDesktop(main, "知识库");
        Intent next = AppTestSupport.nextStartedActivity(main);
        BNWebviewActivity web = Robolectric.buildActivity(BNWebviewActivity.class, next).setup().get();
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        assertEquals("http://workmobile.vendor.example/mobile/wiki", url);
        assertTrue(page(url).contains("<p>张伟</p>"));
    }

    @Test
    public void approvalBridgePicksUsersDownloadsAndGoesBack() throws IOException {
        MainActivity main = TablesTest.miniTab();
        TablesTest.tapDesktop(main, "审批");
        Intent next = AppTestSupport.nextStartedActivity(main);
        assertEquals(BNApprovalActivity.class.getName(), next.getComponent().getClassName());
        BNApprovalActivity approval = Robolectric.buildActivity(BNApprovalActivity.class, next).setup().get();
        String url = shadowOf(webView(approval)).getLastLoadedUrl();
        // The served page must contain the bridge call, which ties the direct call below to what
        // the page runs.
        assertTrue(page(url).contains("selectUsers.selectUsersToWeb('1','setApprovers')"));

        // the page's script: selectUsers.selectUsersToWeb('1','setApprovers')
        approval.selectUsersToWeb("1", "setApprovers");
        Intent pick = AppTestSupport.nextStartedActivity(approval);
        ContactPeopleActivity picker = Robolectric.buildActivity(ContactPeopleActivity.class, pick).setup().get();
        SelectListItem lina = new SelectListItem();
        // Loads every stored user and keeps the last one whose nick matches, to use as the
        // selection.
        for (User user : DBHelper.getInstance().getDaoSession().getUserDao().loadAll()) {
            if ("李娜".equals(user.getWorkNick())) {
                lina.setUser(user);
            }
        }
        picker.updateSelectedPeopleInfo(lina, true);
        picker.findViewById(R.id.btn_enterContact).performClick();
        // Hands the picker's result code and intent back to the approval screen as if the picker
        // had finished. The screen then loads a javascript: URL that passes the selection to the
        // page.
        shadowOf(approval).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("javascript:selectUsersFromNativeToWeb('[{\"userId\":\"10002\",\"userNick\":\"李娜\",\"companyId\":\"246169677311\"}]','setApprovers')",
                shadowOf(webView(approval)).getLastLoadedUrl());

        // downLoadFiles.downLoadFiles('40001','pdf')
        approval.downLoadFiles("40001", "pdf");
        // The file is saved under the app's save path as document/<id>.<type>; the wait ends once
        // the file has any bytes.
        File saved = new File(FileManager.getSaveFilePath(), "document/40001.pdf");
        assertTrue(AppTestSupport.idleUntil(() -> saved.length() > 0));
        assertEquals("%PDF-1.4 示例报销单", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        android.content.Intent open = AppTestSupport.nextStartedActivity(approval);
        // The file is opened through a content URI with the PDF MIME type.
        assertEquals("content", open.getData().getScheme());
        assertEquals("application/pdf", open.getType());

        // backToApp.backToApp()
        approval.backToApp();
        assertTrue(approval.isFinishing());
    }
}
