package com.belvaren.ui.activity;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import org.xutils.common.util.LogUtil;
import cn.nagain.nllvm.CLoadernllvm;

/**
 * Receives a verify SDK result as a numeric code plus text content.
 */
class WelcomeActivity$14 implements RequestCallback<String> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$14(WelcomeActivity activity) {
        this$0 = activity;
    }

    public void onResult(int code, String content) {
        LogUtil.d("极光认证初始化code--》" + code + "--->msg:" + content);
        JVerificationInterface.preLogin(this$0, 5000, new WelcomeActivity$14$1(this));
    }
}
