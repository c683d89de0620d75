package com.belvaren.ui.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class MainWebViewClient extends WebViewClient {
    final MainActivity activity;
    private boolean shown;

    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * This reloads every link in the same WebView. Returning true stops the default handling of
     * the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        webView.loadUrl(s);
        return true;
    }

    /**
     * On any certificate error the load is cancelled, so that page never displays.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        Log.d("悬浮窗", "开始加载了");
    }

    /**
     * activity.alert must already be built, because it is shown only after the first page finishes
     * loading; later pages in the window leave a dismissed window closed.
     */
    @Override
    public void onPageFinished(WebView webView, String s) {
        if (!shown) {
            shown = true;
            activity.alert.show();
        }
        Log.d("悬浮窗", "结束加载了");
    }
}
