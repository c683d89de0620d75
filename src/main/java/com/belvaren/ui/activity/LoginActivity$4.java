package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.TUtils;

/**
 * Request callback bound to this$0. The response body arrives as a String; failures come as a
 * message.
 */
class LoginActivity$4 extends RequestCallBack<String> {
    final LoginActivity this$0;

    LoginActivity$4(LoginActivity this$0) {
        super();
        this.this$0 = this$0;
    }

    static {
        CLoadernllvm.load();
    }

    public void onSuccess(String result) {
        this.this$0.onLoginResult(result);
    }

    public void onFailure(String msg) {
        this.this$0.disMissDialog();
        TUtils.toast(msg);
    }
}
