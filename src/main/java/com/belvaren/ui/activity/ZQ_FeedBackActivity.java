/*
 * Sends user feedback to the server. onCreate pre-fills the contact field with the signed-in
 * user's mobile number. submit checks the text, builds the POST body, shows a progress dialog, and
 * closes the screen only when the server answers with code 200. The back view just finishes the
 * screen.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.DeviceUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈: the text and a contact go to the server.
 */
public class ZQ_FeedBackActivity extends MBaseActivity {

    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.feedback_content_et)
    private EditText feedback_content_et;
    @ViewInject(R.id.feedback_contact_et)
    private EditText feedback_contact_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        x.view().inject(this);
        stitle_tv_content.setText("意见反馈");
        // The contact stays editable, and a guest simply starts with an empty field.
        if (spu.getUser() != null) {
            feedback_contact_et.setText(spu.getUser().getMobile());
        }
    }

    @Event(R.id.feedback_submit_btn)
    private void submit(View v) {
        String content = feedback_content_et.getText().toString().trim();
        // The content is trimmed first, so text made only of spaces is rejected before any request
        // is sent.
        if (TextUtils.isEmpty(content)) {
            TUtils.toast("请输入反馈内容");
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        // A guest's feedback is still sent, with no uid, identified only by the device value added
        // below.
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("content", content);
        // The contact may be empty. Only the content is required.
        params.addBodyParameter("contact", feedback_contact_et.getText().toString().trim());
        params.addBodyParameter("device", DeviceUtils.getMyUUID(this));
        // Both callbacks dismiss the dialog before doing anything else, so it closes on every
        // reply and on every failure.
        showDialog();
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/feedback", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                disMissDialog();
                JSONObject json = FjsonUtil.parseObject(result);
                // An unparseable reply closes the dialog but shows no toast and keeps the screen
                // open, so the user can submit again.
                if (json == null) {
                    return;
                }
                if (200 == json.getIntValue("code")) {
                    TUtils.toast("感谢您的反馈");
                    finish();
                } else {
                    TUtils.toast(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(String msg) {
                disMissDialog();
                // The failure text from the request layer is shown to the user as it is.
                TUtils.toast(msg);
            }
        });
    }

    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }
}
