package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * String request callback tied to the settings screen; both outcomes arrive as a String.
 */
class SettingActivity$16 extends RequestCallBack<String> {
    final SettingActivity this$0;

    static {
        CLoadernllvm.load();
    }

    SettingActivity$16(SettingActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String result);

}
