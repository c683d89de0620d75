/*
 * Fills in the shared SMS-code page for binding a phone to a third-party account. It asks for
 * codes of type bind. On submit it sends the account fields from the "tlb" argument, with the
 * entered number and code, to LoginActivity.login as thirdBind.
 */
package com.belvaren.ui.fragments.login;

import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.RequestParamsUtils;

import org.xutils.http.RequestParams;

/**
 * 绑定手机号: a third-party account without a phone signs in once a phone is bound to it.
 */
public class BindPhoneFragment extends SmsCodeFragment {

    @Override
    protected void init() {
        sms_tip_tv.setText("首次使用第三方账号登录，请绑定手机号");
        sms_submit_btn.setText("绑定并登录");
    }

    @Override
    protected String codeType() {
        return "bind";
    }

    @Override
    protected void submit(String mobile, String code, String password) {
        // The "tlb" argument must be set before the page is shown. The password passed in is not
        // sent.
        ThirdLoginBean tlb = (ThirdLoginBean) getArguments().getSerializable("tlb");
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", tlb.getType());
        params.addBodyParameter("openid", tlb.getOpenid());
        params.addBodyParameter("nickname", tlb.getNickname());
        params.addBodyParameter("avatar_path", tlb.getAvatar_path());
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        ((LoginActivity) activity).login("thirdBind", params);
    }
}
