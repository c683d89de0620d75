package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Another string request callback for the settings screen, with separate success and failure
 * handlers.
 */
class SettingActivity$11 extends RequestCallBack<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$11(SettingActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String result);

}
