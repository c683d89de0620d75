/*
 * JavaScript bridge that opens the login screen when the page asks for it.
 */
package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.SPUtil;

import org.xutils.common.util.LogUtil;

public class JSIForLoginAndQuit {

    private Activity context;

    public JSIForLoginAndQuit(Activity context) {
        this.context = context;
    }

    /**
     * Starts LoginActivity only when SPUtil has no stored user; if a user is already logged in,
     * the call has no effect.
     */
    @JavascriptInterface
    public void doLogin() {
        LogUtil.e("dologin:js diaoyong android methord");
        if (SPUtil.getInstance().getUser() == null) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void doQuit() {
    }
}
