/*
 * Any message, whatever its what, releases the banner, on the looper of the thread that created
 * this handler.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

/**
 * Releases the banner when told its rotation has finished.
 */
final class FinishHandler extends Handler {
    private final QuabevikBannerAd banner;

    FinishHandler(QuabevikBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        banner.release();
    }
}
