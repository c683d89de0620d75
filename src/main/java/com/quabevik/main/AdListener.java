/*
 * Every callback except onClickAd and onAdsImpressed receives the banner itself, so one listener
 * can serve several slots and still tell them apart.
 */
package com.quabevik.main;

/**
 * What a banner slot tells the app: received (onReceiveAd), failed with a code (0, 401, 501), all files
 * ready, switched to the next ad, shown; and a tap on its link, which the app may handle (true).
 */
public interface AdListener {
    void onReceiveAd(QuabevikBannerAd ad);

    void onReceiveFailed(QuabevikBannerAd ad, int code);

    boolean onClickAd(String url);

    void onReadyAd(QuabevikBannerAd ad);

    void onSwitchAd(QuabevikBannerAd ad);

    void onAdsImpressed();
}
