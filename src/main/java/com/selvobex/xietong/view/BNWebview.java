/*
 * Shows a web page inside an activity, with an action bar, a spinner, a progress bar and a retry
 * button. onCreate reads the title, back label and URL from the Intent, seeds a session cookie,
 * builds the views, configures the WebView and starts loading. Two inner clients drive the screen:
 * a page start arms a 15-second timeout, while reaching 100% progress or finishing counts as
 * success and an error or the timeout counts as failure. The isLoadingState flag makes show and
 * dismiss alternate, and urlTltleStackMap remembers each page's title by URL for the action bar.
 */
package com.selvobex.xietong.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alibaba.tcms.utils.NetworkUtil;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseActionBarActivity;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;

import java.util.HashMap;
import java.util.Map;

public class BNWebview extends BaseActionBarActivity {
	public static final String INTENT_ACTIONBAR_PRE_NAME = "INTENT_ACTIONBAR_PRE_NAME";
	public static final String INTENT_ACTIONBAR_TITLE = "INTENT_ACTIONBAR_TITLE";
	public static final String INTENT_WEB_URL = "INTENT_WEB_URL";

	private String actionbarTitle = "工作台";
	private String actionbarPreName = "返回";
	private boolean isLoadingState = true; // 页面打开时，是刚开始加载；如果为false,代表已经加载完成
	private ProgressBar pb_loading; // 页面初始加载的转圈圈
	private ProgressBar pb_progressBar; // 页面加载的进度条
	private WebView wv_BNwebView;
	private Button btn_errorRetry; // 加载失败时的重新加载按钮
	/**
	 * Page titles keyed by URL, filled by onReceivedTitle and read in onPageStarted, so going back
	 * to a URL shows its title before a new one arrives.
	 */
	private Map<String, String> urlTltleStackMap;
	/**
	 * Replaced by the Intent extra when an Intent exists, then updated to each started page's URL,
	 * which the retry button reloads.
	 */
	private String url = "www.teamapp.example";

	private Handler handler = new Handler();
	/**
	 * Holds the latest timeout task so it can be cancelled on page finish, on the next page start
	 * and in onDestroy.
	 */
	private Runnable runCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bnwebview);
		mContext = this;
		initData();
		initActionBarView();
		initView();
		setBNWebViewlientAndSetting();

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
		// Cancels a pending timeout so it cannot reach the WebView after the activity is gone.
		handler.removeCallbacks(runCallback);
		super.onDestroy();
	}

	private void initData() {
		Intent data = getIntent();
		if (data != null) {
			// A missing extra makes getStringExtra return null, which overrides the default field
			// values.
			actionbarPreName = data.getStringExtra(INTENT_ACTIONBAR_PRE_NAME);
			actionbarTitle = data.getStringExtra(INTENT_ACTIONBAR_TITLE);
			url = data.getStringExtra(INTENT_WEB_URL);
			LogD.output("url = " + url);
		}
		urlTltleStackMap = new HashMap<String, String>();

		String jsessionid = AppGlobal.getInstance().getJSESSIONID();
		String oauth2URL = "workmobile.vendor.example";
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// 设置是否接受cookie
		cookieManager.setAcceptCookie(true);
		// 删除会话cookie
		cookieManager.removeSessionCookie();
		// Session cookies are cleared first, then the app's session ID is set for the sign-in host
		// so requests there carry it, and sync flushes the store on older platforms.
		cookieManager.setCookie(oauth2URL, "JSESSIONID=" + jsessionid);
		CookieSyncManager.getInstance().sync();
	}

	private void initActionBarView() {
		setActionBarTitle(actionbarTitle, actionbarPreName);

		setActionMenuClose("关闭");
	}

	private void initView() {
		pb_progressBar = (ProgressBar) findViewById(R.id.pb_progressBar);
		wv_BNwebView = (WebView) findViewById(R.id.wv_oauth);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		btn_errorRetry = (Button) findViewById(R.id.btn_errorRetry);

		// Copies the old drawable's bounds onto the replacement so the custom spinner draws in the
		// same area.
		Rect bounds = pb_loading.getIndeterminateDrawable().getBounds();
		Drawable drawable = new ChromeFloatingCirclesDrawable.Builder(
				this).build();
		pb_loading.setIndeterminateDrawable(drawable);
		pb_loading.getIndeterminateDrawable().setBounds(bounds);
	}

	@SuppressLint("JavascriptInterface")
	private void setBNWebViewlientAndSetting() {
		BNWebChromeClient webChromeClient = new BNWebChromeClient();
		BNWebviewClient webviewClient = new BNWebviewClient();
		WebSettings webSettings = wv_BNwebView.getSettings();
		wv_BNwebView.setWebChromeClient(webChromeClient);
		wv_BNwebView.setWebViewClient(webviewClient);

		// 设置 缓存 模式
		if (NetworkUtil.isNetworkAvailable((BNWebview.this))) {
			// With a network, normal HTTP caching applies; offline, cached copies are used even
			// when stale, falling back to the network.
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		wv_BNwebView.getSettings().setJavaScriptEnabled(true);// 启动javascript
		// 仅在支持 @JavascriptInterface 注解限制的系统版本上注册接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts as js2java; on older versions the built-in
			// bridge objects are removed instead.
			wv_BNwebView.addJavascriptInterface(BNWebview.this, "js2java");
		} else {
			wv_BNwebView.removeJavascriptInterface("searchBoxJavaBridge_");
			wv_BNwebView.removeJavascriptInterface("accessibility");
			wv_BNwebView.removeJavascriptInterface("accessibilityTraversal");
		}
		// 去除滚动条
		wv_BNwebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		wv_BNwebView.setHorizontalScrollbarOverlay(false);

		wv_BNwebView.loadUrl(url);
		showLoadingProgress(true);
	}

	private class BNWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.d("onProgressChanged", "Progress = " + newProgress);
			pb_progressBar.setProgress(newProgress);
			// At 100% the load counts as success even before onPageFinished; the later dismiss is
			// then ignored by the state flag.
			if (newProgress == 100) {
				dismissLoadingProgres(true);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			setActionBarTitle(title, "返回");
			urlTltleStackMap.put(url, title);
		}

	}

	private class BNWebviewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogD.output("--  onPageStarted() ");
			String title = urlTltleStackMap.get(url);
			setActionBarTitle(title, "返回");
			// Passing false keeps the WebView visible and hides the spinner, so a navigation shows
			// only the thin progress bar.
			showLoadingProgress(false);
			// 15秒后仍未加载完成则视为超时
			handler.removeCallbacks(runCallback);
			handler.postDelayed(runCallback = new Runnable() {
				@Override
				public void run() {
					System.out.println("当前加载进度------->"+wv_BNwebView.getProgress());
					// For example, if progress is 80 after 15,000 ms, the load counts as failed
					// and the retry button appears; at 100 nothing happens.
					if (wv_BNwebView.getProgress() < 100) {
						Log.d("testTimeout", "timeout...........");
						dismissLoadingProgres(false);
					}
				}
			}, 15 * 1000);
			// Records the started URL so that retry and the title map use the page that is
			// actually loading.
			BNWebview.this.url = url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogD.output("--  shouldOverrideUrlLoading = " + url);
			WebSettings webSettings = wv_BNwebView.getSettings();

			// 设置 缓存 模式
			if (NetworkUtil.isNetworkAvailable((BNWebview.this))) {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			// Loading the URL here and returning true keeps link clicks in this WebView, with the
			// cache mode refreshed.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissLoadingProgres(true);
			handler.removeCallbacks(runCallback);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dismissLoadingProgres(false);
		}
	}

	@Override
	protected void actionBarCloseClick() {
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	protected void backPreviousActivity() {
		// Back steps through WebView history first, dropping the current page's title, and leaves
		// the activity only when history is empty.
		if (wv_BNwebView.canGoBack()) {
			wv_BNwebView.goBack();
			urlTltleStackMap.remove(url);
		} else {
			super.backPreviousActivity();
		}
	}

	public void showLoadingProgress(boolean isShowLoading) {
		LogD.output("--  showLoadingProgress.isLoadingState = " + isLoadingState);
		// Acts only when the last state was dismissed, so repeated starts without a dismiss are
		// ignored.
		if (!isLoadingState) {
			isLoadingState = true;
			pb_loading.setVisibility(isShowLoading ? View.VISIBLE
					: View.INVISIBLE);
			wv_BNwebView.setVisibility(!isShowLoading ? View.VISIBLE
					: View.INVISIBLE);
			btn_errorRetry.setVisibility(View.GONE);
			// 显示进度条
			pb_progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void dismissLoadingProgres(boolean isLoadingSuccess) {
		LogD.output("--  dismissLoadingProgres.isLoadingState = " + isLoadingState);
		if (isLoadingState) {
			isLoadingState = false;
			if (isLoadingSuccess) {

				wv_BNwebView.setVisibility(View.VISIBLE);
			} else {
				// Failure stops loading and hides the page, leaving the retry button and an error
				// title.
				setActionBarTitle("网络错误", "返回");
				btn_errorRetry.setVisibility(View.VISIBLE);
				wv_BNwebView.stopLoading();
				wv_BNwebView.setVisibility(View.INVISIBLE);
			}

			pb_loading.setVisibility(View.INVISIBLE);
			// 隐藏进度条
			pb_progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
