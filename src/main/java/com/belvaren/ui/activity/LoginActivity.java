/*
 * Login screen that shows one of four fragment pages in login_fl and sends their login requests.
 * onCreate opens the reset page for the findpwd extra; otherwise JVerification's pre-login
 * listener picks page 0 or 1. Pages call login, thirdLogin or getSmsCode, and the replies come
 * back through the callback classes into onLoginResult. A successful login stores the user, sets
 * the JPush alias, sends a broadcast, may reopen HtmlActivity for a vote, and finishes the screen.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.fragments.login.BindPhoneFragment;
import com.belvaren.ui.fragments.login.FindPwdFragment;
import com.belvaren.ui.fragments.login.LoginNormalFragment;
import com.belvaren.ui.fragments.login.LoginOneKeyFragment;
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
 * 登录 / 找回密码
 * Pages: 0 本机号码一键登录, 1 验证码或密码登录, 2 找回密码, 3 第三方账号绑定手机号.
 * Extra inttype "findpwd" opens the reset page; newbean, from, tid and gotoVote bring the person
 * back to the vote page after login.
 */
public class LoginActivity extends MBaseActivity {

    /**
     * In login mode, back from pages 2 and 3 returns to page 1; in findpwd mode, back closes the
     * screen.
     */
    public enum LOGIN_TYPE {
        login, findpwd
    }

    /**
     * Indexed by page number, so valid pages are 0 to 3; pages 0 and 1 share a title.
     */
    private static final String[] TITLES = {"登录", "登录", "找回密码", "绑定手机号"};

    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    LOGIN_TYPE type = LOGIN_TYPE.login;
    /**
     * False once pre-login said one-click login is not available here.
     */
    boolean isLocalLogin = true;
    /**
     * Current page, -1 until fragmentManager first runs; onBackPressed compares it with 1.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        x.view().inject(this);
        // The reset page is prefilled with the stored user's mobile, or with null when no user is
        // stored.
        if ("findpwd".equals(getIntent().getStringExtra("inttype"))) {
            type = LOGIN_TYPE.findpwd;
            fragmentManager(2, null, spu.getUser() == null ? null : spu.getUser().getMobile(), null, null);
        } else {
            // No page is shown until the listener answers and calls fragmentManager with 0 or 1;
            // 5000 is the timeout given to preLogin.
            JVerificationInterface.preLogin(this, 5000, new LoginActivityPreLoginListener(this));
        }
    }

    /**
     * Shows page index; tlb goes to the bind page, mobile and password fill the login and reset
     * pages, code the SMS code box.
     */
    public void fragmentManager(int index, ThirdLoginBean tlb, String mobile, String code, String password) {
        // A late pre-login or network answer may arrive while the screen finishes; returning here
        // commits no page then.
        if (isFinishing()) {
            return;
        }
        Fragment fragment;
        // Any index other than 0, 1 or 2 builds the bind page, but TITLES has four entries, so the
        // index must stay within 0 to 3.
        if (index == 0) {
            fragment = new LoginOneKeyFragment();
        } else if (index == 1) {
            fragment = new LoginNormalFragment();
        } else if (index == 2) {
            fragment = new FindPwdFragment();
        } else {
            fragment = new BindPhoneFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("tlb", tlb);
        bundle.putString("mobile", mobile);
        bundle.putString("code", code);
        bundle.putString("password", password);
        fragment.setArguments(bundle);
        this.index = index;
        currentFm = fragment;
        stitle_tv_content.setText(TITLES[index]);
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved, where commit would throw.
        fm.beginTransaction().replace(R.id.login_fl, fragment).commitAllowingStateLoss();
    }

    public boolean isLocalLogin() {
        return isLocalLogin;
    }

    /**
     * Sends the login request of the page: User/smsLogin, User/pwdLogin, User/oneKeyLogin.
     */
    public void login(String action, RequestParams params) {
        showDialog();
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/" + action, params, new LoginActivityLoginCallBack(this));
    }

    /**
     * 第三方登录：the platform's user goes to the server, which signs in the bound account.
     */
    public void thirdLogin(ThirdLoginBean tlb) {
        // The server gets the platform name as type, plus the platform's user id, nickname and
        // avatar. A 205 reply in the callback opens the bind page with this same tlb.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", tlb.getType());
        params.addBodyParameter("openid", tlb.getOpenid());
        params.addBodyParameter("nickname", tlb.getNickname());
        params.addBodyParameter("avatar_path", tlb.getAvatar_path());
        showDialog();
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/thirdLogin", params, new LoginActivityThirdLoginCallBack(this, tlb));
    }

    /**
     * Starts the sign-in on a third-party platform (Wechat, QQ, SinaWeibo); LoginActivityPlatformAuthListener gets
     * its answer.
     */
    private void authorize(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new LoginActivityPlatformAuthListener(this));
        // showUser with null asks the platform for the signed-in person's own profile. The
        // listener then reads the result from the platform's PlatformDb.
        platform.showUser(null);
    }

    /**
     * The 微信 / QQ / 微博 buttons of a login page.
     */
    public void bindThirdLogin(View view) {
        // These are parallel arrays: index 0 pairs Wechat with login_wx_iv, 1 pairs QQ with
        // login_qq_iv, and 2 pairs SinaWeibo with login_wb_iv. The view must hold all three ids.
        String[] names = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
        int[] ids = {R.id.login_wx_iv, R.id.login_qq_iv, R.id.login_wb_iv};
        for (int i = 0; i < ids.length; i++) {
            final String name = names[i];
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authorize(name);
                }
            });
        }
    }

    /**
     * The server's reply to a login: 200 stores its user, anything else shows its msg.
     */
    void onLoginResult(String result) {
        // The dialog is dismissed first, so it closes on every outcome, including a null parse.
        disMissDialog();
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            TUtils.toast("登录失败");
            return;
        }
        if (200 == json.getIntValue("code")) {
            loginSuccess(FjsonUtil.parseObject(json.getString("data"), UserBean.class));
        } else {
            TUtils.toast(json.getString("msg"));
        }
    }

    private void loginSuccess(UserBean user) {
        spu.setUser(user);
        JPushInterface.setAlias(this, user.getUid(), new TagAliasLogger(null));
        Intent intent = new Intent();
        intent.setAction("com.belvaren.cms.user");
        // setPackage keeps the broadcast inside this app, and the permission argument limits
        // delivery to receivers that hold that permission.
        intent.setPackage(getPackageName());
        sendBroadcast(intent, "com.tellerel.permission.custom.loginquit");
        TUtils.toast("登录成功");
        // Both extras must be present. The new intent copies the original with all its extras and
        // changes only the target and fromAct.
        if (getIntent().getStringExtra("gotoVote") != null && getIntent().getSerializableExtra("newbean") != null) {
            Intent back = new Intent(getIntent());
            back.setClass(this, HtmlActivity.class);
            back.putExtra("fromAct", "adv");
            startActivity(back);
        }
        finish();
    }

    /**
     * 获取验证码 for the phone; type says what it is for (login, findpwd, bind, checkphone, bindphone).
     */
    public static void getSmsCode(HttpUtils httpUtils, String mobile, String type) {
        // Only the trimmed length is tested. A 12-character or empty entry gets a toast and no
        // request is sent, while 11 characters with spaces around them pass.
        if (TextUtils.isEmpty(mobile) || mobile.trim().length() != 11) {
            TUtils.toast("请输入正确的手机号");
            return;
        }
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("mobile", mobile.trim());
        params.addBodyParameter("type", type);
        // The method is static, so pages can call it with their own HttpUtils. The reply only
        // produces a toast, and a null parse shows nothing.
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/sendSmsCode", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = FjsonUtil.parseObject(result);
                if (json != null) {
                    TUtils.toast(200 == json.getIntValue("code") ? "验证码已发送" : json.getString("msg"));
                }
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: on the bind page, index 3 > 1, so the code/password page is shown instead of
        // closing the screen.
        if (type == LOGIN_TYPE.login && index > 1) {
            fragmentManager(1, null, null, null, null);
            return;
        }
        super.onBackPressed();
    }

    /**
     * xUtils binds this handler through the inject call in onCreate. It goes through
     * onBackPressed, so the on-screen back button follows the same page rules.
     */
    @Event(R.id.login_back)
    private void goback(View v) {
        onBackPressed();
    }
}
