/*
 * Hosts a WebView that opens an address passed in the intent, with a spinner and a top progress
 * bar while loading and a retry button after an error or a 15-second timeout. onCreate reads the
 * extras and enables cookies, sets the action bar, looks up the views, and then installs the
 * clients, sets the session cookie and starts the first load. That order matters because the
 * clients and cookie need the url, the views and the title map to exist. The WebViewClient serves
 * a fixed set of script libraries from app assets and leaves every other request to the network.
 * Page titles are remembered per url so the action bar title can be shown again on later visits.
 */
package com.selvobex.xietong.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alibaba.tcms.utils.NetworkUtil;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BNWebviewActivity extends BaseToolBarActivity {

    /**
     * The three keys below are the intent extras read in initData.
     */
    public static final String INTENT_WEB_URL = "INTENT_WEB_URL";
    public static final String INTENT_ACTIONBAR_TITLE = "INTENT_ACTIONBAR_TITLE";
    public static final String INTENT_ACTIONBAR_PRE_NAME = "INTENT_ACTIONBAR_PRE_NAME";

    /**
     * These defaults are overwritten in initData whenever an intent exists, and they become null
     * if the matching extra is missing.
     */
    private String actionbarTitle = "班牛";
    private String actionbarPreName = "返回";

    /**
     * showLoadingProgress acts only when this is false and dismissLoadingProgres only when it is
     * true. Repeated calls, such as onProgressChanged at 100 followed by onPageFinished, therefore
     * change the views only once.
     */
    private boolean isLoadingState = true;
    private ProgressBar pb_progressBar, pb_loading;

    /**
     * The pending timeout for the current page, kept so it can be removed on finish, on the next
     * page start or on destroy.
     */
    private Runnable runCallback;


    private Button btn_errorRetry;

    /**
     * webView对象
     */
    protected WebView wv_BNwebView;
    /**
     * 地址
     */
    protected String url = "www.portal.example";
    /**
     * Created on the thread that builds the activity, so the timeout runnable runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * 地址与标题栈
     */
    private Map<String, String> urlTltleStackMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bnwebview);
        setSwipeBackEnable(false);
        mContext = this;
        // Must run before setBNWebViewlientAndSetting, which reads url and relies on
        // urlTltleStackMap existing once callbacks arrive.
        initData();
        initActionBarView();
        initView();
        setBNWebViewlientAndSetting();
        // Retry reloads url, which onPageStarted keeps set to the last page started, not
        // necessarily the one from the intent.
        btn_errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgress(true);
                wv_BNwebView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timeout so it cannot touch this activity's views after destroy.
        handler.removeCallbacks(runCallback);
        super.onDestroy();
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            actionbarPreName = intent.getStringExtra(INTENT_ACTIONBAR_PRE_NAME);
            actionbarTitle = intent.getStringExtra(INTENT_ACTIONBAR_TITLE);
            // getStringExtra returns null when the extra was not supplied.
            url = intent.getStringExtra(INTENT_WEB_URL);
            LogD.output("url = " + url);
        }
        urlTltleStackMap = new HashMap<>();

        //写Cookie
        CookieSyncManager.createInstance(this);
        // CookieSyncManager is created before CookieManager is used, and accepting cookies lets
        // the session cookie set later reach the page.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    private void initActionBarView() {
        setActionBarTitle(actionbarTitle, actionbarPreName);
        // A tap on this menu item is handled by actionBarCloseClick.
        setActionMenuClose("关闭");
    }

    private void initView() {

        pb_progressBar = (ProgressBar) findViewById(R.id.pb_progressBar);
        wv_BNwebView = (WebView) findViewById(R.id.wv_oauth);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        btn_errorRetry = (Button) findViewById(R.id.btn_errorRetry);
    }

    /**
     * @description 作用：设置webview
     * @return void
     */
    @SuppressLint("JavascriptInterface")
    private void setBNWebViewlientAndSetting() {

        BNWebChromeClient chromeClient = new BNWebChromeClient();
        BNWebviewClient webviewClient = new BNWebviewClient();
        WebSettings webSettings = wv_BNwebView.getSettings();

        wv_BNwebView.setWebChromeClient(chromeClient);
        wv_BNwebView.setWebViewClient(webviewClient);
        // When online, normal caching is used; when offline, cached copies are preferred even if
        // stale.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        wv_BNwebView.getSettings().setJavaScriptEnabled(true);
        // The activity itself is exposed to page scripts as js2java, but only on API 17 and above,
        // where only methods annotated with @JavascriptInterface are reachable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wv_BNwebView.addJavascriptInterface(this, "js2java");
        }

        // webview隐藏水平滚动条
        wv_BNwebView.setHorizontalScrollBarEnabled(false);
        wv_BNwebView.setHorizontalScrollbarOverlay(false);

        // The session cookie, named as the server sets it, goes to the page's own host (a subclass
        // may set url after initData).
        CookieManager.getInstance().setCookie(url, "JSESSIONID=" + AppGlobal.getInstance().getJSESSIONID());
        // This load triggers onPageStarted, which starts the timeout and records the url.
        wv_BNwebView.loadUrl(url);
        showLoadingProgress(true);
    }

    @Override
    protected void actionBarCloseClick() {
        finish();
        // No enter animation is used, and this screen slides out toward the bottom.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void backPreviousActivity() {

        LogD.output("wv_BNwebView.canGoBack() = " + wv_BNwebView.canGoBack());
        // Back walks the WebView history first, and only an empty history hands back to the
        // activity. The title stored under the page being left is dropped, and url is then reset
        // by onPageStarted for the earlier page.
        if (wv_BNwebView.canGoBack()) {
            wv_BNwebView.goBack();
            urlTltleStackMap.remove(url);
        } else {
            super.backPreviousActivity();
        }
    }

    /**
     * With true, the page is hidden behind the spinner; with false, as onPageStarted uses, the
     * page stays visible. Either way the retry button is hidden and the top progress bar is shown.
     */
    public void showLoadingProgress(boolean isShowLoading) {

        LogD.output("--  showLoadingProgress.isLoadingState = " + isLoadingState);

        if (!isLoadingState) {
            isLoadingState = true;

            pb_loading.setVisibility(isShowLoading ? View.VISIBLE : View.INVISIBLE);
            wv_BNwebView.setVisibility(!isShowLoading ? View.VISIBLE : View.INVISIBLE);
            btn_errorRetry.setVisibility(View.GONE);
            pb_progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success the WebView is made visible; on failure only the retry button appears and the
     * WebView's visibility is left as it was. Both progress indicators are hidden in either case.
     */
    public void dismissLoadingProgres(boolean isLoadingSuccess) {

        LogD.output("--  dismissLoadingProgres.isLoadingState = " + isLoadingState);

        if (isLoadingState) {
            isLoadingState = false;

            if (isLoadingSuccess) {
                wv_BNwebView.setVisibility(View.VISIBLE);
            } else {
                btn_errorRetry.setVisibility(View.VISIBLE);
            }
            pb_loading.setVisibility(View.INVISIBLE);
            pb_progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // //////////////////////////////// WebView Client ////////////////////////////////////////

    /**
     * webView代理类
     */
    private class BNWebviewClient extends WebViewClient {

        /**
         * 加载超时加载页面
         */
        @Override
        public void onPageStarted(WebView view, final String url,
                                  Bitmap favicon) {
            LogD.output("--  onPageStarted() ");

            // Uses the title stored for this url on an earlier visit, or null until
            // onReceivedTitle supplies one.
            setActionBarTitle(urlTltleStackMap.get(url), "返回");
            showLoadingProgress(false);
            // 获取当前加载进度
            handler.removeCallbacks(runCallback);
            handler.postDelayed(runCallback = new Runnable() {
                @Override
                public void run() {
                    System.out.println("当前加载进度------->" + wv_BNwebView.getProgress());
                    // The check runs 15000 ms after the page starts. For example, progress of 80
                    // at that moment counts as a timeout and shows the retry button, while 100
                    // leaves the view alone.
                    if (wv_BNwebView.getProgress() < 100) {
                        LogD.output("request timeout...........");
                        dismissLoadingProgres(false);
                    }
                }
            }, 15 * 1000);
            // Stores the activity-wide url used by retry and as the key in onReceivedTitle.
            BNWebviewActivity.this.url = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            LogD.output("--  shouldOverrideUrlLoading = " + url);

            WebSettings webSettings = wv_BNwebView.getSettings();
            // Cache mode is chosen again on every navigation, because connectivity may have
            // changed since onCreate.
            if (NetworkUtil.isNetworkAvailable(BNWebviewActivity.this)) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            view.loadUrl(url);
            // Loading in this view and returning true keeps every link inside this WebView.
            return true;
        }

        /* api21以下使用该方法拦截url请求 */

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          String url) {
            System.out.println("WebResourceResponse::" + url);
            return getWebOrLoaclResourceResponse(view, url);
        }

        /* api21及api21以上使用该方法拦截url请求 */

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String url = request.getUrl().toString();
            LogD.output("LOLLIPOP method url = " + url);
            // Delegates to the string overload so that both API levels share the same matching.
            return shouldInterceptRequest(view, url);
        }

        private WebResourceResponse getWebResourceResponse(WebView view,
                                                           String url, String localPath) {
            WebResourceResponse response = null;
            try {
                LogD.output("localPath : " + localPath);
                // Opens the file from the loadtableJS asset folder and passes the stream to the
                // response for the WebView to read. Any exception, such as a missing asset, falls
                // back to super, which leaves the request to the network.
                InputStream is = BNWebviewActivity.this.getApplicationContext()
                        .getAssets().open("loadtableJS/" + localPath);
                response = new WebResourceResponse("text/javascript", "UTF-8",
                        is);
            } catch (Exception e) {
                e.printStackTrace();
                response = super.shouldInterceptRequest(view, url);
            }

            return response;
        }

        private WebResourceResponse getWebCssResponse(WebView view, String url,
                                                      String localPath) {
            WebResourceResponse response = null;
            try {
                LogD.output("localCssPath : " + localPath);
                InputStream is = BNWebviewActivity.this.getApplicationContext()
                        .getAssets().open("approvalCss/" + localPath);
                response = new WebResourceResponse("text/css", "UTF-8", is);
            } catch (Exception e) {
                e.printStackTrace();
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        private WebResourceResponse getWebOrLoaclResourceResponse(WebView view,
                                                                  String url) {
            WebResourceResponse response = null;
            LogD.output("urlPath : " + url);
            // Each test is a substring match on the whole URL, and the first match wins. For
            // example, a URL ending in /lib/jquery.min.js?v=2 is served from the jquery.min.js
            // asset. Names not listed go to super and load normally.
            if (url.contains("angular.min.js")) {
                response = getWebResourceResponse(view, url, "angular.min.js");
            } else if (url.contains("angular-strap.min.js")) {
                response = getWebResourceResponse(view, url,
                        "angular-strap.min.js");
            } else if (url.contains("angular-strap.tpl.min.js")) {
                response = getWebResourceResponse(view, url,
                        "angular-strap.tpl.min.js");
            } else if (url.contains("bootstrap.min.js")) {
                response = getWebResourceResponse(view, url, "bootstrap.min.js");
            } else if (url.contains("handsontable.formula.js")) {
                response = getWebResourceResponse(view, url,
                        "handsontable.formula.js");
            } else if (url.contains("handsontable.full.js")) {
                response = getWebResourceResponse(view, url,
                        "handsontable.full.js");
            } else if (url.contains("jquery.min.js")) {
                response = getWebResourceResponse(view, url, "jquery.min.js");
            } else if (url.contains("ruleJS.all.full.min.js")) {
                response = getWebResourceResponse(view, url,
                        "ruleJS.all.full.min.js");
            } else {
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoadingProgres(true);
            // The page finished in time, so the pending timeout is cancelled.
            handler.removeCallbacks(runCallback);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // This older error callback treats any load error as a failure and shows the retry
            // button.
            dismissLoadingProgres(false);
        }
    }

    // //////////////////////////////// WebChromeClient ////////////////////////////////////////

    /**
     * chromeclient代理类
     */
    public class BNWebChromeClient extends WebChromeClient {

        protected BNWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The top bar follows progress from 0 to 100. Reaching 100 dismisses loading even
            // before onPageFinished, and the state flag turns the later call into a no-op.
            pb_progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                dismissLoadingProgres(true);
            }
        }

        /**
         * 记录页面标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setActionBarTitle(title, "返回");
            LogD.output("urlTltleStackMap = " + String.valueOf(urlTltleStackMap));
            // The key is the activity's url as set in onPageStarted, not the view's current URL,
            // and a later title for the same url replaces the earlier one.
            urlTltleStackMap.put(url, title);
        }
    }
}
