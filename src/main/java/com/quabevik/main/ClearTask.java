/*
 * Implemented as a Runnable so it can be posted; it stops the flipping before removing the views.
 */
package com.quabevik.main;

/**
 * The UI-thread part of clearing a banner: its views go.
 */
final class ClearTask implements Runnable {
    private final QuabevikBannerAd banner;

    ClearTask(QuabevikBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.stopFlipping();
        banner.removeAllViews();
    }
}
