/*
 * Stores the Context and WebView given to its constructor in two private fields.
 */
package com.selvobex.xietong.app.miniApplication.bnApproval.util;

import android.content.Context;
import android.webkit.WebView;

public class WebviewJsInteration {

    private Context mContext;
    private WebView webView;
    public WebviewJsInteration(Context context,WebView webView){
        mContext = context;
        this.webView = webView;
    }

}
