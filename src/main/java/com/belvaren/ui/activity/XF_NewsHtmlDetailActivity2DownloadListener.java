/*
 * Turns every download the web view starts into an ACTION_VIEW intent on its URL, launched from
 * the activity so whatever app handles the link opens it.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.net.Uri;
import cn.nagain.nllvm.CLoadernllvm;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Receives links the WebView hands off as downloads and opens them in the browser. activity is the owning activity.
 */
class XF_NewsHtmlDetailActivity2DownloadListener implements DownloadListener {
    final XF_NewsHtmlDetailActivity2 activity;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2DownloadListener(XF_NewsHtmlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url,
                                       String userAgent,
                                       String contentDisposition,
                                       String mimetype,
                                       long contentLength) {
        // Only url is used; user agent, content disposition, mime type and length are ignored, so
        // no file is saved here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
