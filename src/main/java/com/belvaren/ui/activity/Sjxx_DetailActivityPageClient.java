/*
 * Keeps every link of the detail page inside its WebView and shows the activity's error view when
 * loading fails.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Web client for the detail page. It decides which URLs the WebView loads itself and handles both
 * network and HTTP errors.
 */
class Sjxx_DetailActivityPageClient extends WebViewClient {
    final Sjxx_DetailActivity activity;

    static {
        CLoadernllvm.load();
    }

    Sjxx_DetailActivityPageClient(Sjxx_DetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps navigation in this WebView instead of
        // handing the link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Any load error shows the error view, and nothing in this client hides it again.
        activity.error.setVisibility(View.VISIBLE);
    }

    /**
     * Called for responses with an HTTP error status, which the older error callback above does
     * not report.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only the main page's status counts, so a failing image or script inside the page leaves
        // the error view hidden.
        if (request.isForMainFrame()) {
            activity.error.setVisibility(View.VISIBLE);
        }
    }
}
