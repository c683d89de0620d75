package com.belvaren.ui.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.nagain.nllvm.CLoadernllvm;

// class and field names are looked up by the native code
class Mtq_WebViewActivity$1 extends WebViewClient {
    final Mtq_WebViewActivity this$0;

    // loads the native implementations of this class's methods
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the owning activity, which the native WebViewClient hooks below have no other way to
     * reach.
     */
    Mtq_WebViewActivity$1(Mtq_WebViewActivity activity) {
        this.this$0 = activity;
    }

    /**
     * URL loading, HTTP errors and load errors are all handled by the native library loaded above.
     */
    @Override
    public native boolean shouldOverrideUrlLoading(WebView view, String url);

    @Override
    public native void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error);

    @Override
    public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
