/*
 * Chooses LoginActivity's first page from JVerification's pre-login result and records the outcome
 * in App's prelogin flag.
 */
package com.belvaren.ui.activity;

import cn.jiguang.verifysdk.api.PreLoginListener;

import com.belvaren.ui.App;

import org.json.JSONObject;

class LoginActivityPreLoginListener implements PreLoginListener {
    final LoginActivity activity;

    LoginActivityPreLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onResult(int code, String content, JSONObject result) {
        // 7000: pre-login succeeded
        if (code == 7000) {
            App.getInstance().setPreloginSuccess(true);
            // type is reset to login so that back from pages 2 and 3 returns to page 1.
            this.activity.type = LoginActivity.LOGIN_TYPE.login;
            this.activity.fragmentManager(0, null, null, null, null);
            return;
        }
        // Any code but 7000 counts as failure: the App flag is cleared, isLocalLogin is set false,
        // and fragment 1 is shown instead of 0.
        App.getInstance().setPreloginSuccess(false);
        // LoginActivity exposes this value through isLocalLogin().
        this.activity.isLocalLogin = false;
        this.activity.fragmentManager(1, null, null, null, null);
    }
}
