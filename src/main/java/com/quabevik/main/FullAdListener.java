/*
 * Callbacks a full-screen ad sends to the screen hosting it, from loading to dismissal; the two
 * link hooks return whether the host took the tap.
 */
package com.quabevik.main;

/**
 * What a full-screen ad tells its screen: ready to show (with the number of creatives), shown,
 * failed (with a code), dismissed, a tap on its link or html5 link (true when handled), impressed.
 */
public interface FullAdListener {
    void onReadyFullAd(int count);

    void onShowFullAd();

    void onFailedFullAd(int code);

    void onDismissFullAd();

    boolean onClickFullAd(String link);

    boolean onH5ClickFullAd(String link);

    void onAdsImpressed();
}
