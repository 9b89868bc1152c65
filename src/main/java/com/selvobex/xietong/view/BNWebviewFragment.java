/*
 * Hosts a web page inside a fragment with its own title bar, loading indicators and a retry
 * button, keeping the session cookie in step with the app's login. onCreateView builds the view
 * once, reads the arguments, writes the cookie, wires the listeners and starts the first load. The
 * WebViewClient and WebChromeClient callbacks then drive a shared isLoadingState flag through
 * showLoadingProgress and dismissLoadingProgres. That flag lets each load end only once, whether
 * by progress reaching 100, page finish, error or a 15-second timeout. A url-to-title map restores
 * titles when pages are revisited or left.
 */
package com.selvobex.xietong.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.tcms.utils.NetworkUtil;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshWebView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class BNWebviewFragment extends Fragment {

    public static final String INTENT_ACTIONBAR_PRE_NAME ="INTENT_ACTIONBAR_PRE_NAME";
    public static final String INTENT_ACTIONBAR_TITLE ="INTENT_ACTIONBAR_TITLE";
    public static final String INTENT_WEB_URL ="INTENT_WEB_URL";

    private WebView wv_BNwebView;
    private LinearLayout _layout_back_prePage;
    private  TextView _tv_preName;
    private TextView  _tv_title;
    private TextView  _tv_actionbarMenu;
    private TextView _tv_actionbar_close;
    private ImageButton   _btn_actionbarmenu;
    /**
     * Defaults are kept only when the fragment has no arguments; with arguments, initData replaces
     * them even with missing keys.
     */
    private String actionbarTitle = "工作台";
    private String actionbarPreName = "返回";
    /**
     * Starts true, so the first showLoadingProgress call does nothing until a
     * dismissLoadingProgres call has reset it to false.
     */
    private boolean isLoadingState = true;
    /**
     * Maps each visited page URL to the title reported for it, so onPageStarted can show a known
     * title before the new one arrives.
     */
    private Map<String, String> urlTltleStackMap;
    private String url = "www.app.example";
    private LinearLayout _layout_customerTitileView;
    private ProgressBar pb_progressBar;
    private ProgressBar pb_loading;
    private Button btn_errorRetry;
    /**
     * Used only by the menu button to switch from this fragment to the desktop fragment.
     */
    private final MiniAppControllerFragment miniAppControllerFragment;
    View rootView = null;
    int count  = 0 ;//记录点击数
    long secClick = 0 ;//第二点击时间
    long firClick = 0 ;//第一点击时间

    /**
     * The handler and runCallback together carry the load timeout; runCallback always holds the
     * most recently posted timeout so it can be cancelled.
     */
    private Handler handler = new Handler();
    private Runnable runCallback;
    private PullToRefreshWebView pullToRefresh_BNwebView;

    public BNWebviewFragment(MiniAppControllerFragment miniAppControllerFragment) {
        this.miniAppControllerFragment = miniAppControllerFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogD.output("MiniApp onCreateView() BNWebviewFragment");

        // The view and the WebView are built only once; later calls reuse them so the loaded page
        // and its history survive the fragment's view being recreated.
        if(rootView == null){
            LogD.output("MiniApp onCreateView() BNWebviewFragment init");
            rootView = inflater.inflate(R.layout.fragment_bnwebview, container, false);
            initData();
            initView(rootView);
            initListener();
            setBNWebViewlientAndSetting();
        }

        // A view can have only one parent, so the cached root is detached from the container it
        // was last added to before being returned again.
        ViewGroup viewParent = (ViewGroup) rootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogD.output("MiniApp onStart() BNWebviewFragment");
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timeout so it cannot touch the views after the fragment is gone.
        handler.removeCallbacks(runCallback);
        super.onDestroy();
    }

    private void initData(){
        Bundle args = getArguments();
        if(args != null){
            actionbarPreName = args.getString(INTENT_ACTIONBAR_PRE_NAME);
            actionbarTitle = args.getString(INTENT_ACTIONBAR_TITLE);
            url = args.getString(INTENT_WEB_URL);
            LogD.output("url = " + url);
        }

        // Holds the session ID as reported by AppGlobal when this method runs.
        urlTltleStackMap = new HashMap<>();

        //cookie sync
        String cookieString = AppGlobal.getInstance().getJSESSIONID();
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared first so the WebView starts from only the JSESSIONID written
        // below.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie("mobile.service.example", "JSESSIONID=" + cookieString);  //写入cookie
        LogD.output("cookieString = " + cookieString);
        CookieSyncManager.getInstance().sync();
    }

    private void initView(View view){
        _layout_back_prePage = (LinearLayout) view.findViewById(R.id.layout_back_prePage);
        _tv_preName = (TextView) view.findViewById(R.id.tv_actionbar_prePage_name);
        _tv_title = (TextView) view.findViewById(R.id.tv_actionbarTitle);
        _tv_actionbar_close = (TextView) view.findViewById(R.id.tv_actionbar_close);
        _btn_actionbarmenu = (ImageButton)view.findViewById(R.id.btn_actionbar_menu);
        _tv_actionbarMenu = (TextView) view.findViewById(R.id.tv_actionbar_menu);
        _layout_customerTitileView = (LinearLayout)view.findViewById(R.id.layout_customerTitileView);
        pb_progressBar = (ProgressBar)view.findViewById(R.id.pb_progressBar);
        pb_loading = (ProgressBar)view.findViewById(R.id.pb_loading);
        btn_errorRetry = (Button) view.findViewById(R.id.btn_errorRetry);
        /**
         *setLoading animation
         */
        Rect bounds = pb_loading.getIndeterminateDrawable().getBounds();
        Drawable progressDrawable = new ChromeFloatingCirclesDrawable.Builder(getActivity())
                .build();
        pb_loading.setIndeterminateDrawable(progressDrawable);
        pb_loading.getIndeterminateDrawable().setBounds(bounds);

        /**
         * setBNwebView
         */
        wv_BNwebView = (WebView) view.findViewById(R.id.wv_oauth);

    }

    private void initListener(){
        TitleBarClickListener listener = new TitleBarClickListener();
        _layout_back_prePage.setOnClickListener(listener);
        _btn_actionbarmenu.setOnClickListener(listener);
        btn_errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgress(true);
                wv_BNwebView.loadUrl(url);
            }
        });

        _tv_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN counts as a tap; two taps less than 1000 ms apart reload the
                // current URL. Example: taps at 0 ms and 700 ms reload, taps at 0 ms and 1500 ms
                // do not, and either way the counters reset, so the next tap starts a new pair.
                // Returning true consumes every touch on the title.
                if(event.getAction() == MotionEvent.ACTION_DOWN ){
                    count++;
                    if(count == 1){
                        firClick = System.currentTimeMillis();
                    } else if(count == 2) {
                        secClick = System.currentTimeMillis();
                        if(secClick - firClick < 1000){
                            wv_BNwebView.loadUrl(url);
                         }
                        //initialization
                         count = 0;
                         firClick = 0;
                         secClick = 0;
                    }
                }
                return true;
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void setBNWebViewlientAndSetting(){
        BNWebChromeClient  chromeClient = new  BNWebChromeClient();
        BNWebviewClient  webviewClient = new BNWebviewClient();
        WebSettings webSettings = wv_BNwebView.getSettings();
        wv_BNwebView.setWebChromeClient(chromeClient);
        wv_BNwebView.setWebViewClient(webviewClient);

        //Cache setting
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //JavaScript and ScrollBar setting
        wv_BNwebView.getSettings().setJavaScriptEnabled(true);
        // The bridge object is registered under the name js2java only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wv_BNwebView.addJavascriptInterface(this, "js2java");//实现Java和JS交互
        }
        wv_BNwebView.setHorizontalScrollBarEnabled(false);
        wv_BNwebView.setHorizontalScrollbarOverlay(false);

        wv_BNwebView.loadUrl(url);
        // Runs after loadUrl and, with isLoadingState still true from its initial value, has no
        // effect; the page is shown by onPageStarted instead.
        showLoadingProgress(true);
        LogD.output("MiniApp onCreateView() BNWebviewFragment setBNWebViewlientAndSetting()");
    }


        /**
         * Acts only when the previous load has ended (isLoadingState false) and marks a new load
         * as running. With true the spinner covers a hidden WebView (used by retry); with false
         * the WebView stays visible and only the top progress bar shows (used on page start).
         */
        public void showLoadingProgress(boolean isShowLoading) {
        LogD.output("--  showLoadingProgress.isLoadingState = " + isLoadingState);
        if (isLoadingState == false) {
            isLoadingState = true;
            pb_loading.setVisibility(isShowLoading ? View.VISIBLE : View.INVISIBLE);
            wv_BNwebView.setVisibility(!isShowLoading ? View.VISIBLE : View.INVISIBLE);
            btn_errorRetry.setVisibility(View.GONE);
            pb_progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only for the first end signal of a load, so when progress reaches 100 and
     * onPageFinished follows, the second call does nothing. Success shows the WebView; failure
     * sets an error title, shows the retry button, stops loading and hides the WebView.
     */
    public void dismissLoadingProgres(boolean isLoadingSuccess){
        LogD.output("--  dismissLoadingProgres.isLoadingState = " + isLoadingState);
        if(isLoadingState) {
            isLoadingState = false;
            if (isLoadingSuccess) {
                wv_BNwebView.setVisibility(View.VISIBLE);
             } else {
                setTitleBarPageTitle("网络错误");
                btn_errorRetry.setVisibility(View.VISIBLE);
                wv_BNwebView.stopLoading();
                wv_BNwebView.setVisibility(View.INVISIBLE);
            }
            pb_loading.setVisibility(View.INVISIBLE);
            pb_progressBar.setVisibility(View.GONE);
        }
    }

    private void backPreviousPage(){
        // Drops the current page's title from the map before going back; with no history left, the
        // back control is hidden instead.
        if(wv_BNwebView.canGoBack()){
            wv_BNwebView.goBack();
            urlTltleStackMap.remove(url);
        }else{
            _layout_back_prePage.setVisibility(View.GONE);
        }

    }

    protected void titleBarCloseClick() {
    }

    protected void setTitleBarPageTitle(String title){
        _tv_title.setText(title);
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private class TitleBarClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                // Both the back area and the menu button share this listener and are told apart by
                // view ID.
                case R.id.layout_back_prePage:
                    backPreviousPage();
                    break;
                case R.id.btn_actionbar_menu:
                    miniAppControllerFragment.switchFragment(MiniAppControllerFragment.CODE_ZSK_MINI_APP_FRAGMENT, MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, null);
                    break;
                default:
                    break;
            }
        }
    }

    private class BNWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogD.output("onProgressChanged Progress = " + newProgress) ;
            // The top bar follows WebView progress from 0 to 100; reaching 100 counts as a
            // successful end of the load.
            pb_progressBar.setProgress(newProgress);
            if(newProgress == 100){
                dismissLoadingProgres(true);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitleBarPageTitle(title);
            // The title is stored under the current URL field, which onPageStarted has already set
            // to the page being loaded.
            urlTltleStackMap.put(url, title);
            // The back control is shown as soon as there is history to return to; backPreviousPage
            // hides it again when there is none.
            if(wv_BNwebView.canGoBack()){
                _layout_back_prePage.setVisibility(View.VISIBLE);
            }
        }
    }

    private class BNWebviewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogD.output("--  onPageStarted() ");
            // Shows the title stored for this URL, if any, before the page reports its own.
            setTitleBarPageTitle(urlTltleStackMap.get(url));
            showLoadingProgress(false);

            // 设置超时
            handler.removeCallbacks(runCallback);
            handler.postDelayed(runCallback = new Runnable() {
                @Override
                public void run() {
                    // 在runnable中检查页面是否加载完毕
                    System.out.println("当前加载进度------->" + wv_BNwebView.getProgress());
                    if (wv_BNwebView.getProgress() < 100) {
                        LogD.output("request timeout...........");
                        // 此处做超时的处理
                        dismissLoadingProgres(false);
                    }
                }
            }, 15000);
            // The parameter shadows the field, so the outer instance is named to record the page
            // now loading for retry, reload and title storage.
            BNWebviewFragment.this.url = url;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoadingProgres(true);
            // The timeout is cancelled once the page finishes, so it cannot mark a finished page
            // as failed.
            handler.removeCallbacks(runCallback);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissLoadingProgres(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogD.output("--  shouldOverrideUrlLoading = " + url);

            //Cache setting
            WebSettings webSettings = wv_BNwebView.getSettings();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // Every link is loaded in this same WebView, and returning true stops the system from
            // handling it elsewhere.
            view.loadUrl(url);
            return true;
        }
    }

}
