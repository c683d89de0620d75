/*
 * Shows a web page given by the npurl extra, titled with the title extra. The share button is
 * shown only when showsharelogo is true. Links open inside the same WebView, a bar tracks loading
 * progress, and a load error reveals an error layout that reloads when tapped. Back walks the page
 * history before leaving the screen.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvaren.ui.activity.MBaseActivity;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 网页（报纸、政务、城市服务）：npurl 页面，标题 title，showsharelogo 为 true 时可分享。
 */
public class BaozhiActivity extends MBaseActivity {

    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.newspaper_share)
    private ImageView newspaper_share;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.webview_newpaper)
    private WebView webView;
    @ViewInject(R.id.webview_error_newspaper)
    private LinearLayout error;

    private String npurl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhi);
        x.view().inject(this);
        npurl = getIntent().getStringExtra("npurl");
        title = getIntent().getStringExtra("title");
        stitle_tv_content.setText(title);
        // The share button defaults to hidden when the extra is missing.
        newspaper_share.setVisibility(getIntent().getBooleanExtra("showsharelogo", false) ? View.VISIBLE : View.GONE);
        // JavaScript and DOM storage are both enabled so that script-driven pages can run inside
        // the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every clicked link itself, instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error layout covers the page until the user taps it; a later successful load
                // does not hide it.
                error.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar disappears at 100 and comes back as soon as a new load reports lower
                // progress.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        // Without npurl nothing is loaded and the page stays blank.
        if (npurl != null) {
            webView.loadUrl(npurl);
        }
    }

    @Event({R.id.stitle_ll_back, R.id.newspaper_share, R.id.webview_error_newspaper})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.stitle_ll_back:
                onBackPressed();
                break;
            case R.id.newspaper_share:
                // The shared link is the page currently shown, which can differ from npurl after
                // the user has followed links.
                SharedUtil.showShares(true, null, title, "", webView.getUrl(), null, null, this, null);
                break;
            case R.id.webview_error_newspaper:
                // The error layout is hidden before reloading, so it reappears only if the reload
                // fails again.
                error.setVisibility(View.GONE);
                webView.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first goes through the WebView's history, and leaves the screen only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
