package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class HtmlActivity$11 extends RequestCallBack<String> {
    final HtmlActivity this$0;

    HtmlActivity$11(HtmlActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    static {
        CLoadernllvm.load();
    }

    public native void onSuccess(String result);

    public native void onFailure(String msg);
}
