package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * String request callback for the news detail list. Both results are handled natively for this$0.
 */
class MyNewsDetilsActivity$1 extends RequestCallBack<String> {
    final MyNewsDetilsActivity this$0;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    MyNewsDetilsActivity$1(MyNewsDetilsActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
