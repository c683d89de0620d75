/*
 * Sending the close-button message through this handler moves the work from the timer's thread
 * onto the thread whose looper created the handler. Messages with any other what are ignored.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

/**
 * Adds the close button on the UI thread when its delay has run out.
 */
final class BannerHandler extends Handler {
    private final QuabevikBannerAd banner;

    BannerHandler(QuabevikBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == QuabevikBannerAd.MESSAGE_WATH_CLOSEBUTTON) {
            banner.addCloseButton();
        }
    }
}
