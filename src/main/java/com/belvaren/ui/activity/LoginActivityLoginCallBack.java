/*
 * Routes a login request's result back to LoginActivity: a reply body goes to onLoginResult, which
 * closes the dialog and handles every code.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.TUtils;

/**
 * Request callback bound to activity. The response body arrives as a String; failures come as a
 * message.
 */
class LoginActivityLoginCallBack extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginActivityLoginCallBack(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    static {
        CLoadernllvm.load();
    }

    public void onSuccess(String result) {
        this.activity.onLoginResult(result);
    }

    public void onFailure(String msg) {
        // A network failure never reaches onLoginResult, so the dialog opened by login is closed
        // here before the message is shown.
        this.activity.disMissDialog();
        TUtils.toast(msg);
    }
}
