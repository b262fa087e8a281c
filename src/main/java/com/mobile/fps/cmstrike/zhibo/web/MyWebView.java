/*
 * A WebView set up in its constructor to run JavaScript and keep navigation inside itself.
 */
package com.mobile.fps.cmstrike.zhibo.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web tab page: scripts on, links open inside the view.
 */
public class MyWebView extends WebView {

    /**
     * The only constructor takes attributes, the one used when the view is inflated from XML.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void loadsUrl(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }
}
