/*
 * Fills in the shared SMS-code page for a password reset. It shows the password field, asks for
 * codes of type findpwd, and posts mobile, code and new password to resetPwd. On success, the
 * launching Intent decides whether the activity closes or switches pages.
 */
package com.belvaren.ui.fragments.login;

import android.view.View;

import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 找回密码: SMS code, then the new password. From the login page it goes back there with the
 * number and the new password filled in; from Settings it closes.
 */
public class FindPwdFragment extends SmsCodeFragment {

    @Override
    protected void init() {
        sms_tip_tv.setText("通过手机验证码重置密码");
        // Showing this field also turns on SmsCodeFragment's check that the password has at least
        // 6 characters.
        sms_pwd_et.setVisibility(View.VISIBLE);
        sms_submit_btn.setText("确定");
    }

    @Override
    protected String codeType() {
        return "findpwd";
    }

    @Override
    protected void submit(final String mobile, String code, final String password) {
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/resetPwd", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // okReply has already shown the server's msg for a non-200 reply. A null activity
                // means the fragment is detached, so nothing else happens.
                if (okReply(result) == null || activity == null) {
                    return;
                }
                TUtils.toast("密码修改成功");
                LoginActivity loginActivity = (LoginActivity) activity;
                // An Intent extra inttype of findpwd closes the activity. Otherwise
                // fragmentManager page 1 gets the number and the new password, which
                // LoginNormalFragment reads to fill its fields.
                if ("findpwd".equals(loginActivity.getIntent().getStringExtra("inttype"))) {
                    loginActivity.finish();
                } else {
                    loginActivity.fragmentManager(1, null, mobile, null, password);
                }
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast(msg);
            }
        });
    }
}
