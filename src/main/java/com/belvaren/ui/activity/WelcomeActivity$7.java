package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivity$7 extends RequestCallBack<String> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$7(WelcomeActivity activity) {
        this$0 = activity;
    }

    public void onSuccess(String result) {
        if (this$0.saveChannelList(result, 1)) {
            this$0.done++;
        } else {
            this$0.getChannelJson1_();
        }
    }

    public void onFailure(String error) {
        this$0.getChannelJson1_();
    }
}
