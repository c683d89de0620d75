package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Response callback for a single request. this$0 is the owning activity, and both outcomes are
 * handled natively.
 */
class XF_NewsHtmlDetailActivity2$14 extends RequestCallBack<String> {
    final XF_NewsHtmlDetailActivity2 this$0;

    static {
        CLoadernllvm.load();
    }

    XF_NewsHtmlDetailActivity2$14(XF_NewsHtmlDetailActivity2 activity) {
        this$0 = activity;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
