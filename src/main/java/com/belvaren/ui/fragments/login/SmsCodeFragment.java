/*
 * Base page for flows that need a phone number, an SMS code and sometimes a new password.
 * onCreateView binds the shared fields, prefills the number from the "mobile" argument, then calls
 * the subclass's init() to set texts and visibility. The get-code button requests a code of
 * codeType(). The submit button validates input and hands it to submit(). Subclasses use okReply
 * to unwrap server replies and show failures.
 */
package com.belvaren.ui.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

/**
 * A page of phone number, SMS code and (where asked) a new password: reset password, bind a
 * phone to a third-party account, the two steps of changing the phone.
 */
public abstract class SmsCodeFragment extends BaseFragment implements View.OnClickListener {

    protected TextView sms_tip_tv;
    protected EditText sms_phone_et;
    protected EditText sms_code_et;
    protected EditText sms_pwd_et;
    protected Button sms_submit_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_code, container, false);
        sms_tip_tv = (TextView) view.findViewById(R.id.sms_tip_tv);
        sms_phone_et = (EditText) view.findViewById(R.id.sms_phone_et);
        sms_code_et = (EditText) view.findViewById(R.id.sms_code_et);
        sms_pwd_et = (EditText) view.findViewById(R.id.sms_pwd_et);
        sms_submit_btn = (Button) view.findViewById(R.id.sms_submit_btn);
        view.findViewById(R.id.sms_getcode_tv).setOnClickListener(this);
        sms_submit_btn.setOnClickListener(this);
        if (getArguments() != null && getArguments().getString("mobile") != null) {
            sms_phone_et.setText(getArguments().getString("mobile"));
        }
        // Runs after every field is bound, so subclasses can use them; calling it earlier would
        // hit null views.
        init();
        return view;
    }

    /**
     * Sets the tip, the button text and which fields show.
     */
    protected abstract void init();

    /**
     * What the SMS code is for, sent with 获取验证码.
     */
    protected abstract String codeType();

    /**
     * Called only after validation passes. The password is the trimmed field text even when the
     * field is hidden, in which case subclasses ignore it.
     */
    protected abstract void submit(String mobile, String code, String password);

    @Override
    public void onClick(View v) {
        String mobile = sms_phone_et.getText().toString().trim();
        switch (v.getId()) {
            case R.id.sms_getcode_tv:
                // The number is not checked here, so an empty one still goes to getSmsCode.
                LoginActivity.getSmsCode(httpUtils, mobile, codeType());
                break;
            case R.id.sms_submit_btn:
                String code = sms_code_et.getText().toString().trim();
                String password = sms_pwd_et.getText().toString().trim();
                // The checks run in order. An empty number or code fails first. The password
                // length counts only when the field is visible; for example, a visible "abc12" has
                // 5 characters and gets 密码至少6位.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                    TUtils.toast("请输入手机号和验证码");
                } else if (sms_pwd_et.getVisibility() == View.VISIBLE && password.length() < 6) {
                    TUtils.toast("密码至少6位");
                } else {
                    submit(mobile, code, password);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The reply's envelope when its code is 200; otherwise its msg is shown and null returned.
     */
    protected JSONObject okReply(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        // A reply that cannot be parsed returns null without a toast.
        if (json == null) {
            return null;
        }
        // getIntValue yields 0 when code is missing, so such a reply is also treated as a failure.
        if (200 != json.getIntValue("code")) {
            TUtils.toast(json.getString("msg"));
            return null;
        }
        return json;
    }
}
