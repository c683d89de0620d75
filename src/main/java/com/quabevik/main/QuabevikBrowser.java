/*
 * Activity that shows an ad's link in a bare WebView with JavaScript turned on.
 */
package com.quabevik.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's own page for an ad's link (Bundle "URLADDRESS") when the app does not handle the tap.
 */
public class QuabevikBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key leave the page blank instead of failing.
        String url = extras == null ? null : extras.getString("URLADDRESS");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
