/*
 * Logs the verification SDK's init code and message, then starts a pre-login on the activity,
 * passing 5000 and a new WelcomeActivityPreLoginListener.
 */
package com.belvaren.ui.activity;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

/**
 * Receives a verify SDK result as a numeric code plus text content.
 */
class WelcomeActivityVerifyInitCallback implements RequestCallback<String> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityVerifyInitCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onResult(int code, String content) {
        LogUtil.d("极光认证初始化code--》" + code + "--->msg:" + content);
        // preLogin is called whatever code arrives, so a failed init still leads to a pre-login
        // attempt whose result lands in the listener.
        JVerificationInterface.preLogin(activity, 5000, new WelcomeActivityPreLoginListener(this));
    }
}
