/*
 * Opens the link passed in the url extra inside a full-screen WebView, under a toolbar titled for
 * CRM.
 */
package com.selvobex.xietong.app.crm.sales.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.util.LogD;

/**
 * CRM商品详情：在页面内打开商品链接（extra "url"）
 */
public class CrmSalesDetailActivity extends BaseToolBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		setActionBarTitle("商品详情", "CRM");
		String url = getIntent().getStringExtra("url");
		LogD.output("CrmSalesDetailActivity url = " + url);
		// A plain WebViewClient makes links clicked in the page load in this WebView instead of an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
