package com.belvaren.ui.activity;

import android.content.Intent;
import android.net.Uri;
import cn.nagain.nllvm.CLoadernllvm;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Receives links the WebView hands off as downloads and opens them in the browser. this$0 is the owning activity.
 */
class XF_NewsHtmlDetailActivity2$9 implements DownloadListener {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$9(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public void onDownloadStart(String url,
                                       String userAgent,
                                       String contentDisposition,
                                       String mimetype,
                                       long contentLength) {
        this$0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
