/*
 * Handles the reply to binding a third-party account. On code 200 the reply's user replaces the
 * stored user, and other codes or transport failures show a toast. Unlike the avatar and delete
 * callbacks, it touches no progress dialog.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;

/**
 * Another string request callback for the settings screen, with separate success and failure
 * handlers.
 */
class SettingActivityThirdBindCallBack extends RequestCallBack<String> {
    final SettingActivity activity;

    static {
        CLoadernllvm.load();
    }

    SettingActivityThirdBindCallBack(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 绑定第三方账号: 200 keeps the server's user.
     */
    @Override
    public void onSuccess(String result) {
        JSONObject json = FjsonUtil.parseObject(result);
        if (json == null) {
            return;
        }
        if (200 == json.getIntValue("code")) {
            TUtils.toast("绑定成功");
            UserBean user = FjsonUtil.parseObject(json.getString("data"), UserBean.class);
            // The token is read from the stored user before setUser replaces it, so a user must
            // still be stored when the reply arrives.
            user.setToken(SPUtil.getInstance().getUser().getToken());
            SPUtil.getInstance().setUser(user);
        } else {
            TUtils.toast(json.getString("msg"));
        }
    }

    @Override
    public void onFailure(String result) {
        TUtils.toast(result);
    }

}
