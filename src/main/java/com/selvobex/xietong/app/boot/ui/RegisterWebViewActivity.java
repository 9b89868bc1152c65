/*
 * Shows a fixed web page in this activity's WebView with JavaScript enabled. Every link the page
 * follows is loaded in the same view rather than handed elsewhere. A static field exposes the live
 * instance and is cleared in onDestroy only while it still points at this one.
 */
package com.selvobex.xietong.app.boot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;

public class RegisterWebViewActivity extends BaseToolBarActivity {
	private WebView webView = null;
	/**
	 * The empty override ignores requests from the page to show a custom view.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// onShowCustomView是网页中打开一个新窗口时发生的事件，此处不做处理
		}
	};
	private static Activity instance;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wvsales);
		setActionBarTitle("欢迎使用班牛", "登录");
		instance = this;
		init();
	}

	public static Activity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		// This check keeps a newer instance registered when an older one is destroyed after it was
		// created.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void init() {
		String strUrl = "http://work.app.example/invite";
		webView = (WebView) findViewById(R.id.idWVSalesInfo);
		// 设置支持javascript(若使用了javaScript)
		webView.getSettings().setJavaScriptEnabled(true);
		// 滚动条覆盖在内容之上
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		/**
		 * 设置WebViewClient，以使此webview不调用系统的浏览器
		 */
		webView.setWebViewClient(new crmWebClient());
		// 把上面定义好的m_chromeClient设置进去
		webView.setWebChromeClient(m_chromeClient);
		// 转入网址
		webView.loadUrl(strUrl);
	}

	public class crmWebClient extends WebViewClient {
		// 当前页面跳转到新的页面时触发此方法
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在本View上打开新的网址
			view.loadUrl(url);
			// Returning true tells the WebView the navigation was handled here, after the url was
			// loaded into this same view.
			return true;
		}

		// 当前页面加载完成时触发此方法
		public void onPageFinished(WebView view, String url) {
		}
	}

}
