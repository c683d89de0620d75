package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

// class and field names are looked up by the native code
class MyCommentsActivity$3 extends RequestCallBack<String> {
    final MyCommentsActivity this$0;

    // loads the native implementations of this class's methods
    static {
        CLoadernllvm.load();
    }

    MyCommentsActivity$3(MyCommentsActivity activity) {
        this.this$0 = activity;
    }

    /**
     * Both outcomes of the comments request are handled natively. Each receives the raw response
     * or error string.
     */
    @Override
    public native void onSuccess(String result);

    @Override
    public native void onFailure(String error);
}
