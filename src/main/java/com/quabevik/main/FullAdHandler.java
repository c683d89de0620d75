/*
 * Bound to the main looper in the constructor, so messages sent from any thread are handled there.
 * Nothing is done while the ad has no listener.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings a full-screen ad's events to its listener on the main thread: 1 a tick (arg1 seconds shown,
 * or 10000 after a failure) that dismisses the ad once its time is up, 3 ready, 4 failed.
 */
final class FullAdHandler extends Handler {
    private final QuabevikFullAd ad;

    FullAdHandler(QuabevikFullAd ad) {
        super(Looper.getMainLooper());
        this.ad = ad;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ad.listener == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                // The isOnDismissFullAd flag makes dismiss run only once. With a show interval of
                // 5, ticks 5 and 6 both pass the first test, but only tick 5 dismisses. A
                // failure's 10000 passes for any interval up to 10000.
                if (msg.arg1 >= ad.getShowIntval() && !ad.isOnDismissFullAd) {
                    ad.isOnDismissFullAd = true;
                    ad.dismiss();
                }
                break;
            case 3:
                ad.listener.onReadyFullAd(msg.arg1);
                break;
            case 4:
                ad.listener.onFailedFullAd(msg.arg1);
                break;
            default:
                break;
        }
    }
}
