/*
 * Any message, whatever its what, makes this handler release the banner on the looper thread the
 * handler was created on.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class BannerReleaseHandler extends Handler {
    private QuabevikBannerAd banner;

    BannerReleaseHandler(QuabevikBannerAd bannerAd) {
        this.banner = bannerAd;
    }

    @Override
    public final void handleMessage(Message message) {
        this.banner.release();
        System.currentTimeMillis();
    }
}
