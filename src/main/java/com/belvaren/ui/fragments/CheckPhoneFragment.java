/*
 * First step of changing the phone number. The bound number is shown and locked, and submit posts
 * it with its SMS code. An accepted reply makes the host ChangePhoneActivity move on to the step
 * for the new number.
 */
package com.belvaren.ui.fragments;

import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.ChangePhoneActivity;
import com.belvaren.ui.fragments.login.SmsCodeFragment;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 更换手机号 step 1: the SMS code of the bound number.
 */
public class CheckPhoneFragment extends SmsCodeFragment {

    @Override
    protected void init() {
        sms_tip_tv.setText("请验证当前绑定的手机号");
        // The field is locked after being filled, so the code can only be checked against the
        // currently bound number.
        sms_phone_et.setText(spu.getUser().getMobile());
        sms_phone_et.setEnabled(false);
        sms_submit_btn.setText("下一步");
    }

    @Override
    protected String codeType() {
        return "checkphone";
    }

    @Override
    protected void submit(String mobile, String code, String password) {
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/checkOldPhone", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The cast requires the host to be a ChangePhoneActivity. A rejected reply, or a
                // detached fragment, leaves the user on this step.
                if (okReply(result) != null && activity != null) {
                    ((ChangePhoneActivity) activity).toBindFm();
                }
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast(msg);
            }
        });
    }
}
