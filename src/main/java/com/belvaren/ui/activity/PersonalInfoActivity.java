/*
 * Shows the signed-in user's profile and keeps it current. Each time the screen comes back to the
 * front, onResume paints the stored user at once. It then posts uid and token to the user-info
 * endpoint. On a 200 reply it saves the server's copy as the stored user and repaints. Taps on the
 * two rows open other screens with the shared start animation.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.tellerel.R;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息: the signed-in user's details as the server has them now; the invite-code row opens
 * CodeActivity, the settings row SettingActivity.
 */
public class PersonalInfoActivity extends MBaseActivity {

    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.personal_avatar_iv)
    private ImageView personal_avatar_iv;
    @ViewInject(R.id.personal_nickname_tv)
    private TextView personal_nickname_tv;
    @ViewInject(R.id.personal_sign_tv)
    private TextView personal_sign_tv;
    @ViewInject(R.id.personal_phone_tv)
    private TextView personal_phone_tv;
    @ViewInject(R.id.personal_code_tv)
    private TextView personal_code_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        x.view().inject(this);
        stitle_tv_content.setText("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not once in onCreate, so coming back here with no stored user
        // closes the screen before any request is sent.
        if (spu.getUser() == null) {
            finish();
            return;
        }
        // The stored copy fills the fields while the request is still in flight.
        show(spu.getUser());
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("token", spu.getUser().getToken());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/getUserInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = FjsonUtil.parseObject(result);
                // The stored user is checked again because the reply comes later and the token and
                // login type below are read from it.
                if (json != null && 200 == json.getIntValue("code") && spu.getUser() != null) {
                    UserBean user = FjsonUtil.parseObject(json.getString("data"), UserBean.class);
                    // The parsed user is a new object, so the session token and login type are
                    // copied over from the stored user before it replaces that user.
                    user.setToken(spu.getUser().getToken());
                    user.setLogintype(spu.getUser().getLogintype());
                    spu.setUser(user);
                    show(user);
                }
            }

            // A failed refresh is ignored and the stored values stay on screen.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Both the stored user and the refreshed user are painted through this one method.
     */
    private void show(UserBean user) {
        mImageLoader.displayImage(user.getAvatar_path(), personal_avatar_iv, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Circllogo));
        personal_nickname_tv.setText(user.getNickname());
        personal_sign_tv.setText(user.getDesc());
        personal_phone_tv.setText(user.getMobile());
        personal_code_tv.setText(user.getInvitcode());
    }

    @Event({R.id.personal_code_rl, R.id.personal_setting_rl})
    private void click(View v) {
        // One handler serves both rows: the code row opens CodeActivity, and any other id opens
        // SettingActivity.
        startActivity(new Intent(this, v.getId() == R.id.personal_code_rl ? CodeActivity.class : SettingActivity.class));
        AAnim.ActivityStartAnimation(this);
    }

    @Event(R.id.login_back)
    private void goback(View v) {
        finish();
    }
}
