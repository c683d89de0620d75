/*
 * One-key login page. The main button asks the verification SDK for a login token for this
 * device's number, and a successful result sends that token to LoginActivity.login as oneKeyLogin.
 * The other link, or any failed result, switches to fragmentManager page 1.
 */
package com.belvaren.ui.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.http.RequestParams;

/**
 * 本机号码一键登录: the operator's token for this SIM's number goes to the server.
 */
public class LoginOneKeyFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_onekey, container, false);
        view.findViewById(R.id.onekey_login_btn).setOnClickListener(this);
        view.findViewById(R.id.onekey_other_tv).setOnClickListener(this);
        ((LoginActivity) activity).bindThirdLogin(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        final LoginActivity loginActivity = (LoginActivity) activity;
        if (v.getId() == R.id.onekey_other_tv) {
            // Returns early so that tapping the other-login link never starts the SDK flow.
            loginActivity.fragmentManager(1, null, null, null, null);
            return;
        }
        JVerificationInterface.loginAuth(activity, true, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // Only result code 6000 is treated as success, and content then carries the token;
                // every other code shows a toast and moves to page 1.
                if (code == 6000) {
                    RequestParams params = RequestParamsUtils.getParams();
                    params.addBodyParameter("loginToken", content);
                    loginActivity.login("oneKeyLogin", params);
                } else {
                    TUtils.toast("一键登录失败，请使用其他方式登录");
                    loginActivity.fragmentManager(1, null, null, null, null);
                }
            }
        });
    }
}
