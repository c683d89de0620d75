package com.belvaren.ui.activity;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.nagain.nllvm.CLoadernllvm;

/**
 * Receives a verify SDK result as a numeric code plus text content.
 */
class WelcomeActivity$14 implements RequestCallback<String> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$14(WelcomeActivity activity) {
        this$0 = activity;
    }

    public native void onResult(int code, String content);
}
