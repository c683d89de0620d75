package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Network callback holding the settings screen; success and failure each receive a single String
 * result.
 */
class SettingActivity$10 extends RequestCallBack<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$10(SettingActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String result);

}
