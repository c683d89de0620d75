package com.belvaren.ui.activity;

import cn.jiguang.verifysdk.api.PreLoginListener;

import com.belvaren.ui.App;

import org.json.JSONObject;

class LoginActivity$2 implements PreLoginListener {
    final LoginActivity this$0;

    LoginActivity$2(LoginActivity this$0) {
        this.this$0 = this$0;
    }

    public void onResult(int code, String content, JSONObject result) {
        // 7000: pre-login succeeded
        if (code == 7000) {
            App.getInstance().setPreloginSuccess(true);
            this.this$0.type = LoginActivity.LOGIN_TYPE.login;
            this.this$0.fragmentManager(0, null, null, null, null);
            return;
        }
        // Any code but 7000 counts as failure: the App flag is cleared, isLocalLogin is set false,
        // and fragment 1 is shown instead of 0.
        App.getInstance().setPreloginSuccess(false);
        this.this$0.isLocalLogin = false;
        this.this$0.fragmentManager(1, null, null, null, null);
    }
}
