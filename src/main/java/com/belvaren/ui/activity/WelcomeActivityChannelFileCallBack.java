/*
 * Passes a successful response to saveChannelList with index 0 and bumps activity.done on success
 * and failure alike, so each request adds exactly one to done.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivityChannelFileCallBack extends RequestCallBack<String> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityChannelFileCallBack(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        // The boolean that saveChannelList returns is ignored here.
        activity.saveChannelList(result, 0);
        activity.done++;
    }

    public void onFailure(String error) {
        activity.done++;
    }
}
