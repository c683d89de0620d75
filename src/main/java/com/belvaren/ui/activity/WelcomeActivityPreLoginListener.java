/*
 * Receives the result of the pre-login started by WelcomeActivityVerifyInitCallback and stores on
 * the App singleton whether it succeeded.
 */
package com.belvaren.ui.activity;

import cn.jiguang.verifysdk.api.PreLoginListener;

import com.belvaren.ui.App;

import org.json.JSONObject;

class WelcomeActivityPreLoginListener implements PreLoginListener {
    /**
     * Keeps the callback that started the pre-login; onResult never reads it.
     */
    final WelcomeActivityVerifyInitCallback verifyInitCallback;

    WelcomeActivityPreLoginListener(WelcomeActivityVerifyInitCallback outer) {
        verifyInitCallback = outer;
    }

    /**
     * content and response are not read; only code reaches the stored flag.
     */
    public void onResult(final int code, final String content, final JSONObject response) {
        // Only code 7000 counts as success; any other code clears the flag. Each result overwrites
        // the flag, so the latest call wins.
        if (code == 7000) {
            App.getInstance().setPreloginSuccess(true);
        } else {
            App.getInstance().setPreloginSuccess(false);
        }
    }
}
