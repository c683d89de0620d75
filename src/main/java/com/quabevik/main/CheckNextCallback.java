/*
 * Chains slot checks one after another. Each callback adds its slot's cid to the shared cownums
 * list when the returned plan has at least one solution. It then removes the head of the shared
 * adItems list and passes it to QuabevikManager.checkNext. The static context must be set before
 * the checks run, because a null context ends the chain early.
 */
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;

import com.xxx.ad.AdPlan;
import com.xxx.layout.AdMediaCallback;

import java.util.ArrayList;

/**
 * Notes whether a queried slot has a plan with ads, then checks the next; after the last it hands the
 * handler the ids of the slots that have ads.
 */
final class CheckNextCallback implements AdMediaCallback {
    static Context context;
    private final ArrayList adItems;
    private final AdItem adItem;
    private final ArrayList cownums;
    private final Handler handler;

    CheckNextCallback(ArrayList adItems, AdItem adItem, ArrayList cownums, Handler handler) {
        this.adItems = adItems;
        this.adItem = adItem;
        this.cownums = cownums;
        this.handler = handler;
    }

    @Override
    public void requestXmlCallback(AdPlan plan) {
        if (plan != null && plan.getSolutionCount() > 0) {
            cownums.add(adItem.cid);
        }
        if (adItems.isEmpty() || context == null) {
            // obj is the same cownums list that every callback in the chain added to.
            handler.obtainMessage(0, cownums).sendToTarget();
        } else {
            QuabevikManager.checkNext(context, QuabevikBannerAd.URL, (AdItem) adItems.remove(0), cownums, adItems, handler);
        }
    }
}
