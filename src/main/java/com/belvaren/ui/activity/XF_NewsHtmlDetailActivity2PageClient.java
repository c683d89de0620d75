/*
 * Sits between the detail web view and its pages: it filters link taps, runs two scripts on
 * xf_newshtmldetail_wv_detail after every page finish, and reacts to certificate errors by
 * changing the settings handed to the constructor. HTTP errors, load errors and resource requests
 * are passed to the default handling.
 */
package com.belvaren.ui.activity;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.common.util.LogUtil;

/**
 * Page client: each page start launches a status check for its URL, and in-page links open in this
 * same view.
 */
class XF_NewsHtmlDetailActivity2PageClient extends WebViewClient {
    final XF_NewsHtmlDetailActivity2 activity;
    /**
     * The settings changed in onReceivedSslError; it is the object passed to the constructor, so
     * the change applies to later loads that use it.
     */
    final WebSettings webSettings;

    XF_NewsHtmlDetailActivity2PageClient(XF_NewsHtmlDetailActivity2 activity, WebSettings webSettings) {
        this.activity = activity;
        this.webSettings = webSettings;
    }

    @Override
    public void onPageStarted(WebView view,
                              String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        // A new task for every page start, since an AsyncTask instance can be executed only once.
        activity.new WebViewStatusRequester().execute(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(
            WebView view, String url) {
        // Every intercepted URL is logged at error level before any filtering, including the ones
        // dropped below.
        LogUtil.e("shouldOverrideUrlLoading22222 " + url);
        // Returning true stops the WebView from loading the URL itself. A null URL or a
        // non-http(s) scheme such as "tel:" is simply dropped.
        if (url == null) {
            return true;
        }
        // only http(s) links are loaded inside the page
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            return true;
        }
        // Links that contain this path are consumed without being loaded.
        if (url.contains("a.app.qq.com/o/simple.jsp?pkgname=")) {
            return true;
        }
        // Loading here starts the page over in this view, so onPageStarted fires again and
        // launches another status request.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view,
                               String url) {
        super.onPageFinished(view, url);
        // Both scripts run after every page finish. getimg has to be defined by the page, and
        // resize reaches the activity through the MyApp interface.
        activity.xf_newshtmldetail_wv_detail.loadUrl("javascript:getimg()");
        activity.xf_newshtmldetail_wv_detail.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
    }

    @Override
    public void onReceivedHttpError(WebView view,
                                    WebResourceRequest request, WebResourceResponse errorResponse) {
        // Delegates only; an HTTP error response changes nothing here.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler,
                                   SslError error) {
        // Any certificate error cancels that load.
        handler.cancel();
        // Set after cancel, so it applies to later loads, not to the one just cancelled;
        // MIXED_CONTENT_NEVER_ALLOW blocks http resources on https pages.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * The four-argument form of onReceivedError, hence the deprecation suppression; it delegates
     * to super only.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView webView, int arg1, String str,
                                String str1) {
        super.onReceivedError(webView, arg1, str, str1);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
            WebView webView,
            final WebResourceRequest request) {
        // Returning null lets the WebView fetch every resource itself.
        return null;
    }
}
