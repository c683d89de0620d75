package com.belvaren.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.nagain.nllvm.CLoadernllvm;

class Mtq_WebViewActivity$2 extends WebChromeClient {
    final Mtq_WebViewActivity this$0;

    // loads the native implementations of this class's methods
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the owning activity for the progress callback.
     */
    Mtq_WebViewActivity$2(Mtq_WebViewActivity activity) {
        this.this$0 = activity;
    }

    /**
     * WebView calls this with newProgress between 0 and 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this$0.progressBar.setProgress(newProgress);
        this$0.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
