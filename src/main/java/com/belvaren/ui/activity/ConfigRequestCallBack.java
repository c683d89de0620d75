package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Callback for a string request. Both outcomes are handled natively, and it keeps a reference to
 * the activity.
 */
class ConfigRequestCallBack extends RequestCallBack<String> {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    ConfigRequestCallBack(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String strMsg);
}
