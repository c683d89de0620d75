/*
 * Shows the owning Mtq_WebViewActivity's error view when a page fails to load, and keeps every
 * link inside the same WebView. The activity passes itself in, and the hooks write only to its
 * error field. Nothing here hides the error view again.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.nagain.nllvm.CLoadernllvm;

class Mtq_WebViewActivityPageClient extends WebViewClient {
    final Mtq_WebViewActivity activity;

    // kept from the packed build: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the owning activity for the hooks below.
     */
    Mtq_WebViewActivityPageClient(Mtq_WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Links open in the same page; a failed main page shows the error view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the given view and returning true keeps navigation in this WebView
        // instead of letting the system open the link elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        super.onReceivedHttpError(view, request, error);
        // HTTP errors for images, scripts and other subresources are ignored, so only a failing
        // main document shows the error view.
        if (request.isForMainFrame()) {
            activity.error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Unlike the HTTP hook above, this one does not check the frame: every call shows the
        // error view.
        activity.error.setVisibility(View.VISIBLE);
    }
}
