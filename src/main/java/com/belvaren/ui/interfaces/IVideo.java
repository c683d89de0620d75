/*
 * Contract for showing and hiding a custom view supplied by an X5 web chrome client, and for
 * reporting whether video state is active.
 */
package com.belvaren.ui.interfaces;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public interface IVideo {

    void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);
    void onHideCustomView();
    boolean isVideoState();

}
