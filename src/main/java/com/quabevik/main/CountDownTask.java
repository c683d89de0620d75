/*
 * Runs on the Timer's thread, so it only posts a message. If the banner has no mHandler by then,
 * nothing happens.
 */
package com.quabevik.main;

import java.util.TimerTask;

/**
 * Runs when the close button's delay is over and asks the banner's handler to add it.
 */
final class CountDownTask extends TimerTask {
    private final QuabevikBannerAd banner;

    CountDownTask(QuabevikBannerAd banner, byte unused) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.mHandler != null) {
            banner.mHandler.sendEmptyMessage(QuabevikBannerAd.MESSAGE_WATH_CLOSEBUTTON);
        }
    }
}
