/*
 * Second step of changing the phone number. init clears the phone field for the new number. submit
 * posts the uid, the new mobile number and its SMS code. A successful reply stores the mobile
 * number returned by the server in the saved user and closes the host activity.
 */
package com.belvaren.ui.fragments;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.fragments.login.SmsCodeFragment;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 更换手机号 step 2: the new number and its SMS code.
 */
public class BindNewPhoneFragment extends SmsCodeFragment {

    @Override
    protected void init() {
        sms_tip_tv.setText("请输入新的手机号");
        // The field is emptied so the number shown in the first step is not carried over.
        sms_phone_et.setText("");
        sms_submit_btn.setText("确定");
    }

    @Override
    protected String codeType() {
        return "bindphone";
    }

    @Override
    protected void submit(String mobile, String code, String password) {
        RequestParams params = RequestParamsUtils.getParams();
        // A signed-in user is required, because getUser is dereferenced without a null check.
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/changePhone", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = okReply(result);
                // A reply rejected by okReply, or a fragment already detached from its activity,
                // stops here and changes nothing.
                if (json == null || activity == null) {
                    return;
                }
                TUtils.toast("手机号修改成功");
                // The stored number comes from the reply's data object, not from the text the user
                // typed.
                spu.getUser().setMobile(json.getJSONObject("data").getString("mobile"));
                // The same user object is written back so that the changed mobile number is saved.
                spu.setUser(spu.getUser());
                activity.finish();
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast(msg);
            }
        });
    }
}
