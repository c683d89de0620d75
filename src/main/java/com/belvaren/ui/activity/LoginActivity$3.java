package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.ThirdLoginBean;

/**
 * Request callback that also keeps val$tlb, the ThirdLoginBean passed in at construction, for use
 * when the result arrives.
 */
class LoginActivity$3 extends RequestCallBack<String> {
    final LoginActivity this$0;
    final ThirdLoginBean val$tlb;

    static {
        CLoadernllvm.load();
    }

    LoginActivity$3(LoginActivity this$0, ThirdLoginBean thirdLoginBean) {
        super();
        this.this$0 = this$0;
        this.val$tlb = thirdLoginBean;
    }

    public native void onSuccess(String result);

    public native void onFailure(String msg);
}
