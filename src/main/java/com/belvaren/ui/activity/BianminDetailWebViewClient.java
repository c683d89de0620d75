/*
 * Keeps every navigation inside the same WebView: each requested url is loaded into the view, and
 * returning true stops the system from handling it elsewhere.
 */
package com.belvaren.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.nagain.nllvm.CLoadernllvm;

class BianminDetailWebViewClient extends WebViewClient {
    final BianminDetailActivity activity;

    static {
        CLoadernllvm.load();
    }

    BianminDetailWebViewClient(BianminDetailActivity activity){
        this.activity=activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
