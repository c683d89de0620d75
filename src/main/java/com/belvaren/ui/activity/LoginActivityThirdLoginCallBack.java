/*
 * Handles the server's reply to a third-party login. Code 205 opens the bind-phone page with the
 * kept ThirdLoginBean. Every other reply, including a null parse, goes to
 * LoginActivity.onLoginResult.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;

/**
 * Request callback that also keeps tlb, the ThirdLoginBean passed in at construction, for use
 * when the result arrives.
 */
class LoginActivityThirdLoginCallBack extends RequestCallBack<String> {
    final LoginActivity activity;
    final ThirdLoginBean tlb;

    static {
        CLoadernllvm.load();
    }

    LoginActivityThirdLoginCallBack(LoginActivity activity, ThirdLoginBean thirdLoginBean) {
        super();
        this.activity = activity;
        this.tlb = thirdLoginBean;
    }

    public void onSuccess(String result) {
        // 205: the platform account has no phone yet, the bind page takes it with tlb.
        JSONObject json = FjsonUtil.parseObject(result);
        if (json != null && 205 == json.getIntValue("code")) {
            // This path skips onLoginResult, so it must close the dialog opened by thirdLogin
            // itself.
            this.activity.disMissDialog();
            TUtils.toast(json.getString("msg"));
            this.activity.fragmentManager(3, this.tlb, null, null, null);
            return;
        }
        this.activity.onLoginResult(result);
    }

    public void onFailure(String msg) {
        // A network failure closes the dialog and shows the message; the bind page is not opened.
        this.activity.disMissDialog();
        TUtils.toast(msg);
    }
}
