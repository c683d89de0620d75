/*
 * Mirrors the WebView's loading progress on the owning activity's progress bar and hides the bar
 * once a page has fully loaded.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.nagain.nllvm.CLoadernllvm;

class Mtq_WebViewActivityProgressClient extends WebChromeClient {
    final Mtq_WebViewActivity activity;

    // kept from the packed build: this class's methods are Java now, so nothing is left to load
    static {
        CLoadernllvm.load();
    }

    /**
     * Keeps the owning activity for the progress callback.
     */
    Mtq_WebViewActivityProgressClient(Mtq_WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * WebView calls this with newProgress between 0 and 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        // Only exactly 100 hides the bar. Any lower value, such as 35 at the start of a new
        // navigation, shows it again, so the bar reappears for each page load.
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
