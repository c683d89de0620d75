/*
 * WebView set up for local html5 creatives, with scripts and file access on, a transparent
 * background and in-view navigation.
 */
package com.xxx.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an html5 creative from its unzipped package, with the SDK's own JavaScript dialogs.
 */
public class BannerWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // File access lets the page load its unzipped files from file: URIs.
        getSettings().setAllowFileAccess(true);
        // 0 is fully transparent, so the banner's background shows through.
        setBackgroundColor(0);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new JsDialogChromeClient());
    }
}
