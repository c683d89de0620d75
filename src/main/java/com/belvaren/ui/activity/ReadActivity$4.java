package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

//加载数据
class ReadActivity$4 extends RequestCallBack<String> {
    final ReadActivity this$0;

    static {
        CLoadernllvm.load();
    }

    ReadActivity$4(ReadActivity activity) {
        super();
        this.this$0 = activity;
    }

    /**
     * Callback for the read list request. Success receives the raw String body, and both outcomes
     * are native.
     */
    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
