package com.belvaren.ui.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * onProgressChanged reports 0 to 100. When onJsAlert returns true it must confirm or cancel the
 * JsResult, or the page's script stays blocked.
 */
class BianminDetailWebChromeClient extends WebChromeClient {
    final BianminDetailActivity activity;

    static {
        CLoadernllvm.load();
    }

    BianminDetailWebChromeClient(BianminDetailActivity activity){
        this.activity=activity;
    }


    @Override
    public native void onProgressChanged(WebView view, int newProgress);

    @Override
    public native boolean onJsAlert(WebView view, String url, String message, JsResult result);
}
