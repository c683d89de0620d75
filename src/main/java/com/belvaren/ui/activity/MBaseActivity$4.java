package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class MBaseActivity$4 extends RequestCallBack<String> {
    final MBaseActivity this$0;

    static {
        CLoadernllvm.load();
    }

    MBaseActivity$4(MBaseActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    public native void onSuccess(String result);

    public native void onFailure(String msg);
}
