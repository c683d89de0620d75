/*
 * Shows the page from the url extra in a com.tencent.smtt WebView with JavaScript and DOM storage
 * on. A progress bar follows the load and hides at 100. The back key and the title-bar button both
 * step back through page history before closing the screen.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvaren.modle.NewsBean;
import com.tellerel.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 网页: the page of the "url" extra (web-type news, banner items, ads, the welcome picture's link).
 * The title is the item's ("newbean", when sent) until the page names its own.
 */
public class WebViewActivity extends MBaseActivityForH5HasSwiper {
    @ViewInject(R.id.webview_id)
    private WebView webview_id;
    @ViewInject(R.id.webview_title)
    private TextView webview_title;
    @ViewInject(R.id.webview_pb)
    private ProgressBar webview_pb;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        x.view().inject(this);
        url = getIntent().getStringExtra("url");
        NewsBean nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        if (nb != null) {
            webview_title.setText(nb.getTitle());
        }
        WebSettings settings = webview_id.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes pages laid out for wider screens fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        webview_id.setWebViewClient(new WebViewClient() {
            // http(s) links open in this page; other schemes are dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                LogUtil.e("overrideUrl:" + s);
                if (s != null && (s.startsWith("https://") || s.startsWith("http://"))) {
                    view.loadUrl(s);
                }
                // true is returned even for dropped urls, so the WebView never tries to open them
                // on its own.
                return true;
            }
        });
        webview_id.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                webview_pb.setProgress(progress);
                // The bar hides at 100, and a later load below 100 shows it again.
                webview_pb.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            public void onReceivedTitle(WebView view, String title) {
                // Empty titles, and titles starting with http as a page without a title reports
                // its address, keep the current title.
                if (title != null && !title.isEmpty() && !title.startsWith("http")) {
                    webview_title.setText(title);
                }
            }
        });
        webview_id.loadUrl(url);
    }

    @Event(R.id.news_detail_bak)
    private void goback(View v) {
        // Goes through onBackPressed, so the on-screen button also walks page history first.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webview_id.canGoBack()) {
            webview_id.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webview_id.destroy();
        super.onDestroy();
    }
}
