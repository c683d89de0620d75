/*
 * Any message, whatever its what, makes this handler run the banner's view setup with the banner's
 * mAdbox, on the looper thread the handler was created on.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class BannerInitHandler extends Handler {
    private QuabevikBannerAd banner;

    BannerInitHandler(QuabevikBannerAd bannerAd) {
        this.banner = bannerAd;
    }

    @Override
    public final void handleMessage(Message message) {
        this.banner.initBannerVew(this.banner.mAdbox);
    }
}
