package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * A second String request callback for the history screen. Both outcomes are native and bound to
 * this$0.
 */
class MyHistoryActivity$4 extends RequestCallBack<String> {
    final MyHistoryActivity this$0;

    // Loads the library that implements this class's native methods.
    static {
        CLoadernllvm.load();
    }

    MyHistoryActivity$4(MyHistoryActivity activity1) {
        super();
        this$0 = activity1;
    }

    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String msg);
}
