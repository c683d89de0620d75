/*
 * Shows the title extra in the title bar and loads the url extra in a platform WebView with
 * JavaScript on. The back key steps through page history before leaving.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A web page with its title bar: extras url and title (none for the filing row).
 */
public class WebViewActivity2 extends MBaseActivity {

    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.webview2_wv)
    private WebView webview2_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview2);
        x.view().inject(this);
        // A missing title extra is null, which setText shows as an empty title.
        stitle_tv_content.setText(getIntent().getStringExtra("title"));
        webview2_wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps in this WebView instead of opening an external
        // browser.
        webview2_wv.setWebViewClient(new WebViewClient());
        webview2_wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webview2_wv.canGoBack()) {
            webview2_wv.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Event(R.id.login_back)
    private void goback(View v) {
        // This button closes the screen at once, skipping the page history that the back key walks
        // first.
        finish();
    }

    @Override
    protected void onDestroy() {
        webview2_wv.destroy();
        super.onDestroy();
    }
}
