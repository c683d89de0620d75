/*
 * Shows one web page, picked by the "tag" intent extra, in a WebView with JavaScript and DOM
 * storage turned on. onCreate builds the page address from the tag and hands page events and
 * progress events to two companion client classes, each of which receives this activity. The
 * header back button and the hardware back key both go through onclick, which either steps back in
 * the web history or closes the screen.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 媒体群入口的网页：地址由 tag 定，带进度条和错误页。
 */
public class Mtq_WebViewActivity extends Activity {

    @ViewInject(R.id.webview_zwfw)
    WebView webView;


    @ViewInject(R.id.zwfwwebview_error)
    RelativeLayout error;

    @ViewInject(R.id.zwfw_tv_content)
    private TextView zwfw_tv_content;

    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * 媒体群各入口（tag 1-14）的页面地址。
     */
    static final String MTQ_URL = "https://portal.example/mtq/";

    private ImmersionBar mImmersionBar;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtq_webview);
        // Injection has to follow setContentView, because the annotated fields are looked up in
        // that layout and stay null until then.
        x.view().inject(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).init();
        // A missing extra becomes the empty string, so tag1 is not null once onCreate has run and
        // the equals calls in onclick cannot throw; the page then loads as ".html" under the base
        // address.
        tag1 = getIntent().getStringExtra("tag");
        if (tag1 == null) {
            tag1 = "";
        }
        zwfw_tv_content.setText("媒体群");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a wide viewport and overview mode, the page is scaled to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new Mtq_WebViewActivityPageClient(this));
        webView.setWebChromeClient(new Mtq_WebViewActivityProgressClient(this));
        // For example, tag "5" loads 5.html under MTQ_URL.
        webView.loadUrl(MTQ_URL + tag1 + ".html");
    }

    String tag1 = null;

    @Event(R.id.zwfw_bak)
    private void onclick(View view) {
        new Intent();
        if (view.getId() == R.id.zwfw_bak) {
            // finish() only schedules the close, so for tags 3 and 6 the history check below still
            // runs in the same call.
            if (tag1.equals("3")) {
                finish();
            }
            if (tag1.equals("6")) {
                finish();
            }
            // When there is no back history, the button closes the screen.
            if (webView.canGoBack()) {
                // pages whose url contains "node_" close the activity instead of going back
                if (webView.getUrl().indexOf("node_") != -1) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        webView.destroy();
        mImmersionBar.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reuses the header button's handler and returns true, so the default back
        // action does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onclick(findViewById(R.id.zwfw_bak));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
