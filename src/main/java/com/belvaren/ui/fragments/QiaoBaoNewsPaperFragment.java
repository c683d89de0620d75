/*
 * Shows a newspaper web page in a WebView and loads it only once the fragment has both been
 * selected and had its view created. init() records that the page is wanted and loads it if the
 * WebView exists and nothing has been loaded yet. onCreateView resets loaded and calls init() if
 * it was already wanted, so whichever of the two happens last starts the load. The URL is the
 * "url" argument set by newInstance, or NEWSPAPER_URL when there are no arguments. Titles reported
 * by the page replace Title, which the share button sends with the WebView's current URL.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 数字报：报纸网页，选中时（init）加载。
 */
public class QiaoBaoNewsPaperFragment extends NewsBaseFragment {

    public static final String NEWSPAPER_URL = "https://portal.example/szb/index.html";

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.webview_newpaper)
    private WebView webView;
    @ViewInject(R.id.webview_error_newspaper)
    private LinearLayout error;

    /**
     * Starts as 数字报 and is overwritten by each title the page reports, so sharing before any title
     * arrives sends this default.
     */
    private String Title = "数字报";
    /**
     * True once loadUrl has been called for the current WebView; reset in onCreateView because a
     * new view brings an empty WebView.
     */
    private boolean loaded;
    /**
     * Set by the first init() call and never cleared, so a recreated view reloads the page on its
     * own.
     */
    private boolean wanted;

    public QiaoBaoNewsPaperFragment() {
        setTitle("报纸");
    }

    /**
     * 数字报的一个栏目页。
     */
    public static QiaoBaoNewsPaperFragment newInstance(String url) {
        QiaoBaoNewsPaperFragment fragment = new QiaoBaoNewsPaperFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftzheng_wu, container, false);
        x.view().inject(this, view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of passing it on to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error view stays shown until it is tapped; onclick then hides it and
                // reloads.
                error.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100; for example, 40 shows the bar at 40.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Title = title;
            }
        });
        // Cleared before the init() call below, or the new, empty WebView would never load because
        // an earlier view already set loaded.
        loaded = false;
        if (wanted) {
            init();
        }
        return view;
    }

    @Override
    public void init() {
        wanted = true;
        // Before onCreateView the WebView is null, so this call only records wanted and
        // onCreateView does the load later.
        if (webView != null && !loaded) {
            loaded = true;
            webView.loadUrl(getArguments() == null ? NEWSPAPER_URL : getArguments().getString("url"));
        }
    }

    /**
     * 网页能后退时后退一页，返回 true；否则 false。
     */
    public boolean webBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Event({R.id.newspaper_share, R.id.webview_error_newspaper})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.newspaper_share:
                // Shares the current WebView URL, not the starting one, titled with the latest
                // page title.
                SharedUtil.showShares(true, null, Title, "", webView.getUrl(), null, null, getActivity(), null);
                break;
            case R.id.webview_error_newspaper:
                error.setVisibility(View.GONE);
                webView.reload();
                break;
        }
    }
}
