/*
 * Sends a new letter. One handler serves both back and submit, and submit requires a non-empty
 * trimmed title and content. While the post of uid, title and content runs, the button stays
 * disabled. A 200 reply closes the screen; otherwise the button is enabled again and a toast
 * explains.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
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
 * 写信: a signed-in user writes a letter (title and content) to the mailbox.
 */
public class Sjxx_WriteActivity extends MBaseActivity {

    @ViewInject(R.id.sjxx_write_title)
    private EditText sjxx_write_title;
    @ViewInject(R.id.sjxx_write_content)
    private EditText sjxx_write_content;
    @ViewInject(R.id.sjxx_write_submit)
    private TextView sjxx_write_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sjxx_write_layout);
        x.view().inject(this);
    }

    @Event({R.id.sjxx_write_back, R.id.sjxx_write_submit})
    private void onclick(View view) {
        if (view.getId() == R.id.sjxx_write_back) {
            finish();
            return;
        }
        // Trimmed, so input made only of spaces counts as empty and is refused.
        String title = sjxx_write_title.getText().toString().trim();
        String content = sjxx_write_content.getText().toString().trim();
        if (title.isEmpty() || content.isEmpty()) {
            TUtils.toast("请填写标题和内容");
            return;
        }
        // Disabled before sending, so a second tap cannot post the same letter again while the
        // first request is pending.
        sjxx_write_submit.setEnabled(false);
        RequestParams params = RequestParamsUtils.getParamsNew();
        // getUser() must not be null when submit is tapped.
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        httpUtils.send(HttpMethod.POST, "https://ssl.app.example/ftsjxx/post/write", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Enabled again on every reply, even a successful one that closes the
                        // screen right after.
                        sjxx_write_submit.setEnabled(true);
                        JSONObject jsonObject = FjsonUtil.parseObject(result);
                        if (jsonObject != null && jsonObject.getIntValue("code") == 200) {
                            TUtils.toast("提交成功");
                            finish();
                        } else {
                            // An unparseable body gets a general server-error toast, and a parsed
                            // non-200 reply shows the server's msg.
                            TUtils.toast(jsonObject == null ? "服务器错误" : jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(String ex) {
                        sjxx_write_submit.setEnabled(true);
                        TUtils.toast(ex);
                    }
                });
    }
}
