/*
 * Handler that receives the resolved server address and then starts a sequential check of the
 * queued ad slots through QuabevikManager.checkNext, which reports to the given handler.
 */
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Once the ad server's address is known, checks the queried slots one after another.
 */
final class QueryCallback extends Handler {
    private final Context context;
    private final ArrayList adItems;
    private final Handler handler;

    QueryCallback(Context context, ArrayList adItems, Handler handler) {
        this.context = context;
        this.adItems = adItems;
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message message) {
        // Message -101 carries no address, so the previously stored URL is kept.
        if (message.what != -101) {
            QuabevikBannerAd.URL = (String) message.obj;
        }
        // Works on a copy so removing items leaves the caller's list unchanged.
        ArrayList pending = new ArrayList(adItems);
        if (QuabevikBannerAd.URL == null || pending.isEmpty()) {
            // Without an address or any slots, message 0 with an empty list reports no results at
            // once.
            handler.obtainMessage(0, new ArrayList()).sendToTarget();
            return;
        }
        QuabevikManager.checkNext(context, QuabevikBannerAd.URL, (AdItem) pending.remove(0), new ArrayList(), pending, handler);
    }
}
