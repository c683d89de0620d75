/*
 * Phone-number login page with two modes that share one phone field. Code mode shows the code row;
 * password mode shows the password field. switchMode keeps pwdMode, the visible fields and the
 * toggle label in step. onClick reads pwdMode to choose which field to validate, which parameter
 * name to send and which LoginActivity.login action to call. Arguments can prefill the number and,
 * with a password, start the page in password mode.
 */
package com.belvaren.ui.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.http.RequestParams;

/**
 * 手机号登录: with an SMS code (a new number gets an account) or with the password.
 */
public class LoginNormalFragment extends BaseFragment implements View.OnClickListener {

    private EditText login_phone_et;
    private EditText login_code_et;
    private EditText login_pwd_et;
    private View login_code_ll;
    private TextView login_switch_tv;
    /**
     * Drives validation and the request in onClick; change it only through switchMode so the
     * visible fields always match.
     */
    private boolean pwdMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_normal, container, false);
        login_phone_et = (EditText) view.findViewById(R.id.login_phone_et);
        login_code_et = (EditText) view.findViewById(R.id.login_code_et);
        login_pwd_et = (EditText) view.findViewById(R.id.login_pwd_et);
        login_code_ll = view.findViewById(R.id.login_code_ll);
        login_switch_tv = (TextView) view.findViewById(R.id.login_switch_tv);
        View onekey = view.findViewById(R.id.login_onekey_tv);
        // The one-key link is shown only when LoginActivity.isLocalLogin() is true.
        onekey.setVisibility(((LoginActivity) activity).isLocalLogin() ? View.VISIBLE : View.GONE);
        onekey.setOnClickListener(this);
        login_switch_tv.setOnClickListener(this);
        view.findViewById(R.id.login_getcode_tv).setOnClickListener(this);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.login_forget_tv).setOnClickListener(this);
        ((LoginActivity) activity).bindThirdLogin(view);
        Bundle args = getArguments();
        if (args != null && args.getString("mobile") != null) {
            login_phone_et.setText(args.getString("mobile"));
        }
        // A password in the arguments, as FindPwdFragment sends after a reset, fills the field and
        // switches to password mode so one tap logs in.
        if (args != null && args.getString("password") != null) {
            login_pwd_et.setText(args.getString("password"));
            switchMode(true);
        }
        return view;
    }

    private void switchMode(boolean pwd) {
        pwdMode = pwd;
        login_code_ll.setVisibility(pwd ? View.GONE : View.VISIBLE);
        login_pwd_et.setVisibility(pwd ? View.VISIBLE : View.GONE);
        login_switch_tv.setText(pwd ? "验证码登录" : "密码登录");
    }

    @Override
    public void onClick(View v) {
        LoginActivity loginActivity = (LoginActivity) activity;
        String mobile = login_phone_et.getText().toString().trim();
        switch (v.getId()) {
            case R.id.login_switch_tv:
                switchMode(!pwdMode);
                break;
            case R.id.login_getcode_tv:
                // The number goes unchecked to getSmsCode with code type login, trimmed and
                // possibly empty.
                LoginActivity.getSmsCode(httpUtils, mobile, "login");
                break;
            case R.id.login_forget_tv:
                // The typed number is passed on, so SmsCodeFragment can prefill its phone field
                // from the "mobile" argument.
                loginActivity.fragmentManager(2, null, mobile, null, null);
                break;
            case R.id.login_onekey_tv:
                loginActivity.fragmentManager(0, null, null, null, null);
                break;
            case R.id.login_btn:
                // Reads only the field of the current mode; text left in the hidden field is
                // ignored.
                String secret = (pwdMode ? login_pwd_et : login_code_et).getText().toString().trim();
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(secret)) {
                    TUtils.toast(pwdMode ? "请输入手机号和密码" : "请输入手机号和验证码");
                    return;
                }
                RequestParams params = RequestParamsUtils.getParams();
                params.addBodyParameter("mobile", mobile);
                // For example, password mode sends mobile and password to pwdLogin, and code mode
                // sends mobile and code to smsLogin.
                params.addBodyParameter(pwdMode ? "password" : "code", secret);
                loginActivity.login(pwdMode ? "pwdLogin" : "smsLogin", params);
                break;
            default:
                break;
        }
    }
}
