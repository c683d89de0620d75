package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Request callback with a String body. Success and failure are both handled natively for this$0.
 */
class MyHistoryActivity$3 extends RequestCallBack<String> {
    final MyHistoryActivity this$0;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$3(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
