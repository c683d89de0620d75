package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Callback for a string request. Success and failure are both handled natively, with the activity
 * kept.
 */
class UserRequestCallBack extends RequestCallBack<String> {
    final MainActivity activity;

    static {
        CLoadernllvm.load();
    }

    UserRequestCallBack(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String strMsg);
}
