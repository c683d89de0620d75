/*
 * Saves the response as channel list 1 and counts it in activity.done only when saveChannelList
 * returns true; otherwise it calls getChannelJson1_() again.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivityChannelList1CallBack extends RequestCallBack<String> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityChannelList1CallBack(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        if (activity.saveChannelList(result, 1)) {
            activity.done++;
        } else {
            activity.getChannelJson1_();
        }
    }

    public void onFailure(String error) {
        // A failed request also goes back to getChannelJson1_() and leaves done unchanged, so done
        // moves only after a successful save.
        activity.getChannelJson1_();
    }
}
