/*
 * WebViewClient for HtmlActivity's X5 WebView. It records the first overridden URL and a call
 * count on the activity, and it loads http and https links in the same view itself. It closes the
 * activity's progress dialog when a page finishes or fails, and every SSL error ends the load. The
 * other overrides only pass through to WebViewClient.
 */
package com.belvaren.ui.activity;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.common.util.LogUtil;

class HtmlActivityPageClient extends WebViewClient {
    final HtmlActivity activity;

    HtmlActivityPageClient(HtmlActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * This override and the HTTP-error and resource hooks below add no behavior beyond
     * WebViewClient's own.
     */
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    /**
     * Always returns true, so the WebView never follows a link itself. Only http and https links
     * get reloaded here.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String overrideUrl) {
        LogUtil.e("overrideUrl:" + overrideUrl);
        // remember the first url that was loaded
        if (this.activity.times == 0) {
            this.activity.baseurl = overrideUrl;
        }
        // Counts every call, including null urls and skipped schemes.
        this.activity.times = this.activity.times + 1;
        // The baseurl step runs before this check, so if the first call carries a null URL,
        // baseurl is set to null.
        if (overrideUrl == null) {
            return true;
        }
        // only http(s) links are loaded in place, other schemes are swallowed
        if (!overrideUrl.startsWith("https://")) {
            if (!overrideUrl.startsWith("http://")) {
                return true;
            }
        }
        // This download page is swallowed even over http(s).
        if (overrideUrl.contains("a.app.qq.com/o/simple.jsp?pkgname=")) {
            return true;
        }
        // The link is loaded in this same view, so navigation stays inside the activity; because
        // true is returned, the WebView does not also load it. Example: an https article link
        // reaches this line, while a tel: link already returned at the scheme check.
        webView.loadUrl(overrideUrl);
        return true;
    }

    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // The progress dialog is closed both on finish and on error, so a failed load never leaves
        // it showing.
        this.activity.disMissDialog();
    }

    public void onReceivedError(WebView webView, int i, String s, String s1) {
        this.activity.disMissDialog();
        super.onReceivedError(webView, i, s, s1);
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every SSL error cancels the load. No page is shown past a certificate error.
        sslErrorHandler.cancel();
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
    }
}
