/*
 * Saves the response as channel list 2 and counts it in activity.done only when saveChannelList
 * returns true; otherwise it calls getChannelJson2_() again.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivityChannelList2CallBack extends RequestCallBack<String> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityChannelList2CallBack(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        if (activity.saveChannelList(result, 2)) {
            activity.done++;
        } else {
            activity.getChannelJson2_();
        }
    }

    public void onFailure(String error) {
        // A failed request also goes back to getChannelJson2_() and leaves done unchanged, so done
        // moves only after a successful save.
        activity.getChannelJson2_();
    }
}
